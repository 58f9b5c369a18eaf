/*
 * Finds condition ids that occur more than once in a project's single .diag file, then can rename
 * them in the loaded diagnostic model. validateProject reads the file as text, pulls the id
 * attribute from each setCondition line and returns the ids seen twice or more. It also remembers
 * the scanned file, and performIdAutoFix does nothing to the model unless a file was remembered.
 * The autofix gives each condition carrying a duplicated id a generated UUID.
 */
package com.dravera.pas.diag.logic.conditionidvalidator;

import com.dravera.pas.diag.ui.aspect.util.DiagPersistenceUtils;
import com.dravera.pas.diagnostic.model.Condition;
import com.dravera.pas.diagnostic.model.DiagnosticAspect;
import com.dravera.pas.diagnostic.model.DiagnosticItem;
import com.dravera.pas.platform.core.PlatformCorePlugin;
import com.dravera.pas.platform.core.transactions.PASAbstractEMFOperation;
import com.dravera.pas.platform.core.utils.ExceptionLogger;
import com.dravera.pas.platform.logic.PlatformLogicPlugin;
import com.dravera.pas.platform.logic.resources.IProjectManager;
import com.dravera.pas.platform.model.Project;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class ConditionIdValidator {

	private static final String SET_CONDITION_LINE = "<setCondition";
	private static final String ID_KEY = "id=";

	/**
	 * Ids already seen in the current scan.
	 */
	private HashSet<String> _usedConditionIds;
	private File _diagFileToBeChecked;
	
	
	public ConditionIdValidator() {
		_usedConditionIds = new HashSet<String>();
		_diagFileToBeChecked = null;
	}
	/**
	 * This method checks the diag in the specified project source path for duplicate condition ids. If some duplicate ids are found they will be returned
	 */
	public HashSet<String> validateProject(String projectSrcPath) {
		File projectSrcDir = new File(projectSrcPath);
		if (projectSrcDir.exists() && projectSrcDir.listFiles().length > 0) {
			
			File[] diagFiles = projectSrcDir.listFiles(new FilenameFilter() {
			
				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".diag");
				}
			});
			
			// Only a directory with exactly one .diag file is scanned; with zero or several, an
			// empty set is returned and no file is remembered for the autofix.
			if (diagFiles.length == 1) {
				_diagFileToBeChecked = diagFiles[0];
				return checkTheDiagFileForDuplicateConditionIds(diagFiles[0]);
			}
		}
		
		return new HashSet<String>();
	}
	private HashSet<String> checkTheDiagFileForDuplicateConditionIds(File diagFile) {
		
		HashSet<String> problemIds = new HashSet<String>();
		// Cleared so ids from an earlier scan on this instance are not counted as repeats.
		_usedConditionIds.clear();
		
		try {
			FileReader fr = new FileReader(diagFile);
			BufferedReader br = new BufferedReader(fr);
			
			String currLine = "";
			while ( ( ( currLine = br.readLine() ) != null) ) {
				if ((currLine.trim()).startsWith(SET_CONDITION_LINE)) {
					// Tokens are split on single spaces, so the id attribute must be set apart by
					// a space to be found.
					String[] splitSetConditionLink = currLine.split(" ");
					for (String currToken : splitSetConditionLink) {
						if (currToken.trim().startsWith(ID_KEY)) {
							// Drops the key and one character at each end, e.g. the token id="c7"
							// (length 7) becomes substring(4, 6), giving c7.
							String id = currToken.substring(ID_KEY.length() + 1, currToken.length()-1);
							// The first occurrence is recorded, and later ones are reported; the
							// set reports each repeated id once. Only the first id token on a line
							// is read.
							if (_usedConditionIds.contains(id)) {
								problemIds.add(id);
								break;
							} else {
								_usedConditionIds.add(id);
								break;
							}
						}
					}
				}
			}
			
			br.close();
		} catch (Exception ex) {
			// A read failure is logged, and the ids found up to that point are still returned.
			ExceptionLogger.logException(ex);
		}
		
		return problemIds;
	}
	
	/**
	 * Set by the first autofix that finishes without an exception and never reset.
	 */
	private boolean _autoFixCompleted = false;
	public boolean isAutoFixCompleted() {
		return _autoFixCompleted;
	}
	public void performIdAutoFix(HashSet<String> duplicatedIds, CountDownLatch latch) {
		try {
			if (_diagFileToBeChecked != null) {
				IProjectManager pManager = PlatformLogicPlugin.getProjectManager();
				Project project = pManager.getCurrentPasProject().getModel();
				DiagnosticAspect diagAspect = DiagPersistenceUtils.getDiagnosticsAspect(project);
				if (diagAspect != null) {
					for (String currDuplicateId : duplicatedIds) {
						for (DiagnosticItem diagItem : diagAspect.getDiagnosticItems()) {
							// Every item whose id matches is renamed, the first occurrence
							// included, so each copy gets its own UUID.
							if (diagItem.getSetCondition().getId().equals(currDuplicateId)) {
								String newId = EcoreUtil.generateUUID();
								PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Changing condition id from " + diagItem.getSetCondition().getId() + " to " + newId);
								fixDuplicateId(diagItem.getSetCondition(), newId);
							}
						}
					}
				}
			}
			
			_autoFixCompleted = true;
		}  catch (Exception ex) {
			ExceptionLogger.logException(ex);
		} finally {
			// Counted down even on failure, so a thread waiting on the latch is always released.
			latch.countDown();
		}

	}
	
	/*
	 * This method assigns the new id to the condition within an undoable operation
	 */
	private void fixDuplicateId(Condition cond, String newId) {
		IUndoableOperation fixIdOperation = new PASAbstractEMFOperation(PlatformLogicPlugin.getProjectManager().getWorkspaceEditingDomain(), "Fix Duplicate Diagnostic Condition Id") {
			
			@Override
			protected IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
				cond.setId(newId);
				return Status.OK_STATUS;
			}
		};
		try {
			// Runs with no monitor or info; a failed execution is only logged and the condition
			// keeps its old id.
			fixIdOperation.execute(null, null);
		} catch (ExecutionException e) {
			ExceptionLogger.logException(e);
		}
	}
	private static Logger logger;

	public static Logger getLogger() {
		if (logger == null)
			logger = PlatformCorePlugin.getLogger(ConditionIdValidator.class);
		return logger;
	}

}
