/*
 * Runs one diagnostics job on a project folder and prints the result. Every command first scans
 * the folder with ConditionIdValidator.validateProject, and check stops there. The other commands
 * open the folder as the current project, load its aspect into the DiagPersistenceUtils cache, run
 * the job, save that cached aspect, and print the .diag file and each item's markers.
 */
package com.dravera.pas.example;

import com.dravera.pas.diag.logic.conditionidvalidator.*;
import com.dravera.pas.diag.ui.aspect.logicaladdress.*;
import com.dravera.pas.diag.ui.aspect.util.*;
import com.dravera.pas.diagnostic.model.*;
import com.dravera.pas.platform.interaspect.services.logicaladdress.*;
import com.dravera.pas.platform.logic.*;
import com.dravera.pas.platform.logic.resources.*;
import com.dravera.pas.platform.logicaladdress.model.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

/**
 * The start: does the host IDE's part for one job of the diagnostics plug-in on a project folder.
 * Commands: check DIR, fix DIR, rename DIR OLD NEW, update DIR LINK.
 */
public class DiagExample {

	public static void main(String[] args) throws Exception {
		if (args.length < 2 || !args[0].matches("check|fix|rename|update")) {
			System.err.println("usage: check DIR | fix DIR | rename DIR OLD NEW | update DIR LINK");
			System.exit(2);
		}
		ConditionIdValidator validator = new ConditionIdValidator();
		HashSet<String> duplicatedIds = validator.validateProject(args[1]);
		if (args[0].equals("check")) {
			System.out.println("Condition ids used more than once: " + duplicatedIds);
			return;
		}
		IPasProject project = PlatformLogicPlugin.getProjectManager().openProject(new File(args[1]));
		// Fetching the aspect here puts it in the cache that saveDiagnosticsAspect writes out, and
		// save looks it up by the same Project.
		DiagnosticAspect diagAspect = DiagPersistenceUtils.getDiagnosticsAspect(project.getModel());
		if (args[0].equals("fix")) {
			CountDownLatch latch = new CountDownLatch(1);
			// The latch starts at 1 and only performIdAutoFix receives it, so await returns only
			// once that method counts it down.
			new Thread(() -> validator.performIdAutoFix(duplicatedIds, latch)).start();
			latch.await();
			System.out.println("Auto fix completed: " + validator.isAutoFixCompleted());
		} else if (args[0].equals("rename")) {
			new DiagnosticAttachedBlockLinkChecker().syncWithChangedLinkPair(project, new OldNewPair(new Link(args[2]), new Link(args[3])));
		} else {
			new DiagnosticAttachedBlockLinkChecker().syncWithUpdatedLink(project, new Link(args[2]));
		}
		DiagPersistenceUtils.saveDiagnosticsAspect(project);
		// Prints the first .diag file the folder lists, which is the file just written when the
		// folder holds exactly one.
		System.out.print(Files.readString(new File(args[1]).listFiles((dir, name) -> name.endsWith(".diag"))[0].toPath()));
		diagAspect.getDiagnosticItems().forEach(diagItem -> DiagProblemMarkerUtils.getMarkers(diagItem).forEach(marker -> System.out.println("marker: " + marker)));
	}
}
