package com.dravera.pas.iec1131.model;

import com.dravera.pas.hal.iec1131parsers.node.*;
import com.dravera.pas.platform.interaspect.interfaceModel.*;

import java.util.*;
import java.util.regex.*;

/**
 * Stand-in for the host platform: one POU (PROGRAM or FUNCTION_BLOCK), its variables with their types and
 * its VAR_EXTERNAL names, read from its structured text.
 */
public class Program extends PElem implements IMInterface {

	private static final Pattern VAR_BLOCK = Pattern.compile("\\b(VAR\\w*)(.*?)\\bEND_VAR", Pattern.DOTALL);
	private static final Pattern DECLARATION = Pattern.compile("(\\w+)\\s*:\\s*([^;]+);");

	private final boolean _isProgram;
	private final String _name;
	private final Map<String, String> _variableTypes = new LinkedHashMap<>();
	private final List<String> _externals = new ArrayList<>();

	public Program(String kind, String name, String body) {
		_isProgram = kind.equals("PROGRAM");
		_name = name;
		Matcher block = VAR_BLOCK.matcher(body);
		while (block.find()) {
			Matcher declaration = DECLARATION.matcher(block.group(2));
			while (declaration.find()) {
				if (block.group(1).equals("VAR_EXTERNAL")) {
					_externals.add(declaration.group(1));
				} else {
					_variableTypes.put(declaration.group(1), declaration.group(2).trim());
				}
			}
		}
	}

	public String getId() {
		return _name;
	}

	public boolean isProgram() {
		return _isProgram;
	}

	public Map<String, String> getVariableTypes() {
		return _variableTypes;
	}

	public List<String> getExternals() {
		return _externals;
	}
}
