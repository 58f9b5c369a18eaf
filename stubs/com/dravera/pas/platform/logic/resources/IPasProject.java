package com.dravera.pas.platform.logic.resources;

import com.dravera.pas.platform.model.*;

/**
 * Stand-in for the host platform: an open project.
 */
public interface IPasProject {

	Project getModel();
}
