package com.dravera.pas.diagnostic.model;

/**
 * The information a diagnostic gives, with the process information (location) it names.
 */
public class DiagnosticInformation {

	private String _id;
	/**
	 * Null until set; save then leaves the attribute out.
	 */
	private String _processInformation;

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}

	public String getProcessInformation() {
		return _processInformation;
	}

	public void setProcessInformation(String processInformation) {
		_processInformation = processInformation;
	}
}
