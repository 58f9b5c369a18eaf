package com.dravera.pas.platform.interaspect.services.logicaladdress;

import com.dravera.pas.iec1131.logic.navigate.*;
import com.dravera.pas.iec1131.model.*;
import com.dravera.pas.platform.logic.resources.*;
import com.dravera.pas.platform.logicaladdress.model.*;

/**
 * Stand-in for the host platform: resolves a link by walking it over the project's POUs.
 */
public class LinkResolverService {

	private static final LinkResolverService _instance = new LinkResolverService();

	public static LinkResolverService getInstance() {
		return _instance;
	}

	/**
	 * The first element names a PROGRAM; each further 'name[:Type]' is a variable of the POU reached so far (of
	 * that type, which is then entered); '[n]' passes.
	 */
	public LinkResult resolve(IPasProject project, Link link) {
		String[] elements = link.toString().split("/");
		Program pou = ProjectNavigation.getPOUByName(project.getModel(), elements[0]);
		pou = pou != null && pou.isProgram() ? pou : null;
		for (int i = 1; i < elements.length && pou != null; i++) {
			String[] nameAndType = elements[i].split(":");
			String type = pou.getVariableTypes().get(nameAndType[0]);
			if (nameAndType.length > 1) {
				pou = nameAndType[1].equals(type) ? ProjectNavigation.getPOUByName(project.getModel(), type) : null;
			} else if (type == null && !elements[i].startsWith("[")) {
				pou = null;
			}
		}
		return new LinkResult(pou);
	}
}
