package com.dravera.pas.diagnostic.model;

/**
 * The configuration of a diagnostic item, or of one of its instances, and its diagnostic information.
 */
public class DiagnosticInfoDeciderConfig {

	private String _id;
	/**
	 * Created with the config and never replaced, so it is never null.
	 */
	private final DiagnosticInformation _diagnosticInformation = new DiagnosticInformation();

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}

	public DiagnosticInformation getDiagnosticInformation() {
		return _diagnosticInformation;
	}
}
