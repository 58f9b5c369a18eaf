package com.dravera.pas.platform.interaspect.services.logicaladdress;

import com.dravera.pas.platform.logicaladdress.model.*;

/**
 * Stand-in for the host platform: the old and the new link of a renamed element.
 */
public class OldNewPair {

	private final Link _oldLink;
	private final Link _newLink;

	public OldNewPair(Link oldLink, Link newLink) {
		_oldLink = oldLink;
		_newLink = newLink;
	}

	public Link getOldLink() {
		return _oldLink;
	}

	public Link getNewLink() {
		return _newLink;
	}
}
