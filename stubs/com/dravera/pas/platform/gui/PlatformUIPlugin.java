package com.dravera.pas.platform.gui;

import com.dravera.pas.platform.logic.*;
import com.dravera.pas.platform.logic.resources.*;

/**
 * Stand-in for the host platform: the UI side answers the same project manager.
 */
public class PlatformUIPlugin {

	public static IProjectManager getProjectManager() {
		return PlatformLogicPlugin.getProjectManager();
	}
}
