/*
 * Exercises the main tabbed launcher activity under Robolectric, checking what its start, back
 * key, exit and notification intents leave behind: the guide preference, the alarm, the status
 * notification, pager position, dialogs, login session, caches and the stopped service. Each test
 * starts the activity through Jobs helpers. Before reading shadow state, a test either waits for a
 * flag or idles the main looper, because dialogs and cleanup are posted rather than run inline.
 * The pager and the current tab tag are static fields of MainTabActivity, so assertions read them
 * right after the call that changes them. The upgrade version in TestApp.server's store decides
 * whether a start shows the update dialog.
 */
package com.tordefen.ms.ui.tab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.TestApp;
import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.dao.UnstructDataDao;
import com.tordefen.ms.domain.UnstructData.DataType;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.receiver.AlarmReceiver;
import com.tordefen.ms.service.LogService;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.util.Commons;
import com.tordefen.ms.util.UpgradeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher's start, exit and the intents its notifications send. */
@RunWith(RobolectricTestRunner.class)
public class MainTabJobsTest {

	/**
	 * The application of the Robolectric run; shared preferences, system services and recorded
	 * broadcasts are all read through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startShowsFiveTabsArmsAlarmAndNotifiesAndChecksUpgrade() {
		MainTabActivity main = startAfterUpgradeCheck();
		assertTrue("the guide was shown", app.getSharedPreferences("checkSplash", 0).getBoolean("Splash", false));
		assertNull("no dialog when the server has nothing newer", ShadowDialog.getLatestDialog());
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Unwraps the scheduled alarm's PendingIntent back to the Intent it was built from, so its
		// receiver class and action can be compared.
		Intent alarm = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
		assertEquals("messageIntent", alarm.getAction());
		// The status notification is posted under the id R.string.app_name; the exit test expects
		// that same id to be gone.
		assertNotNull(shadowOf(notifications()).getNotification(R.string.app_name));
		assertEquals(5, MainTabActivity.mPager.getAdapter().getCount());
		assertTrue(Jobs.tab(main, MainTabActivity.TAG_TAB_I_LIFE) instanceof TabILifeHomeActivity);

		main.findViewById(R.id.radio_button3).performClick();
		// radio_button3 selects page index 2 and radio_button5 index 4, so the buttons count from
		// one while the pages count from zero.
		assertEquals(2, MainTabActivity.mPager.getCurrentItem());
		assertEquals(MainTabActivity.TAG_TAB_BUSINESS_MANAGE, MainTabActivity.TAG_CURRENT_SHOW);
		MainTabActivity.mPager.setCurrentItem(4); // a swipe ends in the same call
		// Moving the pager must flow back to the bar: the matching radio button becomes checked
		// and the current tab tag follows.
		assertTrue(((RadioButton) main.findViewById(R.id.radio_button5)).isChecked());
		assertEquals(MainTabActivity.TAG_TAB_MORE, MainTabActivity.TAG_CURRENT_SHOW);

		// a newer version on the server: the next start shows the update dialog on the home tab
		TestApp.server.store().find("upgrade").put("version", "2.1");
		// A second start of the activity; the helper clears hasShow again, so it waits for this
		// start's own check.
		startAfterUpgradeCheck();
		String text = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(text, text.contains("发现新版本更新内容如下：\n1.修复若干问题\n2.优化界面"));
		assertTrue(text, text.contains("稍后再说"));
		// the launcher shortcut was requested by the first start only
		long installs = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> Commons.ACTION_INSTALL_SHORTCUT.equals(i.getAction())).count();
		assertEquals(1, installs);
	}

	@Test
	public void theGuideShowsAgainAfterAnUpdateThatAddsAVersionPart() {
		Jobs.startMain(); // the first start's guide, with version 2.0 noted
		// Changes the installed package's versionName in the shadow package manager, so the next
		// start sees a version that differs from the one the first start stored.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.1";
		Robolectric.buildActivity(MainTabActivity.class).setup();
		// The guide must be the next activity the launcher started, identified by its component
		// class name.
		assertEquals(FirstGuideActivity.class.getName(), Jobs.nextStarted().getComponent().getClassName());
	}

	@Test
	public void backAsksToExitAndExitCleansUp() {
		MainTabActivity main = Jobs.startMain();
		main.findViewById(R.id.radio_button5).performClick();
		back(main);
		// Back on a tab other than home only returns to page 0; it does not ask to exit yet.
		assertEquals("Back on another tab goes home", 0, MainTabActivity.mPager.getCurrentItem());

		Jobs.tab(main, MainTabActivity.TAG_TAB_MORE).findViewById(R.id.login_logout).performClick();
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.GOTONE, Jobs.GOTONE_PWD);
		// A cached response and an unstructured data row are seeded so that exit's cleanup can be
		// seen deleting them.
		CacheBean cache = new CacheBean();
		cache.key = "bizDetailsRequestbiz_details彩铃";
		cache.content = "<response/>";
		new CacheDao(app).insertCache(cache);
		new UnstructDataDao(app).save(DataType.data_combo_source, "<response/>", "20240101");

		// Back on the home tab now opens the exit confirmation dialog.
		back(main);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(texts(exit.getWindow().getDecorView()).contains("确定退出"));
		exit.findViewById(R.id.s_alert_msg_dialog_btn1).performClick();
		// Runs the work that the confirm click posted, so the cleanup below has happened before it
		// is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(TestApp.exited);
		assertTrue(main.isFinishing());
		assertFalse(new SessionPreference(app).isLogin());
		assertNull(new CacheDao(app).getCacheByCkey(cache.key));
		assertNull(new UnstructDataDao(app).getByType(DataType.data_combo_source));
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertNull(shadowOf(notifications()).getNotification(R.string.app_name));
		assertEquals(LogService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void noticeIntentsOpenMoreTabWithUpgradeCheckAndHomeBalance() {
		MainTabActivity main = startAfterUpgradeCheck();
		// Calls onNewIntent directly with the action a notification carries; "versionUpgrade"
		// switches to the More tab and runs an upgrade check.
		main.onNewIntent(new Intent(main, MainTabActivity.class).setAction("versionUpgrade"));
		assertEquals(MainTabActivity.TAG_TAB_MORE, MainTabActivity.TAG_CURRENT_SHOW);
		// The check's result dialog appears later, so the test polls until one exists.
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前已是最新版本"));

		main.onNewIntent(new Intent(main, MainTabActivity.class).setAction("billReminders"));
		assertEquals(0, MainTabActivity.mPager.getCurrentItem());
		// "billReminders" returns to home and starts the login screen with the balance-notice
		// extra set.
		Intent login = Jobs.nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("KEY_ACTION_FORM_BALANCE_NOTICE", false));
	}

	/** Starts the launcher and waits until its start-up upgrade check (mode 1) was handled. */
	private static MainTabActivity startAfterUpgradeCheck() {
		// hasShow is static and stays true from any earlier start; without clearing it, waitFor
		// would return at once.
		UpgradeUtil.hasShow = false;
		MainTabActivity main = Jobs.startMain();
		Jobs.waitFor(() -> UpgradeUtil.hasShow);
		return main;
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static void back(MainTabActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Idles the main looper so the activity's handling of the key, such as showing a dialog,
		// has run before the caller checks.
		ShadowLooper.idleMainLooper();
	}

	/** The texts of the TextViews under the view, one a line. */
	private static String texts(View v) {
		// A TextView ends the recursion with its text plus a line break; any other non-group view
		// contributes an empty string.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		// The instanceof test sits in the loop condition, so a plain View skips the loop and
		// yields "".
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}
}
