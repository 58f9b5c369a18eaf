package com.dravera.pas.platform.logic;

import com.dravera.pas.platform.logic.resources.*;
import com.dravera.pas.platform.model.*;

import java.io.*;

/**
 * Stand-in for the host platform: the project manager, which opens a folder as the current project.
 */
public class PlatformLogicPlugin implements IProjectManager {

	private static final PlatformLogicPlugin _projectManager = new PlatformLogicPlugin();
	private IPasProject _currentProject;

	public static PlatformLogicPlugin getProjectManager() {
		return _projectManager;
	}

	public IPasProject openProject(File folder) throws IOException {
		Project model = new Project(folder);
		return _currentProject = () -> model;
	}

	@Override
	public IPasProject getCurrentPasProject() {
		return _currentProject;
	}

	@Override
	public IPasProject getPasProject(Object element) {
		return _currentProject;
	}

	@Override
	public Object getWorkspaceEditingDomain() {
		return null;
	}
}
