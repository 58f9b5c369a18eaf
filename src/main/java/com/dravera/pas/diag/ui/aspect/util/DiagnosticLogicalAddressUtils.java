package com.dravera.pas.diag.ui.aspect.util;

import com.dravera.pas.diagnostic.model.*;
import com.dravera.pas.platform.gui.*;
import com.dravera.pas.platform.interaspect.interfaceModel.*;
import com.dravera.pas.platform.interaspect.services.logicaladdress.*;

/**
 * Resolves the logical addresses of the diagnostic items.
 */
public enum DiagnosticLogicalAddressUtils {
	/**
	 * A single-constant enum, so exactly one instance exists.
	 */
	INSTANCE;

	/**
	 * The interface model of the block the diagnostic is attached to; null when its link does not resolve.
	 */
	public IMInterface getIMInterfaceConnectedToDiag(DiagnosticItem diagItem) {
		// The project is looked up from the item; the result is whatever the resolver reaches,
		// possibly null.
		return LinkResolverService.getInstance().resolve(PlatformUIPlugin.getProjectManager().getPasProject(diagItem), diagItem.getPouLogicalAddress()).getInterface();
	}
}
