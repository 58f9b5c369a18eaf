package com.dravera.pas.iec1131.logic.navigate;

import com.dravera.pas.iec1131.model.*;
import com.dravera.pas.platform.model.*;

/**
 * Stand-in for the host platform: finds a project's POUs.
 */
public class ProjectNavigation {

	public static Program getPOUByName(Project project, String name) {
		for (Program pou : project.getPOUs()) {
			if (pou.getId().equals(name)) {
				return pou;
			}
		}
		return null;
	}
}
