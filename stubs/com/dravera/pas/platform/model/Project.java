package com.dravera.pas.platform.model;

import com.dravera.pas.iec1131.model.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Stand-in for the host platform: a project folder and the POUs of its *.st files.
 */
public class Project {

	private static final Pattern POU = Pattern.compile("\\b(PROGRAM|FUNCTION_BLOCK)\\s+(\\w+)(.*?)\\bEND_\\1", Pattern.DOTALL);

	private final File _folder;
	private final List<Program> _pous = new ArrayList<>();

	public Project(File folder) throws IOException {
		_folder = folder;
		for (File stFile : folder.listFiles((dir, name) -> name.endsWith(".st"))) {
			Matcher pou = POU.matcher(Files.readString(stFile.toPath()));
			while (pou.find()) {
				_pous.add(new Program(pou.group(1), pou.group(2), pou.group(3)));
			}
		}
	}

	public File getFolder() {
		return _folder;
	}

	public List<Program> getPOUs() {
		return _pous;
	}
}
