package com.dravera.pas.platform.core;

import org.apache.log4j.*;

/**
 * Stand-in for the host platform: hands out the log4j loggers, configured once to the console.
 */
public class PlatformCorePlugin {

	static {
		BasicConfigurator.configure();
	}

	public static Logger getUserActionsLogger() {
		return Logger.getLogger("userActions");
	}

	public static Logger getLogger(Class<?> clazz) {
		return Logger.getLogger(clazz);
	}
}
