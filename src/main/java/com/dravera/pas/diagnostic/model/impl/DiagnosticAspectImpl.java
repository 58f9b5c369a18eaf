/*
 * Holds the aspect's items in one list created with the aspect; callers change that list in place,
 * as DiagPersistenceUtils.read does when it adds items.
 */
package com.dravera.pas.diagnostic.model.impl;

import com.dravera.pas.diagnostic.model.*;

import org.eclipse.emf.common.util.*;

public class DiagnosticAspectImpl implements DiagnosticAspect {

	private final EList<DiagnosticItem> _diagnosticItems = new BasicEList<>();

	@Override
	public EList<DiagnosticItem> getDiagnosticItems() {
		return _diagnosticItems;
	}
}
