package com.dravera.pas.diag.ui.aspect.util;

import com.dravera.pas.diagnostic.model.*;

/**
 * Helpers of the diagnostics editors.
 */
public class GUIUtils {

	/**
	 * Removes all problem markers of the diagnostic item.
	 */
	public static void cleanErrorMarker(DiagnosticItem diagItem) {
		// Removes both the condition and the global-variable marker, unlike
		// checkForAndRemoveProblemMarker.
		DiagProblemMarkerUtils.removeAllMarkersForDiag(diagItem);
	}
}
