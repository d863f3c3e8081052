/*
 * Drives the app in Robolectric tests the way a user would: starting the launcher, reading tabs
 * and dialogs, filling the login form, tapping list rows and firing alarms. Activities the app
 * starts are taken from the application shadow's started-activity queue and built with
 * Robolectric. waitFor idles the main looper until results posted by background work arrive.
 * loggedIn chains startMain, the More tab's login row, open and login.
 */
package com.tordefen.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.preference.CommonPreference;
import com.tordefen.ms.preference.CommonPreference.CommonPreferenceType;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.custom.CustomEditText;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.tab.FirstGuideActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the tests take through the app as a user would: start, pick a tab, follow a screen, log in. */
public final class Jobs {

	/** Accounts of stubs/server/carrier-data.txt. */
	public static final String GOTONE = "13900000001", GOTONE_PWD = "123456";
	public static final String MZONE = "13900000002", MZONE_PWD = "654321";

	private Jobs() {
	}

	/** The launcher as Android starts it, its first tasks run; the guide a first start opens over it is seen. */
	public static MainTabActivity startMain() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Runs whatever the launcher posted during setup before the started-activity queue is
		// checked.
		ShadowLooper.idleMainLooper();
		// peek leaves the intent queued so open can consume it; any other started activity stays
		// queued for the test to read.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		if (next != null && FirstGuideActivity.class.getName().equals(next.getComponent().getClassName())) {
			open(FirstGuideActivity.class);
		}
		return main;
	}

	/** The tab activity hosted under the tag (MainTabActivity.TAG_TAB_*). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(MainTabActivity main, String tag) {
		// Reads the launcher's private field named manager, so renaming that field breaks this
		// helper.
		LocalActivityManager manager = ReflectionHelpers.getField(main, "manager");
		return (T) manager.getActivity(tag);
	}

	/** The intent of the next activity the app started, or null. */
	public static Intent nextStarted() {
		// Removes the intent from the queue, so each call returns the next one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds the activity the app started next, which must be of the class. */
	public static <T extends Activity> T open(Class<T> cls) {
		Intent intent = nextStarted();
		if (intent == null) {
			fail("no activity started, expected " + cls.getSimpleName());
		}
		// Compares full class names, so starting any other screen fails the test here.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	public static void waitFor(BooleanSupplier condition) {
		// Wall-clock deadline of 15 seconds; background threads keep running meanwhile.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The short sleep gives background threads time to post to the main looper before
				// the next idle.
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
		// Returns once the login screen is finishing; if it never finishes, waitFor fails after 15
		// seconds.
		waitFor(login::isFinishing);
	}

	private static EditText edit(Activity a, int id) {
		// The form's ids point at CustomEditText wrappers, so text must go into the inner field.
		return ((CustomEditText) a.findViewById(id)).getEditText();
	}

	/** The message of the app's own alert dialog (DialogUtil's message dialogs) once it shows. */
	public static String alertText() {
		waitFor(() -> dialogMessage() != null);
		return dialogMessage();
	}

	/** The texts of each row of the list (all its TextViews joined by '|'), headers and footers included; none before it has an adapter. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			StringBuilder sb = new StringBuilder();
			// A null convertView makes the adapter build each row anew, so the texts come from
			// fresh views rather than from what the list is showing.
			texts(list.getAdapter().getView(i, null, list), sb);
			rows.add(sb.toString());
		}
		return rows;
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			// Depth-first, so a row with a TextView "Li" followed by a TextView "139" reads
			// "Li|139". TextView subclasses such as buttons are included too.
			sb.append(sb.length() == 0 ? "" : "|").append(((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Taps the row of the list at the adapter position whose text contains the given text. */
	public static void clickRow(ListView list, String text) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				// The freshly built row view is passed as the clicked view, and only the first
				// matching row is tapped.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				return;
			}
		}
		fail("no row with " + text + " in " + rows);
	}

	/** The message of the latest dialog (the app's CustomAlertMessageDialog layout), or null when none. */
	public static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog without that id, or one no longer showing, gives null, so waitFor keeps trying.
		TextView msg = d == null || !d.isShowing() ? null
				: (TextView) d.findViewById(R.id.s_alert_msg_dialog_msg);
		return msg == null ? null : msg.getText().toString();
	}

	/** Taps the first (positive) button of the latest dialog. */
	public static void dialogOk() {
		ShadowDialog.getLatestDialog().findViewById(R.id.s_alert_msg_dialog_btn1).performClick();
	}

	/** Starts the launcher, taps the More tab's 登录 row and logs in; the launcher once the login screen closed. */
	public static MainTabActivity loggedIn(String phone, String pwd) {
		MainTabActivity main = startMain();
		tab(main, MainTabActivity.TAG_TAB_MORE).findViewById(R.id.login_logout).performClick();
		login(open(LoginActivity.class), phone, pwd);
		return main;
	}

	/** Builds the activity of the class with the intent (for screens nothing in the app starts), its first tasks run. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setClass replaces any component already in the intent, so the given class always wins.
		T activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The activity the group hosts under the id, once it shows. */
	public static Activity child(ActivityGroup group, String id) {
		// Waits because the group may add the child only after posted work runs.
		waitFor(() -> group.getLocalActivityManager().getActivity(id) != null);
		return group.getLocalActivityManager().getActivity(id);
	}

	/** The last SMS the app sent went to the number with the text. */
	public static void assertSms(String to, String text) {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(to, sms.getDestinationAddress());
		assertEquals(text, sms.getText());
	}

	/** Fires the alarm of the action as AlarmManager would, and waits until its task saved the next time. */
	public static void poll(String action, CommonPreferenceType nextTime) throws PendingIntent.CanceledException {
		CommonPreference cp = new CommonPreference(RuntimeEnvironment.getApplication());
		// Blanking the value first makes the wait below see the value this firing writes, not an
		// older "2" left in the file.
		cp.setString(nextTime, "");
		// send fires the PendingIntent the app registered, just as AlarmManager would at the due
		// time.
		alarm(action).operation.send();
		waitFor(() -> "2".equals(cp.getString(nextTime)));
	}

	/** The alarm the app set whose intent has the action, or null. */
	public static ScheduledAlarm alarm(String action) {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			// Matched on the saved intent's action; the first matching alarm wins.
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		return null;
	}
}
