package com.dravera.pas.diag.ui.aspect.logicaladdress;

import com.dravera.pas.diag.ui.aspect.editors.instances.DiagnosticTreeInstanceUtils;
import com.dravera.pas.diag.ui.aspect.editors.instances.DiagnosticTreeInstanceWrapper;
import com.dravera.pas.diag.ui.aspect.logic.DiagnosticLogicController;
import com.dravera.pas.diag.ui.aspect.util.DiagPersistenceUtils;
import com.dravera.pas.diag.ui.aspect.util.DiagProblemMarkerUtils;
import com.dravera.pas.diag.ui.aspect.util.DiagnosticLogicalAddressUtils;
import com.dravera.pas.diag.ui.aspect.util.GUIUtils;
import com.dravera.pas.diagnostic.model.DiagnosticAspect;
import com.dravera.pas.diagnostic.model.DiagnosticInfoDeciderConfig;
import com.dravera.pas.diagnostic.model.DiagnosticItem;
import com.dravera.pas.hal.AstController;
import com.dravera.pas.hal.iec1131parsers.node.PElem;
import com.dravera.pas.hal.iec1131parsers.node.PExternalVariable;
import com.dravera.pas.iec1131.logic.compiler.access.AccessHalUtility;
import com.dravera.pas.iec1131.logic.navigate.ProjectNavigation;
import com.dravera.pas.iec1131.logic.utils.LogicUtils;
import com.dravera.pas.iec1131.model.Program;
import com.dravera.pas.platform.core.transactions.PASAbstractEMFOperation;
import com.dravera.pas.platform.core.utils.ExceptionLogger;
import com.dravera.pas.platform.gui.PlatformUIPlugin;
import com.dravera.pas.platform.interaspect.interfaceModel.IMInterface;
import com.dravera.pas.platform.interaspect.services.logicaladdress.LinkResolverService;
import com.dravera.pas.platform.interaspect.services.logicaladdress.LinkResult;
import com.dravera.pas.platform.interaspect.services.logicaladdress.OldNewPair;
import com.dravera.pas.platform.logic.PlatformLogicPlugin;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.platform.logicaladdress.model.Link;
import com.dravera.pas.services.core.logic.PASServicePlugin;
import com.dravera.pas.services.core.logic.interfaces.IVariableSelector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;

/**
 * This is a facade to handle the syncronisation of the diagnostic model with the link changes in the project. The updates are the following ones:
 * Update the link in the diagnostic item (property + id)
 * Update the link in the condition variable given in the diagnostic item
 * Update all the instances given in the id path. *
 * Also check and update the dissident instances
 * 
 */
public class DiagnosticAttachedBlockLinkChecker {

	/**
	 * This is called when the link of one of the SD blocks has changed
	 * @param project
	 * @param changedLinkPair The old and new link of the affected block
	 * @throws Exception
	 */
	public void syncWithChangedLinkPair(IPasProject project, OldNewPair changedLinkPair) throws Exception {
		
		// Runs all four updates on every item and then saves the aspect once; an exception in the
		// lookup leaves nothing saved.
		DiagnosticAspect diagAspect = DiagPersistenceUtils.getDiagnosticsAspect(project.getModel());
		
		for (DiagnosticItem diagItem : diagAspect.getDiagnosticItems()) {
			updateLinkEncodedInDiagItem(diagItem, changedLinkPair);
			replaceConditionVariableLink(diagItem, changedLinkPair);
			updateLinkEncodedInConfiguredInstanceIds(diagItem, changedLinkPair);
			updateLinkInDissidentInstance(diagItem, changedLinkPair);
		}
		
		// Saving happens even when no item contained the old link.
		DiagPersistenceUtils.saveDiagnosticsAspect(project);
	}
	private void updateLinkEncodedInDiagItem(DiagnosticItem diagItem, OldNewPair changedLinkPair) {
		Link attachedBlockLink = diagItem.getPouLogicalAddress();
		
		if (attachedBlockLink == null) return;
		
		// Only items whose attached-block link contains the old link are rewritten.
		if (attachedBlockLink.contains(changedLinkPair.getOldLink())) {
			final Link newAttachedBlockLink = attachedBlockLink.replace(changedLinkPair.getOldLink(), changedLinkPair.getNewLink());
			
			IUndoableOperation operation = new PASAbstractEMFOperation(PlatformLogicPlugin.getProjectManager().getWorkspaceEditingDomain(), "Update the diagnostic attached block link") {
				
				@Override
				protected IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
					
					diagItem.setPouLogicalAddress(newAttachedBlockLink);				
					//Update the ids of all Diagnostics accordingly
					diagItem.setId(newAttachedBlockLink.toString());
					return Status.OK_STATUS;
				}
			};
			
			try {
				// A failed update is only logged and the remaining items are still processed.
				operation.execute(null, null);
			} catch(Exception ex) {
				ExceptionLogger.logException(ex);
			}
		}
	}
	private void replaceConditionVariableLink(DiagnosticItem diagItem, OldNewPair changedLinkPair) {
		Link conditionVariableLink = diagItem.getSetCondition().getVariableLogicalAddress();
		if (conditionVariableLink != null) {
			if (conditionVariableLink.contains(changedLinkPair.getOldLink())) {
				final Link newConditionVariableLink = conditionVariableLink.replace(changedLinkPair.getOldLink(), changedLinkPair.getNewLink());
				IUndoableOperation operation = new PASAbstractEMFOperation(PlatformLogicPlugin.getProjectManager().getWorkspaceEditingDomain(), "Updating the diagnostic variable link") {
					
					@Override
					protected IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
						diagItem.getSetCondition().setVariableLogicalAddress(newConditionVariableLink);
						return Status.OK_STATUS;
					}
				};
				
				try {
					operation.execute(null, null);
				} catch(Exception ex) {
					ExceptionLogger.logException(ex);
				}
				
				// Whenever there is a problem marker on the item but the condition link is not invalid(a refactoring of project has been performed) we clean the markers
				GUIUtils.cleanErrorMarker(diagItem);
			} 
		}
	}
	private void updateLinkEncodedInConfiguredInstanceIds(DiagnosticItem diagItem, OldNewPair changedLinkPair) {
		Link linkToCheck = changedLinkPair.getOldLink();
		Link linkToReplaceWith = changedLinkPair.getNewLink();
		
		// Starts at 1 because entry 0 stands for the whole diagnostic item, not an instance.
		for (int i = 1; i < diagItem.getDiagnosticInfoDeciderConfigs().size(); i++) {
			final DiagnosticInfoDeciderConfig instance =  diagItem.getDiagnosticInfoDeciderConfigs().get(i); // 0 -->the whole diagnostic item
			// The instance id is parsed as a link path so the old link segment can be replaced
			// within it.
			Link instancePath = new Link(instance.getId());
			if (instancePath.contains(linkToCheck)) {
				final Link newInstPath = instancePath.replace(linkToCheck, linkToReplaceWith);
				IUndoableOperation operation = new PASAbstractEMFOperation(PlatformLogicPlugin.getProjectManager().getWorkspaceEditingDomain(), "Updating the instance path of configured diagnostic instance") {
					
					@Override
					protected IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
						// Config id and its diagnostic information id are kept equal.
						instance.setId(newInstPath.toString());
						instance.getDiagnosticInformation().setId(newInstPath.toString());
						return Status.OK_STATUS;
					}
				};
				
				try {
					operation.execute(null, null);
				} catch(Exception ex) {
					ExceptionLogger.logException(ex);
				}
			}
		}
	}
	private void updateLinkInDissidentInstance(DiagnosticItem diagItem, OldNewPair changedLinkPair) {
		// All dissident links are replaced in place in one operation; a link without the old part
		// is replaced by whatever replace returns for it.
		if (!diagItem.getDissidentInstances().isEmpty()) {
			// update the dissident instance as well
			IUndoableOperation operation = new PASAbstractEMFOperation(PlatformLogicPlugin.getProjectManager().getWorkspaceEditingDomain(), "Updating the enabled/disbaled diagnostic instances") {
				
				@Override
				protected IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
					
					EList<Link> instances =  diagItem.getDissidentInstances();
					
					for (int i = 0; i<instances.size(); i++) {
						Link newLink = instances.get(i).replace(changedLinkPair.getOldLink(), changedLinkPair.getNewLink());
						instances.set(i, newLink);
					}
					
					return Status.OK_STATUS;
				}
			};
			
			try {
				operation.execute(null, null);
			} catch(Exception ex) {
				ExceptionLogger.logException(ex);
			}
		}		
	}
	
	/**
	 * This is called whenever a changeup happens in the project.
	 * The  condition variable link is updated accordingly, possible problem markers are set and the instance id path too.
	 * @param project
	 * @param updatedLink
	 */
	public void syncWithUpdatedLink(IPasProject project, Link updatedLink) {

		DiagnosticAspect diagAspect = DiagPersistenceUtils.getDiagnosticsAspect(project.getModel());
		
		for (DiagnosticItem diagItem : diagAspect.getDiagnosticItems()) {
			final Link conditionVariableLink = diagItem.getSetCondition().getVariableLogicalAddress();

			// A- Check the condition link ---------
			if (conditionVariableLink != null) {
				if (conditionVariableLink.contains(updatedLink)) {
					final IMInterface pouInterface = DiagnosticLogicalAddressUtils.INSTANCE.getIMInterfaceConnectedToDiag(diagItem);
					// No interface connected means the whole diagnostic no longer applies, so all
					// its markers are removed.
					if (pouInterface == null) {
						// the whole diag is not valid anymore
						DiagProblemMarkerUtils.removeAllMarkersForDiag(diagItem);
					} else {
						// check if even the condition variable link is valid
						LinkResult conditionVarResolveResult = LinkResolverService.getInstance().resolve(PlatformUIPlugin.getProjectManager().getPasProject(diagItem), conditionVariableLink);
						// The link no longer resolves to an interface model, so a problem marker
						// is checked for.
						if (conditionVarResolveResult.getInterface() == null) {
							// the condition link is not valid, it is not resolved anymore to an IM --> problem marker
							DiagProblemMarkerUtils.checkForProblemMarkerOnDiagnosticItem(diagItem);
						} else {
							IVariableSelector service = (IVariableSelector)PASServicePlugin.getPASService(IVariableSelector.class.getName());
							//Test if the current condition link is valid (ie is in the connected POU-block)
							List<Link> diagVars = service.getVariablesForDiag(PlatformLogicPlugin.getProjectManager().getCurrentPasProject(), diagItem.getPouLogicalAddress(), Optional.of(conditionVariableLink)); 
							
							// Resolves but is not a variable of the attached block: marked as a
							// condition problem.
							if (!diagVars.contains(conditionVariableLink)) {
								// The condition var link is not link of the program
								DiagProblemMarkerUtils.updateConditionProblemMarker(diagItem, false);
							} else {
								DiagProblemMarkerUtils.checkForAndRemoveProblemMarker(diagItem);
								// Only for a fully valid link is the process information
								// re-checked.
								DiagnosticLogicController.ensurePISetCorrectly(diagItem.getLocationInformationForType(), diagItem);
							}
						}
					}
				}
				
				// A-2  Check if the variable is global (during the logical addressing a project reference could have changed) 
				if (LogicUtils.isLinkToGlobalVar(conditionVariableLink) && diagItem.getPouLogicalAddress() != null && diagItem.getPouLogicalAddress().contains(updatedLink)) {
				    final Program program = ProjectNavigation.getPOUByName(project.getModel(), updatedLink.getType());
				    HashMap<String, ArrayList<PExternalVariable>> externalsFor = null;
				    if(program != null) {
				    //if program is null the link is broken anyways	!
					    AstController astController = AccessHalUtility.getInstance().getAstControllerForPOU(program);
					    PElem elem = astController.getElemById(program.getId());
					    externalsFor = astController.getVariableDeclCollectorProxy().getExternalsFor(elem);
				    } 
				    boolean isValueValid = false;
				    // For an array element the last element is removed so that the declared
				    // variable name is looked up, not the indexed access.
				    Link l = conditionVariableLink.isArrayElement() ? conditionVariableLink.removeTail() : conditionVariableLink;
				    // External names are looked up in upper case; a missing program leaves
				    // externalsFor null and the variable counts as invalid.
				    if(externalsFor != null && externalsFor.get(l.getInstance().toUpperCase()) != null) {
				    	isValueValid = true;
				    } else {
				    	isValueValid = false;
				    }
					DiagProblemMarkerUtils.updateProblemMarkerForGlobalVariable(diagItem, isValueValid);
				}
			
				// B- Check the dissident instances --------
				if (!diagItem.getDissidentInstances().isEmpty()) {
					Collection<DiagnosticTreeInstanceWrapper> diagInstances = DiagnosticTreeInstanceUtils.getInstance().getAllDiagnosticInstancesForDiagnostic(diagItem, false);
					List<Link> validLinks = new ArrayList<Link>();
					for (Link l : diagItem.getDissidentInstances()) {
						boolean found = false;
						for (DiagnosticTreeInstanceWrapper instance : diagInstances) {
							if (instance.getLogicalAddress().equals(l)) {
								found = true;
								break;
							}
						}
						if (found) {
							validLinks.add(l);
						}
					}
					
					// update the dissident instance as well
					IUndoableOperation operation = new PASAbstractEMFOperation(PlatformLogicPlugin.getProjectManager().getWorkspaceEditingDomain(), "Updating the enabled/disbaled diagnostic instances") {
						
						@Override
						protected IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
							diagItem.getDissidentInstances().clear();
							diagItem.getDissidentInstances().addAll(validLinks);
							return Status.OK_STATUS;
						}
					};
					
					try {
						operation.execute(null, null);
					} catch(Exception ex) {
						ExceptionLogger.logException(ex);
					}
				}
			}
				
		}
	}
}
