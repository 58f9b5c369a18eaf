package com.dravera.pas.platform.logic.resources;

/**
 * Stand-in for the host platform: the IDE's open projects.
 */
public interface IProjectManager {

	IPasProject getCurrentPasProject();

	IPasProject getPasProject(Object element);

	Object getWorkspaceEditingDomain();
}
