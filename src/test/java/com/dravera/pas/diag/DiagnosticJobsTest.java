/*
 * Runs the id check and fix, the rename and the update jobs against copies of the example project
 * in a temporary folder. Each test opens the copy as the current project, runs a job, and checks
 * the cached items, their marker counts, and what was saved.
 */
package com.dravera.pas.diag;

import static org.junit.Assert.*;

import com.dravera.pas.diag.logic.conditionidvalidator.*;
import com.dravera.pas.diag.ui.aspect.logicaladdress.*;
import com.dravera.pas.diag.ui.aspect.util.*;
import com.dravera.pas.diagnostic.model.*;
import com.dravera.pas.platform.interaspect.services.logicaladdress.*;
import com.dravera.pas.platform.logic.*;
import com.dravera.pas.platform.logicaladdress.model.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.rules.*;

public class DiagnosticJobsTest {

	private static final Link PUMP1 = new Link("Line/Pump1:FB_Pump");
	/**
	 * One shared manager: each openProject call replaces its current project, which the tests hand
	 * to the jobs through getCurrentPasProject.
	 */
	private static final PlatformLogicPlugin MANAGER = PlatformLogicPlugin.getProjectManager();

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	private File _dir;

	/** Copies the example project, less the declarations of the variables matching removed, and opens it. */
	private List<DiagnosticItem> open(String removed) throws Exception {
		_dir = _folder.newFolder();
		Files.copy(Path.of("example/project/plant.diag"), _dir.toPath().resolve("plant.diag"));
		// removed is a regex alternative such as "Overheat|G_Alarm". A line is dropped only where
		// a listed name is followed by exactly " :", so "  Pump1 : FB_Pump;" goes and "Pump10 :
		// ..." stays.
		Files.writeString(_dir.toPath().resolve("plant.st"), Files.readString(Path.of("example/project/plant.st")).replaceAll("\n\\s*(" + removed + ") :.*", ""));
		return reopen();
	}

	private List<DiagnosticItem> reopen() throws Exception {
		return DiagPersistenceUtils.getDiagnosticsAspect(MANAGER.openProject(_dir).getModel()).getDiagnosticItems();
	}

	private static List<Integer> markerCounts(List<DiagnosticItem> items) {
		// Counts per item in list order; an item holds at most one marker per kind, condition and
		// global.
		return items.stream().map(diagItem -> DiagProblemMarkerUtils.getMarkers(diagItem).size()).toList();
	}

	@Test
	public void checkAndFixTheIdsUsedMoreThanOnce() throws Exception {
		List<DiagnosticItem> items = open("");
		ConditionIdValidator validator = new ConditionIdValidator();
		var duplicatedIds = validator.validateProject(_dir.getPath());
		assertEquals(Set.of("c1", "c2"), duplicatedIds);
		CountDownLatch latch = new CountDownLatch(1);
		new Thread(() -> validator.performIdAutoFix(duplicatedIds, latch)).start();
		latch.await();
		assertTrue(validator.isAutoFixCompleted());
		// Reads the items fetched before the fix, so it sees new ids only through the objects the
		// fix changed in the cached aspect.
		assertEquals(6, items.stream().map(diagItem -> diagItem.getSetCondition().getId()).distinct().count());
		DiagPersistenceUtils.saveDiagnosticsAspect(MANAGER.getCurrentPasProject());
		// The validator reads the folder, so it finds no duplicates only after the fixed ids are
		// saved.
		assertEquals(Set.of(), validator.validateProject(_dir.getPath()));

		// only a folder with exactly one .diag file is checked
		Files.copy(Path.of("example/project/plant.diag"), _dir.toPath().resolve("copy.diag"));
		assertEquals(Set.of(), validator.validateProject(_dir.getPath()));
		Files.delete(_dir.toPath().resolve("copy.diag"));
		Files.delete(_dir.toPath().resolve("plant.diag"));
		assertEquals(Set.of(), validator.validateProject(_dir.getPath()));
	}

	@Test
	public void renameRewritesTheOldLinkWhereverItStands() throws Exception {
		List<DiagnosticItem> items = open("");
		// Every item starts with a condition marker, so the counts below show which markers the
		// rename cleared.
		items.forEach(diagItem -> DiagProblemMarkerUtils.updateConditionProblemMarker(diagItem, false));
		new DiagnosticAttachedBlockLinkChecker().syncWithChangedLinkPair(MANAGER.getCurrentPasProject(), new OldNewPair(PUMP1, new Link("Line/Main:FB_Pump")));
		// the markers of the items whose condition link was rewritten are cleaned
		assertEquals(List.of(0, 0, 0, 1, 0, 1), markerCounts(items));
		DiagnosticItem renamed = reopen().get(0);
		assertEquals("Line/Main:FB_Pump", renamed.getId());
		// The condition link now begins with the new link where the old one stood.
		assertEquals("Line/Main:FB_Pump/Fault", renamed.getSetCondition().getVariableLogicalAddress().toString());
		assertEquals("Line/Main:FB_Pump", renamed.getDiagnosticInfoDeciderConfigs().get(1).getDiagnosticInformation().getId());
		// Other entries of the dissident list, such as Line/Pump3:FB_Pump, keep their link and
		// their place.
		assertEquals("[Line/Main:FB_Pump, Line/Pump3:FB_Pump]", renamed.getDissidentInstances().toString());
		assertEquals("Line/Start", reopen().get(5).getSetCondition().getVariableLogicalAddress().toString());
	}

	@Test
	public void updateMarksWhatNoLongerHoldsAndClearsWhatDoes() throws Exception {
		List<DiagnosticItem> items = open("Overheat|G_Alarm");
		// Item 2 gets a condition marker that the update must clear, since its condition still
		// holds.
		DiagProblemMarkerUtils.updateConditionProblemMarker(items.get(2), false);
		new DiagnosticAttachedBlockLinkChecker().syncWithUpdatedLink(MANAGER.getCurrentPasProject(), PUMP1);
		// 1: its variable is gone, 3: its global is not declared VAR_EXTERNAL, 4: a variable of another block
		assertEquals(List.of(0, 1, 0, 1, 1, 0), markerCounts(items));
		assertTrue(DiagProblemMarkerUtils.getMarkers(items.get(3)).toString().contains("VAR_EXTERNAL"));
		assertEquals("+P1", items.get(2).getDiagnosticInfoDeciderConfigs().get(0).getDiagnosticInformation().getProcessInformation());
		assertEquals(List.of(PUMP1), items.get(0).getDissidentInstances());
		// an item with no attached block is passed over
		items.get(3).setPouLogicalAddress(null);
		// Passes as long as this second run, with an item that lacks its attached block, throws
		// nothing.
		new DiagnosticAttachedBlockLinkChecker().syncWithUpdatedLink(MANAGER.getCurrentPasProject(), PUMP1);

		// the block is gone: its items lose all markers; the global is declared: its marker goes
		items = open("Pump1");
		// Every item starts with a global marker, so the zero counts show that the update removed
		// them.
		items.forEach(diagItem -> DiagProblemMarkerUtils.updateProblemMarkerForGlobalVariable(diagItem, false));
		new DiagnosticAttachedBlockLinkChecker().syncWithUpdatedLink(MANAGER.getCurrentPasProject(), PUMP1);
		assertEquals(List.of(0, 0, 0, 0), markerCounts(items).subList(0, 4));
	}
}
