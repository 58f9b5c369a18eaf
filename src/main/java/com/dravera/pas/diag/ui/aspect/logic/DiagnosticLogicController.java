package com.dravera.pas.diag.ui.aspect.logic;

import com.dravera.pas.diagnostic.model.*;

/**
 * Keeps the diagnostic information of the items consistent.
 */
public class DiagnosticLogicController {

	/**
	 * Gives each diagnostic information of the item's configs the process information.
	 */
	public static void ensurePISetCorrectly(String processInformation, DiagnosticItem diagItem) {
		// Every config gets the same value, entry 0 included; an item with no configs is left as
		// it is.
		for (DiagnosticInfoDeciderConfig config : diagItem.getDiagnosticInfoDeciderConfigs()) {
			config.getDiagnosticInformation().setProcessInformation(processInformation);
		}
	}
}
