package com.dravera.pas.iec1131.logic.utils;

import com.dravera.pas.platform.logicaladdress.model.*;

/**
 * Stand-in for the host platform: link helpers.
 */
public class LogicUtils {

	public static boolean isLinkToGlobalVar(Link link) {
		return link.toString().split("/")[0].equals("Globals");
	}
}
