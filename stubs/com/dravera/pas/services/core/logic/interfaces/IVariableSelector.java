package com.dravera.pas.services.core.logic.interfaces;

import com.dravera.pas.platform.logic.resources.*;
import com.dravera.pas.platform.logicaladdress.model.*;

import java.util.*;

/**
 * Stand-in for the host platform: the service listing the variables a diagnostic may use as condition.
 */
public interface IVariableSelector {

	List<Link> getVariablesForDiag(IPasProject project, Link blockLink, Optional<Link> current);
}
