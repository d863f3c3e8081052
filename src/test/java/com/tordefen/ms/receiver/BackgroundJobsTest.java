/*
 * Robolectric tests drive the app's background work the way the system would: the alarm-driven
 * polls that turn server messages and notices into notifications, the usage-log upload service,
 * and the business-status broadcast. The tap and assertRoute helpers look up a posted notification
 * by id through the shadow NotificationManager and check the component and action of the intent
 * saved in its PendingIntent. tap then sends that intent and builds the screen it starts. Each
 * poll goes through Jobs.poll, which takes the alarm's intent action and the preference key that
 * holds that alarm's next request time.
 */
package com.tordefen.ms.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.TestApp;
import com.tordefen.ms.bean.CacheBean;
import com.tordefen.ms.bean.LogStatisticBean;
import com.tordefen.ms.dao.CacheDao;
import com.tordefen.ms.dao.ContentDao;
import com.tordefen.ms.dao.LogStatisticDao;
import com.tordefen.ms.preference.CommonPreference.CommonPreferenceType;
import com.tordefen.ms.service.LogService;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.ui.businessManage.TopBusinessActivity;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;
import com.tordefen.ms.ui.infoSearch.ComboBalanceActivity;
import com.tordefen.ms.ui.infoSearch.DiscountObjectDetailActivity;
import com.tordefen.ms.ui.infoSearch.GotoneChargeActivity;
import com.tordefen.ms.ui.infoSearch.SimpleDetailActivity;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;
import com.tordefen.ms.util.LogStatistic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The parts that run by themselves, driven as Android drives them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	/**
	 * JUnit builds a new instance of the class for each test, so this field and the manager below
	 * are read again for every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow of this manager records each posted notification by id. Ids match the cid of the
	 * polled item: the message added with cid 60008 is later tapped as notification 60008.
	 */
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void pollingNotifiesNewMessagesAndNoticesOnceRoutedByType() throws Exception {
		// Messages are stored per phone number, so the polls run only after this number is logged
		// in.
		MainTabActivity main = Jobs.loggedIn(Jobs.GOTONE, Jobs.GOTONE_PWD);

		// The first message poll stores six message rows for this number and posts one
		// notification for each message that belongs to it.
		Jobs.poll("messageIntent", CommonPreferenceType.MESSAGE_NEXT_REQTIME);
		assertEquals(6, new ContentDao(app).getContentListByColumn(Jobs.GOTONE, "message").size());
		// The bill reminder is only checked, not sent: it routes to the main tab with the action
		// billReminders.
		assertRoute(60001, MainTabActivity.class, "billReminders");
		tap(60002, ComboBalanceActivity.class, "msg_type_from_notif");
		assertEquals("手机报", tap(60003, BusinessOrComboDetailActivity.class, "msg_type_from_notif").getIntent()
				.getStringExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN"));
		tap(60004, ServiceUseBrowserActivity.class, "msg_type_from_notif");
		assertEquals("优惠活动", text(tap(60005, DiscountObjectDetailActivity.class, null), R.id.discount_detail_title));
		assertEquals("电子账单启用通知", text(tap(60007, SimpleDetailActivity.class, null), R.id.notice_title));
		// Cid 60006 is addressed to another number, so no notification with that id is posted.
		assertNull("another number's message", shadowOf(nm).getNotification(60006));
		// The message poll leaves a notice alarm that repeats every 2 × 3600 × 1000 = 7,200,000
		// ms, which is two hours.
		assertEquals(2 * 3600 * 1000L, Jobs.alarm("noticeIntent").getIntervalMs());

		// each notification opens its own content, also beside another one to the same screen
		Jobs.poll("noticeIntent", CommonPreferenceType.NOTICE_NEXT_REQTIME);
		assertRoute(70001, MainTabActivity.class, "versionUpgrade");
		assertEquals("系统维护公告", text(tap(70002, SimpleDetailActivity.class, null), R.id.notice_title));
		assertEquals("流量加油包", tap(70003, BusinessOrComboDetailActivity.class, "msg_type_from_notif").getIntent()
				.getStringExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN"));
		// The notice poll must leave the message alarm in place.
		assertNotNull("messages are still polled", Jobs.alarm("messageIntent"));

		// the versions sent back: nothing new on the next polls
		nm.cancelAll();
		// The shadow's list was just emptied, so a size of 0 after these two polls means neither
		// poll posted anything.
		Jobs.poll("messageIntent", CommonPreferenceType.MESSAGE_NEXT_REQTIME);
		Jobs.poll("noticeIntent", CommonPreferenceType.NOTICE_NEXT_REQTIME);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void aMessageOfNoKnownKindIsShownAndOpensTheApp() throws Exception {
		// The category survey has no route of its own. The test expects the tap to open the main
		// tab with a null action.
		TestApp.server.store().add("message", "phone", Jobs.GOTONE, "cid", "60008", "column", "message",
				"category", "survey", "title", "满意度调查", "text", "欢迎参与本月服务满意度调查。", "sdate", "2024-01-21");
		Jobs.loggedIn(Jobs.GOTONE, Jobs.GOTONE_PWD);
		Jobs.poll("messageIntent", CommonPreferenceType.MESSAGE_NEXT_REQTIME);
		tap(60008, MainTabActivity.class, null);
	}

	@Test
	public void billReminderTappedAfterExitStartsTheAppAndOpensTheBillAfterLogin() throws Exception {
		MainTabActivity main = Jobs.loggedIn(Jobs.GOTONE, Jobs.GOTONE_PWD);
		Jobs.poll("messageIntent", CommonPreferenceType.MESSAGE_NEXT_REQTIME);
		// A back press on the main tab asks for confirmation; dialogOk confirms the exit.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Jobs.dialogOk(); // 确定退出: logged out, the app gone
		// The tap below must happen only after the app has fully exited, so the test waits for
		// TestApp.exited.
		Jobs.waitFor(() -> TestApp.exited);

		tap(60001, MainTabActivity.class, "billReminders"); // starts the launcher anew
		// After the exit the bill reminder's start leads to the login screen first. The bill is
		// opened only once the login succeeds.
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.GOTONE, Jobs.GOTONE_PWD);
		Intent bill = Jobs.open(GotoneChargeActivity.class).getIntent();
		// Both extras must be set: the bill screen shows the current month and knows it was
		// reached from the home screen.
		assertTrue(bill.getBooleanExtra(GotoneChargeActivity.IS_CURRENT_BILL, false));
		assertTrue(bill.getBooleanExtra("is_index_home_activity", false));
	}

	@Test
	public void usageLogsUploadedByLogServiceAndDeleted() {
		MainTabActivity main = Jobs.startMain();
		// Starting the main screen starts LogService. The intent is kept so that the service can
		// be created with it later.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LogService.class.getName(), service.getComponent().getClassName());
		// Tab 2 writes one usage row with mid 2 and eid 1 to the log table.
		main.findViewById(R.id.radio_button2).performClick(); // enters tab 2 (mid 2, eid 1)
		LogStatisticDao dao = LogStatisticDao.getUniqueInstance(app);
		Jobs.waitFor(() -> logged(dao).contains("2/1"));

		// Creating the service uploads the waiting rows. The server stores a report with mid 2 and
		// eid 1, and the local row is then deleted.
		Robolectric.buildService(LogService.class, service).create();
		Jobs.waitFor(() -> TestApp.server.store().find("report", "mid", "2", "eid", "1") != null);
		Jobs.waitFor(() -> !logged(dao).contains("2/1"));
	}

	@Test
	public void businessStatusBroadcastDropsCachedListsAndReloadsOpenScreens() {
		// The entry is keyed as the recommended-list request caches itself. Its content differs
		// from any server answer, so a reload can be detected by comparing content.
		CacheBean cached = new CacheBean(); // the recommended list as a load an hour ago left it
		cached.key = "reccombiz.action/queryRecCombiz/false";
		cached.content = "<response><status>0</status><message>cached</message></response>";
		new CacheDao(app).insertCache(cached);
		MainTabActivity main = Jobs.startMain();
		ListView rows = Jobs.tab(main, MainTabActivity.TAG_TAB_BUSINESS_MANAGE).findViewById(R.id.s_section_list);
		// The click goes to the first row after the header views of the business-manage tab, which
		// opens TopBusinessActivity.
		rows.performItemClick(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows), rows.getHeaderViewsCount(), 0);
		TopBusinessActivity top = Jobs.open(TopBusinessActivity.class);
		// The private task field is read so the test can wait for the first load to finish before
		// sending the broadcast.
		AsyncTask<?, ?, ?> load = ReflectionHelpers.getField(top, "sectionTask");
		Jobs.waitFor(() -> load.getStatus() == AsyncTask.Status.FINISHED);

		BMCCService2xApplication.instance.sendBroadcast("opt.order", "object.service", null, "key.cid.object");
		// A reload shows up as a new task object in the field, not as a state change of the old
		// one.
		Jobs.waitFor(() -> ReflectionHelpers.getField(top, "sectionTask") != load);
		AsyncTask<?, ?, ?> reload = ReflectionHelpers.getField(top, "sectionTask");
		Jobs.waitFor(() -> reload.getStatus() == AsyncTask.Status.FINISHED);
		CacheBean now = new CacheDao(app).getCacheByCkey(cached.key);
		// The test passes if the cache entry was removed, or if it now holds something other than
		// the inserted text.
		assertTrue("the reload asked the server", now == null || !cached.content.equals(now.content));
	}

	/** Taps the notification as a user would: builds the screen its intent starts, which has the action. */
	private Activity tap(int id, Class<? extends Activity> screen, String action) throws PendingIntent.CanceledException {
		// The route is checked first, so a wrong route fails before anything is started.
		assertRoute(id, screen, action);
		// Sending the PendingIntent records the started activity; Jobs.open then builds it as the
		// user would see it.
		shadowOf(nm).getNotification(id).contentIntent.send();
		return Jobs.open(screen);
	}

	private static String text(Activity a, int id) {
		// The cast fails if the id does not belong to a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The intent the notification opens when tapped, checked against the screen and action. */
	private Intent assertRoute(int id, Class<?> screen, String action) {
		Notification n = shadowOf(nm).getNotification(id);
		assertNotNull("notification " + id, n);
		// The shadow keeps the intent the PendingIntent was made with, so the route can be read
		// without sending it.
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// A null action is passed where the screen expects an intent without an action.
		assertEquals(action, intent.getAction());
		return intent;
	}

	/** "mid/eid" of the rows waiting in t_logStatistic. */
	private static List<String> logged(LogStatisticDao dao) {
		List<String> out = new ArrayList<>();
		// Up to 1000 rows are read; a null result is treated as an empty table.
		List<LogStatisticBean> rows = dao.getData(1000);
		for (int i = 0; rows != null && i < rows.size(); i++) {
			// Each row becomes "mid/eid". For example, mid 2 and eid 1 become "2/1".
			out.add(rows.get(i).actionInfo.mid + "/" + rows.get(i).actionInfo.eid);
		}
		return out;
	}
}
