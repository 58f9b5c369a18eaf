package com.dravera.pas.platform.core.transactions;

import org.eclipse.core.commands.*;
import org.eclipse.core.commands.operations.*;
import org.eclipse.core.runtime.*;

/**
 * Stand-in for the host platform: a model change run as an operation; it records no history to undo.
 */
public abstract class PASAbstractEMFOperation extends AbstractOperation {

	public PASAbstractEMFOperation(Object editingDomain, String label) {
		super(label);
	}

	protected abstract IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException;

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return doExecute(monitor, info);
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return doExecute(monitor, info);
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
		return Status.CANCEL_STATUS;
	}
}
