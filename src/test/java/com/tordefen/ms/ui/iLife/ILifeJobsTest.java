/*
 * Robolectric tests that walk the iLife tab from the main screen through each of its five rows and
 * check what each row's screen does: launching or downloading recommended apps, calling numbers,
 * looking up a number's origin, decoding a QR frame, reporting spam SMS and loading pages in the
 * in-app browser. Every tab test enters through row(), which starts the main screen, selects the
 * tab, checks the five rows and taps one by its text, so the list of rows is shared by all of
 * them. State that a screen reads when it is built, such as installed packages or fake SMS and
 * contact stores, has to be set up before row() is called. The later steps use Jobs helpers to
 * pick up the screen a tap started, to wait for background work and to check sent SMS and dialogs.
 */
package com.tordefen.ms.ui.iLife;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tordefen.ms.Jobs;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.index.ExcitingAppListActivity;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;
import com.tordefen.ms.ui.tab.TabILifeHomeActivity;
import com.tordefen.ms.ui.zxing.CaptureActivity;
import com.tordefen.ms.util.TripleDES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.Arrays;

/** Jobs of the iLife tab and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class ILifeJobsTest {

	@Test
	public void recommendedAppsLaunchOrDownload() {
		// A package is installed and given a launcher activity before the list is built, so its
		// row offers to open the app instead of downloading it.
		ResolveInfo fetion = new ResolveInfo();
		fetion.activityInfo = new ActivityInfo();
		fetion.activityInfo.packageName = "cn.com.fetion";
		fetion.activityInfo.name = "cn.com.fetion.Main";
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = "cn.com.fetion";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cn.com.fetion"), fetion);
		row("精彩应用");
		ExcitingAppListActivity apps = Jobs.open(ExcitingAppListActivity.class);
		ListView lv = apps.findViewById(R.id.s_section_list);
		// The count leaves out header and footer views, so it counts only the eight app entries.
		assertEquals(8, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		// Adapter positions include the header views, so the fourth entry sits at 3 plus the
		// header count.
		View fetionRow = lv.getAdapter().getView(3 + lv.getHeaderViewsCount(), null, lv);
		assertEquals("飞信", ((TextView) fetionRow.findViewById(R.id.s_section_list_item_title)).getText().toString());
		assertEquals("打开", ((Button) fetionRow.findViewById(R.id.s_section_list_item_arrow)).getText().toString());
		// The row's button, not the row, starts the installed package's launcher activity.
		fetionRow.findViewById(R.id.s_section_list_item_arrow).performClick();
		assertEquals("cn.com.fetion", Jobs.nextStarted().getComponent().getPackageName());
		// The first entry is not installed, so tapping the row itself opens the in-app browser on
		// its download link.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		ServiceUseBrowserActivity browser = Jobs.open(ServiceUseBrowserActivity.class);
		assertEquals("随e行", ((TextView) browser.findViewById(R.id.s_nav_common_text)).getText().toString());
		assertEquals("http://wap.10086.cn/download/CMCCWIFI_6.1.0.001_20120516.apk",
				shadowOf((WebView) browser.findViewById(R.id.service_use_browser_webview)).getLastLoadedUrl());
	}

	@Test
	public void usefulNumbersAreCalled() {
		row("常用号码");
		MobileNumberActivity numbers = Jobs.open(MobileNumberActivity.class);
		ListView lv = numbers.findViewById(R.id.s_section_list);
		// The rows map in order to tel: URIs; row i is tapped at adapter position i plus the
		// header count, with i as its id.
		String[] expected = {"tel:10086", "tel:12580", "tel:13800138000"};
		for (int i = 0; i < expected.length; i++) {
			lv.performItemClick(null, i + lv.getHeaderViewsCount(), i);
			Intent call = Jobs.nextStarted();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals(expected[i], call.getDataString());
		}
	}

	@Test
	public void numberOriginFromItsPrefix() {
		row("号码归属地查询");
		// The lookup asks for a login first, so the login screen it started is filled in before
		// the search screen is picked up.
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.GOTONE, Jobs.GOTONE_PWD);
		NumberSearchActivity search = Jobs.open(NumberSearchActivity.class);
		EditText number = search.findViewById(R.id.s_section_list_map_editSearch);
		View go = search.findViewById(R.id.s_section_list_search_button);
		// Seven digits gets the length error; the empty field then gets a different error, which
		// shows that each tap checks the field again.
		number.setText("1390031");
		go.performClick();
		assertEquals("请输入11位手机号码", number.getError().toString());
		number.setText("");
		go.performClick();
		assertEquals("请输入手机号码", number.getError().toString());

		number.setText("13900310000");
		go.performClick();
		View result = search.findViewById(R.id.number_search_result);
		// The result comes from a background request, so the test waits for the result panel to
		// become visible before reading it.
		Jobs.waitFor(() -> result.getVisibility() == View.VISIBLE);
		assertEquals("13900310000", text(search, R.id.number_search_result_number));
		assertEquals("河北", text(search, R.id.number_search_result_province));
		assertEquals("保定", text(search, R.id.number_search_result_city));

		// A number the lookup does not know hides the result panel again and shows a message
		// dialog instead.
		number.setText("15000000000");
		go.performClick();
		Jobs.waitFor(() -> result.getVisibility() == View.GONE);
		assertEquals("抱歉，没有找到相关的信息，请确认输入的号码是否正确。谢谢！",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.s_alert_msg_dialog_msg)).getText().toString());
	}

	@Test
	public void qrScanOpensTheDecodedLink() throws Exception {
		row("二维码扫描");
		CaptureActivity capture = Jobs.open(CaptureActivity.class);
		SurfaceView sv = capture.findViewById(R.id.zxing_preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(sv).getFakeSurfaceHolder();
		// Each surface callback is fired by hand so that the screen's surfaceCreated path runs
		// before a frame is fed to the camera.
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		Camera cam = ReflectionHelpers.getField(capture, "camera");
		String link = "http://wap.example.cn/ilife?id=42";
		// The frame follows the YUV 4:2:0 layout: 640 × 480 = 307200 luminance bytes, then half as
		// many chroma bytes, so 460800 in all. Chroma is set to 128 and luminance to 0xFF, which
		// gives a plain white image.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 128);
		java.util.Arrays.fill(frame, 0, 640 * 480, (byte) 0xFF);
		// A 240 × 240 code is drawn into the luminance plane at x 200 and y 120, which centres it:
		// (640 − 240) / 2 = 200 and (480 − 240) / 2 = 120. Dark modules are set to 0, and the last
		// row written is 359, still inside the 480 rows.
		BitMatrix qr = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240);
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				if (qr.get(x, y)) {
					frame[(y + 120) * 640 + x + 200] = 0;
				}
			}
		}
		// One preview frame is enough to decode: the decoded text goes to the status view, the
		// beep resource is played and the browser is opened on the link.
		shadowOf(cam).invokePreviewCallback(frame);
		assertEquals(link, text(capture, R.id.zxing_status_view));
		SoundPool pool = ReflectionHelpers.getField(capture, "soundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.beep));
		ServiceUseBrowserActivity browser = Jobs.open(ServiceUseBrowserActivity.class);
		assertEquals(link, shadowOf((WebView) browser.findViewById(R.id.service_use_browser_webview)).getLastLoadedUrl());
	}

	@Test
	public void spamSmsFromStrangersIsReported() {
		// The message is longer than the 68 characters a report keeps, so the truncation is
		// exercised.
		String longText = "恭喜您中奖了！请拨打电话领取大奖，本活动由某某公司举办，详情请登录网站查询，先到先得，数量有限，欲购从速，请勿错过，回复TD退订本类短信。";
		// Four messages in the fake SMS store. The +86 sender and the bare 15012345678 end up
		// under one sender. 13900000002 is a contact, stored with dashes. 10086 does not appear
		// either, so the list holds one section with two rows, newest first by date.
		ShadowContentResolver.registerProviderInternal("sms", provider(new String[] {"address", "date", "body"},
				new Object[] {"+8615012345678", 3L, longText},
				new Object[] {"13900000002", 2L, "晚上一起吃饭"},
				new Object[] {"15012345678", 1L, "低价出售发票"},
				new Object[] {"10086", 0L, "您的话费余额为128.50元"}));
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider(
				new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, new Object[] {"139-0000-0002"}));
		// Both providers are registered before the screen opens, because it queries them while it
		// loads.
		row("短信举报");
		SMSReportActivity report = Jobs.open(SMSReportActivity.class);
		ListView lv = report.findViewById(R.id.s_section_list);
		// The list only becomes visible after the grouping work has finished.
		Jobs.waitFor(() -> lv.getVisibility() == View.VISIBLE); // the adapter alone is no sign: a list with a header always has one
		// one sender, two messages: section header, then its rows
		assertEquals(3, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		// The first adapter position after the headers is the sender's section row, and its title
		// is a button.
		View section = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("15012345678", ((Button) section.findViewById(R.id.s_section_list_section_title)).getText().toString());
		View second = ((ViewGroup) lv.getAdapter().getView(lv.getHeaderViewsCount() + 2, null, lv)).getChildAt(0);
		assertEquals("低价出售发票", ((TextView) second.findViewById(R.id.s_section_list_item_title)).getText().toString());
		((ViewGroup) lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv)).getChildAt(0).performClick();
		Jobs.dialogOk();
		// The report SMS body is the sender, "*" and the message, cut to 68 characters with ".."
		// appended.
		Jobs.assertSms("10086999", ("15012345678*" + longText).substring(0, 68) + "..");
	}

	@Test
	public void browserAddsTheEncodedPhoneAndNavigates() throws Exception {
		// A logged-in session is needed so that the browser has a phone number to add to the URL.
		MainTabActivity main = Jobs.loggedIn(Jobs.GOTONE, Jobs.GOTONE_PWD);
		ContentBean page = new ContentBean();
		String url = "http://wap.example.cn/recharge?from=app";
		page.url = url;
		page.name = "话费充值";
		Intent intent = new Intent(main, ServiceUseBrowserActivity.class)
				.putExtra(ServiceUseBrowserActivity.PARAM_CONTENT, page)
				.putExtra(ServiceUseBrowserActivity.KEY_ADD_PHONE_TO_CONTENT_URL, true);
		// The browser is built straight from an intent carrying a content item and the add-phone
		// flag, without any tap.
		ServiceUseBrowserActivity browser = Robolectric.buildActivity(ServiceUseBrowserActivity.class, intent).setup().get();
		WebView web = browser.findViewById(R.id.service_use_browser_webview);
		// The expected mm value is the phone number encrypted with TripleDES under the given key
		// bytes and Base64-encoded. It is URL-encoded as GBK and joined with "&" because the URL
		// already has a query.
		String mm = TripleDES.encryptAndBase64(Jobs.GOTONE, "TRIPLE_DES_KEY_PLACEHOLDER".getBytes());
		assertEquals(url + "&mm=" + URLEncoder.encode(mm, "GBK"), shadowOf(web).getLastLoadedUrl());
		assertEquals("话费充值", text(browser, R.id.s_nav_common_text));

		View back = browser.findViewById(R.id.service_use_browser_toolbar_back);
		// On the first page there is nothing to go back to, so the back button starts disabled.
		assertFalse(back.isEnabled());
		web.loadUrl("http://wap.example.cn/recharge/step2");
		// The shadow WebView loads nothing, so canGoBack is set and onPageFinished is called by
		// hand. That callback is where the toolbar reads the history and enables back.
		shadowOf(web).setCanGoBack(true);
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://wap.example.cn/recharge/step2");
		assertTrue(back.isEnabled());
		back.performClick();
		// The back and refresh buttons forward to the WebView's goBack and reload exactly once
		// each.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		browser.findViewById(R.id.service_use_browser_toolbar_refresh).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	/** Taps the iLife tab (生活), waits for its five rows and taps the one with the text. */
	private static void row(String text) {
		// Each call starts a new main screen, so the tab's rows are loaded fresh for every test.
		MainTabActivity main = Jobs.startMain();
		// radio_button4 is the button that switches the main screen to the iLife tab.
		main.findViewById(R.id.radio_button4).performClick();
		ListView rows = Jobs.<TabILifeHomeActivity>tab(main, MainTabActivity.TAG_TAB_I_LIFE).getListView();
		// The tab fills its list in the background, so the test waits for the rows before reading
		// them.
		Jobs.waitFor(() -> rows.getCount() > 0);
		// Every test passes through this check, so changing the tab's rows or their order fails
		// all of them here before any tap.
		assertEquals(Arrays.asList("精彩应用", "常用号码", "号码归属地查询", "二维码扫描", "短信举报"), Jobs.rows(rows));
		Jobs.clickRow(rows, text);
	}

	private static String text(Activity a, int id) {
		// The view must be a TextView; any other view makes the cast throw.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A provider answering every query with the rows (the phone's SMS or contacts store). */
	private static ContentProvider provider(String[] columns, Object[]... rows) {
		// The provider ignores the URI, projection, selection and sort order. Every query returns
		// all the rows in the order given, in a new cursor, so any filtering or sorting seen in
		// the screen is done by the screen itself. Writes return null or 0 and change nothing.
		return new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(columns);
				for (Object[] row : rows) {
					c.addRow(row);
				}
				return c;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		};
	}
}
