package com.dravera.pas.diagnostic.model;

import org.eclipse.emf.common.util.*;

/**
 * The diagnostics aspect of a project: its diagnostic items.
 */
public interface DiagnosticAspect {

	/**
	 * This is the live list: read adds items to it directly.
	 */
	EList<DiagnosticItem> getDiagnosticItems();
}
