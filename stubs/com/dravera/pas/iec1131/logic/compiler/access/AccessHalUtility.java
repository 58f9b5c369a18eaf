package com.dravera.pas.iec1131.logic.compiler.access;

import com.dravera.pas.hal.*;
import com.dravera.pas.iec1131.model.*;

/**
 * Stand-in for the host platform: gives the syntax tree of a POU.
 */
public class AccessHalUtility {

	private static final AccessHalUtility _instance = new AccessHalUtility();

	public static AccessHalUtility getInstance() {
		return _instance;
	}

	public AstController getAstControllerForPOU(Program program) {
		return new AstController(program);
	}
}
