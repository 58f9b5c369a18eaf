package com.dravera.pas.hal;

import com.dravera.pas.hal.iec1131parsers.node.*;
import com.dravera.pas.iec1131.model.*;

import java.util.*;

/**
 * Stand-in for the host platform: the syntax tree of a POU, also collecting its VAR_EXTERNAL names.
 */
public class AstController {

	private final Program _program;

	public AstController(Program program) {
		_program = program;
	}

	public PElem getElemById(String id) {
		return _program.getId().equals(id) ? _program : null;
	}

	public AstController getVariableDeclCollectorProxy() {
		return this;
	}

	public HashMap<String, ArrayList<PExternalVariable>> getExternalsFor(PElem elem) {
		HashMap<String, ArrayList<PExternalVariable>> externals = new HashMap<>();
		for (String name : ((Program) elem).getExternals()) {
			externals.computeIfAbsent(name.toUpperCase(), key -> new ArrayList<>()).add(new PExternalVariable());
		}
		return externals;
	}
}
