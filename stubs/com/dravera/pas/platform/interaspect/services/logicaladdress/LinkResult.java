package com.dravera.pas.platform.interaspect.services.logicaladdress;

import com.dravera.pas.platform.interaspect.interfaceModel.*;

/**
 * Stand-in for the host platform: the POU a link reached (for a variable, the POU declaring it), or null.
 */
public class LinkResult {

	private final IMInterface _interface;

	public LinkResult(IMInterface resolvedInterface) {
		_interface = resolvedInterface;
	}

	public IMInterface getInterface() {
		return _interface;
	}
}
