package com.tordefen.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.custom.CustomEditText;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Steps the tests take through the app as a user would: start, pick a tab, follow a screen, log in. */
public final class Jobs {

	/** Accounts of stubs/server/carrier-data.txt. */
	public static final String GOTONE = "13900000001", GOTONE_PWD = "123456";
	public static final String MZONE = "13900000002", MZONE_PWD = "654321";

	private Jobs() {
	}

	/** The launcher as Android starts it, its first tasks run. */
	public static MainTabActivity startMain() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** The tab activity hosted under the tag (MainTabActivity.TAG_TAB_*). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(MainTabActivity main, String tag) {
		LocalActivityManager manager = ReflectionHelpers.getField(main, "manager");
		return (T) manager.getActivity(tag);
	}

	/** The intent of the next activity the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds the activity the app started next, which must be of the class. */
	public static <T extends Activity> T open(Class<T> cls) {
		Intent intent = nextStarted();
		if (intent == null) {
			fail("no activity started, expected " + cls.getSimpleName());
		}
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not met in time");
	}

	/** Logs in with the service password on the login screen the app opened; waits until it closes. */
	public static void login(LoginActivity login, String phone, String pwd) {
		edit(login, R.id.editText_login_number).setText(phone);
		edit(login, R.id.editText_login_pwd).setText(pwd);
		login.findViewById(R.id.btn_login_login).performClick();
		waitFor(login::isFinishing);
	}

	private static EditText edit(Activity a, int id) {
		return ((CustomEditText) a.findViewById(id)).getEditText();
	}

	/** The message of the app's own alert dialog (DialogUtil's message dialogs) once it shows. */
	public static String alertText() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.s_alert_msg_dialog_msg) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.s_alert_msg_dialog_msg)).getText().toString();
	}
}
