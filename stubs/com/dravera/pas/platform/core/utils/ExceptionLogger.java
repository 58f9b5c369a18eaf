package com.dravera.pas.platform.core.utils;

import com.dravera.pas.platform.core.*;

/**
 * Stand-in for the host platform: logs an exception.
 */
public class ExceptionLogger {

	public static void logException(Throwable ex) {
		PlatformCorePlugin.getLogger(ExceptionLogger.class).error(ex.getMessage(), ex);
	}
}
