package com.dravera.pas.diag.ui.aspect.util;

import com.dravera.pas.diagnostic.model.*;
import com.dravera.pas.platform.gui.*;
import com.dravera.pas.platform.interaspect.services.logicaladdress.*;

import java.util.*;

/**
 * The problem markers of the diagnostic items, kept per item: a condition marker, set when the condition
 * variable link does not resolve or is no variable of the attached block, and a global-variable marker, set
 * when the global is not declared VAR_EXTERNAL in the attached block.
 */
public class DiagProblemMarkerUtils {

	/**
	 * The inner map is keyed by kind ("condition" or "global"), so an item has at most one marker
	 * of each kind.
	 */
	private static final Map<DiagnosticItem, Map<String, String>> _markers = new HashMap<>();

	public static Collection<String> getMarkers(DiagnosticItem diagItem) {
		// An item without markers gives an empty collection, never null.
		return _markers.getOrDefault(diagItem, Map.of()).values();
	}

	public static void updateConditionProblemMarker(DiagnosticItem diagItem, boolean valid) {
		updateMarker(diagItem, "condition", valid, " is not a variable of ");
	}

	public static void updateProblemMarkerForGlobalVariable(DiagnosticItem diagItem, boolean valid) {
		updateMarker(diagItem, "global", valid, " is not declared VAR_EXTERNAL in ");
	}

	public static void checkForProblemMarkerOnDiagnosticItem(DiagnosticItem diagItem) {
		// Only whether the condition link resolves at all is checked here.
		updateConditionProblemMarker(diagItem, LinkResolverService.getInstance().resolve(PlatformUIPlugin.getProjectManager().getPasProject(diagItem), diagItem.getSetCondition().getVariableLogicalAddress()).getInterface() != null);
	}

	public static void checkForAndRemoveProblemMarker(DiagnosticItem diagItem) {
		// Clears only the condition marker; the global-variable marker stays.
		updateConditionProblemMarker(diagItem, true);
	}

	public static void removeAllMarkersForDiag(DiagnosticItem diagItem) {
		_markers.remove(diagItem);
	}

	private static void updateMarker(DiagnosticItem diagItem, String kind, boolean valid, String problem) {
		if (valid) {
			// For an item without markers, the throwaway map is never stored; emptied maps stay in
			// place.
			_markers.getOrDefault(diagItem, new HashMap<>()).remove(kind);
		} else {
			// Both kinds name the condition link, e.g. "Line/Pump1:FB_Pump/Fault is not a variable
			// of Line/Pump1:FB_Pump".
			_markers.computeIfAbsent(diagItem, item -> new HashMap<>()).put(kind, diagItem.getSetCondition().getVariableLogicalAddress() + problem + diagItem.getPouLogicalAddress());
		}
	}
}
