package com.dravera.pas.services.core.logic;

import com.dravera.pas.iec1131.logic.navigate.*;
import com.dravera.pas.iec1131.model.*;
import com.dravera.pas.platform.logic.resources.*;
import com.dravera.pas.platform.logicaladdress.model.*;
import com.dravera.pas.services.core.logic.interfaces.*;

import java.util.*;

/**
 * Stand-in for the host platform: the service registry; it serves the variable selector.
 */
public class PASServicePlugin {

	public static Object getPASService(String name) {
		return name.equals(IVariableSelector.class.getName()) ? (IVariableSelector) PASServicePlugin::getVariablesForDiag : null;
	}

	/**
	 * blockLink/name for each variable of the block's POU that is not of a POU type, and current when it is an
	 * array element of one of them.
	 */
	private static List<Link> getVariablesForDiag(IPasProject project, Link blockLink, Optional<Link> current) {
		List<Link> variables = new ArrayList<>();
		Program block = ProjectNavigation.getPOUByName(project.getModel(), blockLink.getType());
		if (block != null) {
			block.getVariableTypes().forEach((name, type) -> {
				if (ProjectNavigation.getPOUByName(project.getModel(), type) == null) {
					variables.add(new Link(blockLink + "/" + name));
				}
			});
		}
		current.filter(link -> link.isArrayElement() && variables.contains(link.removeTail())).ifPresent(variables::add);
		return variables;
	}
}
