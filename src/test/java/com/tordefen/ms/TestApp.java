/*
 * Robolectric Application that ties every test to one local CarrierServer and guards the process.
 * A static block starts the server and routes URLs that are not loopback to a proxy that records
 * them. It also installs a security manager that refuses exits coming from the app's code. The
 * constructor resets per-test state. onTerminate turns the refused exit into the exited flag and
 * fails the test if any outside address was recorded.
 */
package com.tordefen.ms;

import com.baidu.mapapi.MKLocationManager;
import com.tordefen.ms.dao.LogStatisticDao;
import com.tordefen.ms.db.BMCCServiceSQLiteOpenHelper;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.stub.CarrierServer;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.util.IsMoreInvestigateUtil;
import com.tordefen.ms.util.LogStatistic;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test host: the app's own Application, with the stand-in server started once and the server
 * address setting pointed at it before any app class reads it. Robolectric calls onTerminate()
 * after every test, and the app's onTerminate() ends with System.exit: here the exit is stopped
 * after the app's own clean-up has run, and recorded.
 */
public class TestApp extends BMCCService2xApplication {

	/**
	 * Shared by all tests in the JVM: created once in the static block, then reset rather than
	 * recreated by each constructor.
	 */
	public static final CarrierServer server;
	/** Set when the app asked the process to exit. */
	public static boolean exited;
	/** Addresses off this machine the app asked for: sent to a dead loopback proxy, and a test fails. */
	public static final List<URI> outside = Collections.synchronizedList(new ArrayList<URI>());

	static {
		try {
			// A failing server start is rethrown unchecked, which fails class initialisation, so
			// no test runs without the server.
			server = new CarrierServer(0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		server.start();
		System.setProperty("ms.server.url", server.url());
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (InetAddress.getLoopbackAddress().getHostAddress().equals(uri.getHost()) || "localhost".equals(uri.getHost())) {
					return Collections.singletonList(Proxy.NO_PROXY);
				}
				outside.add(uri);
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
			}

			// Failures through that proxy are expected and ignored; the recorded URI is what
			// onTerminate checks.
			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		// Installed only when none is set. checkPermission allows everything, which leaves
		// checkExit as the single veto.
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					// Scans the current call stack: an exit is refused only when some frame
					// belongs to BMCCService2xApplication, such as its onTerminate reached through
					// super. A System.exit from anywhere else goes through.
					for (StackTraceElement e : new Throwable().getStackTrace()) {
						if (e.getClassName().equals(BMCCService2xApplication.class.getName())) {
							throw new SecurityException("exit");
						}
					}
				}
			});
		}
	}

	/** Every test is a fresh process: the app's singletons start empty, the server from its data. */
	public TestApp() {
		// Robolectric builds a new Application for each test, so these resets run before that
		// test's app code. Clearing outside keeps one test's stray addresses from failing the
		// next.
		exited = false;
		outside.clear();
		server.reset();
		MKLocationManager.setLocation(null);
		// Nulling these static singletons makes the app create them again for this test, instead
		// of keeping the previous test's context or database.
		for (Class<?> c : new Class<?>[] {LogStatistic.class, LogStatisticDao.class, IsMoreInvestigateUtil.class}) {
			ReflectionHelpers.setStaticField(c, "uniqueInstance", null);
		}
		ReflectionHelpers.setStaticField(ApiService.class, "instance", null);
		ReflectionHelpers.setStaticField(BMCCServiceSQLiteOpenHelper.class, "instance", null);
	}

	@Override
	public void onTerminate() {
		try {
			// The app's clean-up runs up to its System.exit, where checkExit throws
			// SecurityException; catching it here lets the teardown continue and records the exit.
			super.onTerminate();
		} catch (SecurityException e) {
			exited = true;
		}
		// Checked after clean-up, so the teardown itself fails the test that made an off-machine
		// request.
		if (!outside.isEmpty()) {
			throw new AssertionError("the app asked for addresses off this machine: " + outside);
		}
	}
}
