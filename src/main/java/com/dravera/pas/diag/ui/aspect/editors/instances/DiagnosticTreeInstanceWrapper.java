package com.dravera.pas.diag.ui.aspect.editors.instances;

import com.dravera.pas.platform.logicaladdress.model.*;

/**
 * An instance of a diagnostic's attached block in the instance tree.
 */
public class DiagnosticTreeInstanceWrapper {

	/**
	 * The link is the instance's only data and identifies it, for example against the dissident
	 * list.
	 */
	private final Link _logicalAddress;

	public DiagnosticTreeInstanceWrapper(Link logicalAddress) {
		_logicalAddress = logicalAddress;
	}

	public Link getLogicalAddress() {
		return _logicalAddress;
	}
}
