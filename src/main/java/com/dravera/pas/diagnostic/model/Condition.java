package com.dravera.pas.diagnostic.model;

import com.dravera.pas.platform.logicaladdress.model.*;

/**
 * The condition that sets a diagnostic: an id and the link of the condition variable.
 */
public class Condition {

	/**
	 * Both fields stay null until set; read leaves them null when the attribute is missing.
	 */
	private String _id;
	private Link _variableLogicalAddress;

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}

	public Link getVariableLogicalAddress() {
		return _variableLogicalAddress;
	}

	public void setVariableLogicalAddress(Link variableLogicalAddress) {
		_variableLogicalAddress = variableLogicalAddress;
	}
}
