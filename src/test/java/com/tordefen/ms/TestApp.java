package com.tordefen.ms;

import com.tordefen.ms.stub.CarrierServer;
import com.tordefen.ms.ui.application.BMCCService2xApplication;

import java.io.IOException;
import java.security.Permission;

/**
 * Test host: the app's own Application, with the stand-in server started once and the server
 * address setting pointed at it before any app class reads it. Robolectric calls onTerminate()
 * after every test, and the app's onTerminate() ends with System.exit: here the exit is stopped
 * after the app's own clean-up has run, and recorded.
 */
public class TestApp extends BMCCService2xApplication {

	public static final CarrierServer server;
	/** Set when the app asked the process to exit. */
	public static boolean exited;

	static {
		try {
			server = new CarrierServer(0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		server.start();
		System.setProperty("ms.server.url", server.url());
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					for (StackTraceElement e : new Throwable().getStackTrace()) {
						if (e.getClassName().equals(BMCCService2xApplication.class.getName())) {
							throw new SecurityException("exit");
						}
					}
				}
			});
		}
	}

	public TestApp() {
		exited = false;
		server.reset();
	}

	@Override
	public void onTerminate() {
		try {
			super.onTerminate();
		} catch (SecurityException e) {
			exited = true;
		}
	}
}
