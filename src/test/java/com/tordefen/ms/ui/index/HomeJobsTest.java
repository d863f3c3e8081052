/*
 * Robolectric tests of the home tab's tiles and the screens they open: login prompts, balance and
 * plan tiles after login, VIP rules, points, coupons and lounges, background changes and sharing.
 * Flows that need a session build the main screen through an ActivityController. The test logs in
 * from the person tile, then pauses and resumes the main screen so the home tab refreshes, and
 * waits for the tile animations that follow the refresh. The helpers list, items, clickRow and
 * groupRow all work on the s_section_list view that the list screens share, always offsetting by
 * its header views.
 */
package com.tordefen.ms.ui.index;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.ListView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.dao.ContentDao;
import com.tordefen.ms.preference.CommonPreference;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.more.ChangeBackgroundActivity;
import com.tordefen.ms.ui.tab.FirstGuideActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;
import com.tordefen.ms.ui.tab.TabIndexHomeActivity;
import com.tordefen.ms.ui.tab.TabMoreHomeActivity;
import com.tordefen.ms.ui.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs of the home tab: tiles, VIP, background, share. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Test
	public void homeTilesFlipToBalanceAndPlansAfterLogin() {
		// The controller is kept so that the main screen can be paused and resumed after the
		// login.
		ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity main = c.get();
		TabIndexHomeActivity home = Jobs.tab(main, MainTabActivity.TAG_TAB_INDEX);
		// The first start opens the guide screen, and the test picks it up before tapping any
		// tile.
		Jobs.open(FirstGuideActivity.class); // the first start's guide
		// When logged out, the balance tile asks for a login instead of starting anything.
		home.findViewById(R.id.traiff_item_1).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertNull(Jobs.nextStarted());
		assertEquals("尊敬的客户,为了保障您的个人信息安全,查询话费前需先登录,前往登录?",
				((TextView) ask.findViewById(R.id.s_alert_msg_dialog_msg)).getText().toString());
		((CheckBox) ask.findViewById(R.id.item_checkBox)).setChecked(true);
		// Checking the box writes "true" to the login-tips preference at once, before the dialog
		// is closed.
		assertEquals("true", new LoginPreference(home).getString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_TIPS_LOGIN));
		ask.dismiss();

		// A stored message for this phone is inserted before the login, which is what makes the
		// message count show 1.
		ContentBean msg = new ContentBean();
		msg.cid = "50001";
		msg.argsName = "message";
		msg.phoneNum = Jobs.GOTONE;
		new ContentDao(home).insertContent(msg);
		home.findViewById(R.id.traiff_item_person).performClick();
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.GOTONE, Jobs.GOTONE_PWD);
		// The home tab refreshes its tiles on resume, so the login results only appear after this
		// pause and resume.
		c.pause().resume();
		TextView balance = home.findViewById(R.id.traiff_item_1_content);
		TextView plans = home.findViewById(R.id.traiff_item_2_content);
		// The flip animations start only after both results arrive, so they show that the tiles
		// have been filled.
		Jobs.waitFor(() -> home.findViewById(R.id.traiff_item_1).getAnimation() != null
				&& home.findViewById(R.id.traiff_item_2).getAnimation() != null);
		// balance 128.50 + sub-accounts 20.00 + 5.00; the kinds of the first three of the account's plans
		assertEquals("153.50元", balance.getText().toString());
		// Each of the three plan kinds ends with a newline, the last one included.
		assertEquals("GSM\nGPRS\nWLAN\n", plans.getText().toString());
		assertEquals("1", ((TextView) home.findViewById(R.id.traiff_item_msg_num)).getText().toString());
		// This account is a VIP, so the VIP tile shows; vipTileHiddenForNonVipAccount checks the
		// opposite case.
		assertEquals(View.VISIBLE, home.findViewById(R.id.traiff_item_vip).getVisibility());
	}

	@Test
	public void vipRulesPointsCouponsAndLounges() {
		TabIndexHomeActivity home = loggedInHome(Jobs.GOTONE, Jobs.GOTONE_PWD);
		home.findViewById(R.id.traiff_item_vip).performClick();
		VIPHomeActivity vip = Jobs.open(VIPHomeActivity.class);
		Jobs.waitFor(() -> items(vip) == 4); // its four rows are built by its background task
		clickRow(vip, 0);
		Jobs.open(VIPInstructionActivity.class);

		clickRow(vip, 1);
		// The points list holds five sections and rows. The points total sits in position 1, and
		// the two gifts are at 3 and 4.
		VIPExchangeActivity exchange = Jobs.open(VIPExchangeActivity.class);
		Jobs.waitFor(() -> items(exchange) == 5);
		assertEquals("您的积分为5620分", text(groupRow(exchange, 1), R.id.integral_server_lable_info));
		assertEquals("话费券50元", text(groupRow(exchange, 3), R.id.name));
		assertEquals("积分值: 3000", text(groupRow(exchange, 3), R.id.fee));
		assertEquals("电影票两张", text(groupRow(exchange, 4), R.id.name));
		groupRow(exchange, 3).performClick();
		DetailActivity detail = Jobs.open(DetailActivity.class);
		assertEquals("您的积分为5620分", text(detail.getWindow().getDecorView(), R.id.credit_detail));
		// Redeeming the 3000-point gift sends "DH3000".
		confirmSms(detail, "DH3000");

		clickRow(vip, 2);
		VIPCouponActivity coupons = Jobs.open(VIPCouponActivity.class);
		Jobs.waitFor(() -> items(coupons) == 3);
		groupRow(coupons, 2).performClick();
		confirmSms(Jobs.open(DetailActivity.class), "YHQXC");

		clickRow(vip, 3);
		AirportListActivity airports = Jobs.open(AirportListActivity.class);
		Jobs.waitFor(() -> items(airports) == 2);
		clickRow(airports, 1);
		VIPAirportActivity lounge = Jobs.open(VIPAirportActivity.class);
		assertEquals("首都机场T3贵宾厅", text(lounge.getWindow().getDecorView(), R.id.notice_title));
	}

	@Test
	public void changeBackgroundRepaintsOpenScreens() {
		MainTabActivity main = Jobs.startMain();
		TabIndexHomeActivity home = Jobs.tab(main, MainTabActivity.TAG_TAB_INDEX);
		TabMoreHomeActivity more = Jobs.tab(main, MainTabActivity.TAG_TAB_MORE);
		more.findViewById(R.id.change_background).performClick();
		Jobs.open(ChangeBackgroundActivity.class);
		home.findViewById(R.id.traiff_item_changeBg).performClick();
		ChangeBackgroundActivity change = Jobs.open(ChangeBackgroundActivity.class);
		// Picking background 3 saves the index "3", marks its selection and repaints the home tab,
		// which is already open.
		change.findViewById(R.id.index3).performClick();
		// The repaint is posted to the main looper, so the looper is run before the window
		// background is checked.
		ShadowLooper.idleMainLooper();
		assertEquals("3", new CommonPreference(home).getString(CommonPreference.CommonPreferenceType.CURRENT_BACKGROUND_INDEX));
		assertEquals(View.VISIBLE, change.findViewById(R.id.sele3).getVisibility());
		assertEquals(R.drawable.index_bg3, shadowOf(home.getWindow().getDecorView().getBackground()).getCreatedFromResId());

		// opened again and left without a pick, the choice stays, also for the next start
		change.findViewById(R.id.s_nav_common_return).performClick();
		home.findViewById(R.id.traiff_item_changeBg).performClick();
		Jobs.open(ChangeBackgroundActivity.class).findViewById(R.id.s_nav_common_return).performClick();
		// A new main screen reads the saved index at start and shows the same background.
		TabIndexHomeActivity again = Jobs.tab(Jobs.startMain(), MainTabActivity.TAG_TAB_INDEX);
		assertEquals(R.drawable.index_bg3, shadowOf(again.getWindow().getDecorView().getBackground()).getCreatedFromResId());
	}

	@Test
	public void qrTileOpensTheScanner() {
		Jobs.tab(Jobs.startMain(), MainTabActivity.TAG_TAB_INDEX).findViewById(R.id.traiff_item_zxingCode).performClick();
		Jobs.open(CaptureActivity.class);
	}

	@Test
	public void shareSendsTheChosenText() {
		// A text/plain send target is registered, so the share has an app to choose.
		ResolveInfo mms = new ResolveInfo();
		mms.activityInfo = new ActivityInfo();
		mms.activityInfo.packageName = "com.android.mms";
		mms.activityInfo.name = "com.android.mms.ComposeMessageActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mms);
		MainTabActivity main = Jobs.startMain();
		// The share screen can be opened from both the more tab and the home tile.
		Jobs.<TabMoreHomeActivity>tab(main, MainTabActivity.TAG_TAB_MORE).findViewById(R.id.friend_share).performClick();
		Jobs.open(ShareActivity.class);
		Jobs.<TabIndexHomeActivity>tab(main, MainTabActivity.TAG_TAB_INDEX).findViewById(R.id.traiff_item_share).performClick();
		ShareActivity share = Jobs.open(ShareActivity.class);
		ListView lv = share.getListView();
		assertEquals(5, lv.getAdapter().getCount());
		// Row 1 of the five shows the share_msg_2 text; its button sends that text.
		View row = lv.getAdapter().getView(1, null, lv);
		String text = share.getString(R.string.share_msg_2);
		assertEquals(text, text(row, R.id.share_item_info));
		row.findViewById(R.id.share_item_btn).performClick();
		Intent chooser = Jobs.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, which is aimed at the registered package and carries
		// the row's text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.android.mms", send.getPackage());
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The home tab after logging in from its person tile, the main screen resumed as Android does. */
	@Test
	public void vipTileHiddenForNonVipAccount() {
		// This account is not a VIP. The VIP tile is checked only after the plans tile animates,
		// because that is when the tiles have been filled.
		TabIndexHomeActivity home = loggedInHome(Jobs.MZONE, Jobs.MZONE_PWD);
		Jobs.waitFor(() -> home.findViewById(R.id.traiff_item_2).getAnimation() != null);
		assertNotEquals(View.VISIBLE, home.findViewById(R.id.traiff_item_vip).getVisibility());
	}

	/**
	 * Used by tests that need a session: the login starts from the person tile and is followed by
	 * a pause and resume, and the method returns once the balance tile's animation marks the
	 * refresh.
	 */
	private static TabIndexHomeActivity loggedInHome(String phone, String pwd) {
		ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
		TabIndexHomeActivity home = Jobs.tab(c.get(), MainTabActivity.TAG_TAB_INDEX);
		home.findViewById(R.id.traiff_item_person).performClick();
		Jobs.login(Jobs.open(LoginActivity.class), phone, pwd);
		c.pause().resume();
		Jobs.waitFor(() -> home.findViewById(R.id.traiff_item_1).getAnimation() != null);
		return home;
	}

	private static ListView list(Activity a) {
		return a.findViewById(R.id.s_section_list);
	}

	/** The number of sections and rows a list screen shows. */
	private static int items(Activity a) {
		ListView lv = list(a);
		// The count is 0 while no adapter is set, so waitFor can poll before the background task
		// fills the list.
		return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Taps a row of a plain list screen. */
	private static void clickRow(Activity a, int row) {
		ListView lv = list(a);
		// No view is passed; the position is offset by the headers, and the row index serves as
		// the id.
		lv.performItemClick(null, row + lv.getHeaderViewsCount(), row);
	}

	/** The tappable row view at an adapter position of a sectioned list screen. */
	private static View groupRow(Activity a, int position) {
		ListView lv = list(a);
		// Sectioned rows are containers, and their first child is the view that takes the tap.
		return ((ViewGroup) lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv)).getChildAt(0);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Taps the detail screen's button, confirms, and checks the SMS sent to 10086. */
	private static void confirmSms(DetailActivity detail, String code) {
		// The operator button asks for confirmation, and OK sends the code to 10086.
		detail.findViewById(R.id.operator).performClick();
		Jobs.dialogOk();
		Jobs.assertSms("10086", code);
	}
}
