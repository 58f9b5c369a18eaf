/*
 * Lists the places in the project's call tree where a diagnostic's attached block is instantiated.
 * getAllDiagnosticInstancesForDiagnostic starts a depth-first walk at every PROGRAM.
 * collectInstances follows each variable whose type names a POU, extends the instance link one
 * step at a time, and records the instances of the attached type. The result can then be narrowed
 * to the item's dissident instances.
 */
package com.dravera.pas.diag.ui.aspect.editors.instances;

import com.dravera.pas.diagnostic.model.*;
import com.dravera.pas.iec1131.logic.navigate.*;
import com.dravera.pas.iec1131.model.*;
import com.dravera.pas.platform.gui.*;
import com.dravera.pas.platform.logicaladdress.model.*;
import com.dravera.pas.platform.model.*;

import java.util.*;

/**
 * Finds the instances of a diagnostic's attached block in the project.
 */
public class DiagnosticTreeInstanceUtils {

	private static final DiagnosticTreeInstanceUtils _instance = new DiagnosticTreeInstanceUtils();

	public static DiagnosticTreeInstanceUtils getInstance() {
		return _instance;
	}

	/**
	 * Every instance of the attached block's type, found by walking from each PROGRAM through the block-typed
	 * variables; with onlyDissident only the dissident ones.
	 */
	public Collection<DiagnosticTreeInstanceWrapper> getAllDiagnosticInstancesForDiagnostic(DiagnosticItem diagItem, boolean onlyDissident) {
		Project project = PlatformUIPlugin.getProjectManager().getPasProject(diagItem).getModel();
		List<DiagnosticTreeInstanceWrapper> instances = new ArrayList<>();
		project.getPOUs().stream().filter(Program::isProgram).forEach(program -> collectInstances(project, program, program.getId(), diagItem, instances));
		instances.removeIf(instance -> onlyDissident && !diagItem.getDissidentInstances().contains(instance.getLogicalAddress()));
		return instances;
	}

	private void collectInstances(Project project, Program pou, String pouLink, DiagnosticItem diagItem, List<DiagnosticTreeInstanceWrapper> instances) {
		pou.getVariableTypes().forEach((name, type) -> {
			Program block = ProjectNavigation.getPOUByName(project, type);
			if (block != null) {
				// For example, program Line with Pump1 : FB_Pump gives Line/Pump1:FB_Pump, and a
				// variable Valve : FB_Valve inside FB_Pump then gives
				// Line/Pump1:FB_Pump/Valve:FB_Valve.
				Link instanceLink = new Link(pouLink + "/" + name + ":" + type);
				// Matching instances are still descended into, so an instance nested inside
				// another instance of the same type is found too.
				if (type.equals(diagItem.getPouLogicalAddress().getType())) {
					instances.add(new DiagnosticTreeInstanceWrapper(instanceLink));
				}
				collectInstances(project, block, instanceLink.toString(), diagItem, instances);
			}
		});
	}
}
