/*
 * Holds one diagnostic's data. The condition and the two lists are created with the item and never
 * replaced, so callers such as DiagPersistenceUtils.read fill them in place through the getters.
 */
package com.dravera.pas.diagnostic.model;

import com.dravera.pas.platform.logicaladdress.model.*;

import org.eclipse.emf.common.util.*;

/**
 * A diagnostic attached to a block: its condition, its configs (entry 0 for the whole item) and the
 * instances that deviate from the item.
 */
public class DiagnosticItem {

	private String _id;
	/**
	 * May be null: DiagPersistenceUtils.read leaves it null when the .diag element has no
	 * pouLogicalAddress attribute.
	 */
	private Link _pouLogicalAddress;
	private String _locationInformationForType;
	private final Condition _setCondition = new Condition();
	private final EList<DiagnosticInfoDeciderConfig> _diagnosticInfoDeciderConfigs = new BasicEList<>();
	/**
	 * Links of the instances that deviate from the item; DiagnosticTreeInstanceUtils uses this
	 * list to narrow its instance list.
	 */
	private final EList<Link> _dissidentInstances = new BasicEList<>();

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}

	public Link getPouLogicalAddress() {
		return _pouLogicalAddress;
	}

	public void setPouLogicalAddress(Link pouLogicalAddress) {
		_pouLogicalAddress = pouLogicalAddress;
	}

	public String getLocationInformationForType() {
		return _locationInformationForType;
	}

	public void setLocationInformationForType(String locationInformationForType) {
		_locationInformationForType = locationInformationForType;
	}

	public Condition getSetCondition() {
		return _setCondition;
	}

	public EList<DiagnosticInfoDeciderConfig> getDiagnosticInfoDeciderConfigs() {
		return _diagnosticInfoDeciderConfigs;
	}

	public EList<Link> getDissidentInstances() {
		return _dissidentInstances;
	}
}
