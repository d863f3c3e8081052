/*
 * Robolectric tests of the More tab rows: changing the service password, the message list, the
 * update check, the help page and feedback. Rows that need an account are clicked while logged
 * out, and gatedRow logs in on the login screen they open, after which the requested screen
 * follows. Results are checked on the screens, in the local ContentDao, and in the stub server's
 * store, some of whose records the tests change first, such as the upgrade version.
 */
package com.tordefen.ms.ui.more;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.TestApp;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.dao.ContentDao;
import com.tordefen.ms.preference.CommonPreference.CommonPreferenceType;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.preference.SessionPreference.SessionPreferenceType;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.businessManage.CommonSuggestActivity;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;
import com.tordefen.ms.ui.infoSearch.DiscountObjectDetailActivity;
import com.tordefen.ms.ui.infoSearch.SimpleDetailActivity;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;
import com.tordefen.ms.ui.tab.TabMoreHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	private static TabMoreHomeActivity more() {
		return Jobs.tab(Jobs.startMain(), MainTabActivity.TAG_TAB_MORE);
	}

	/** Clicks a login-gated row while logged out, logs in as the GoTone account on the screen it opens. */
	private static void gatedRow(TabMoreHomeActivity more, int row) {
		// Logged out, a gated row opens the login screen instead. After login it goes on to the
		// row's screen, which the caller then opens with Jobs.open.
		more.findViewById(row).performClick();
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.GOTONE, Jobs.GOTONE_PWD);
	}

	@Test
	public void changeServicePassword() {
		gatedRow(more(), R.id.change_psd);
		PasswordActivity screen = Jobs.open(PasswordActivity.class);
		EditText cur = screen.findViewById(R.id.password_cur_pass), pwd = screen.findViewById(R.id.password_new_pass),
				again = screen.findViewById(R.id.password_confim_pass);
		View change = screen.findViewById(R.id.password_btn_change);
		// An empty current password is refused on the spot, with an error and a shake animation on
		// that field.
		change.performClick();
		assertEquals("请输入当前密码", String.valueOf(cur.getError()));
		assertNotNull(cur.getAnimation());
		cur.setText(Jobs.GOTONE_PWD);
		pwd.setText("135790");
		// With the current password filled in, the next check is that the confirmation matches the
		// new password.
		again.setText("135791");
		change.performClick();
		assertEquals("确认密码与新密码不一致", String.valueOf(again.getError()));
		assertNotNull(again.getAnimation());

		// The fields now pass the local checks, but the current password is wrong. The server
		// rejects it, and its alert must be dismissed before the next try.
		cur.setText("000000");
		again.setText("135790");
		change.performClick();
		assertEquals("原服务密码错误，请重新输入", Jobs.alertText());
		Jobs.dialogOk();
		cur.setText(Jobs.GOTONE_PWD);
		pwd.setText("135790");
		again.setText("135790");
		change.performClick();
		assertEquals("密码修改成功", Jobs.alertText());

		// The next start logs in by itself with the saved password, now the new one.
		SessionPreference session = new SessionPreference(screen);
		// Clearing only the session forces the next start through auto login. That login succeeds
		// only if the saved password was updated to 135790.
		session.clearAllData();
		Jobs.startMain();
		LoginActivity auto = Jobs.open(LoginActivity.class);
		Jobs.waitFor(auto::isFinishing);
		assertTrue(session.isLogin());
		// The server's account record now holds the new password.
		assertEquals("135790", TestApp.server.store().find("account", "phone", Jobs.GOTONE).get("pwd"));
	}

	@Test
	public void myMessages_openByType_markRead_deleteInEditMode() throws Exception {
		TabMoreHomeActivity more = more();
		gatedRow(more, R.id.new_message);
		Jobs.poll("messageIntent", CommonPreferenceType.MESSAGE_NEXT_REQTIME); // the account's messages arrive
		MessageShowActivity screen = Jobs.open(MessageShowActivity.class);
		ListView list = screen.findViewById(R.id.s_section_list);
		Jobs.waitFor(() -> list.getAdapter() != null);
		// Header and footer rows are subtracted, leaving the six messages of this account.
		assertEquals(6, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// The arrays are paired by index: clicking the message titled titles[i] must open
		// opens[i], and 流量提醒 is left unopened.
		String[] titles = { "服务通知", "优惠活动", "业务推荐", "掌上营业厅", "账单提醒" };
		Class<?>[] opens = { SimpleDetailActivity.class, DiscountObjectDetailActivity.class,
				BusinessOrComboDetailActivity.class, ServiceUseBrowserActivity.class, MessageDetailActivity.class };
		for (int i = 0; i < opens.length; i++) {
			Jobs.clickRow(list, titles[i]);
			Activity opened = Jobs.open(opens[i].asSubclass(Activity.class));
			if (i == 1) {
				assertEquals("充100送20，活动截至月底。", ((TextView) opened.findViewById(R.id.discount_detail_body_text)).getText().toString());
			} else if (i == 2) {
				// A business message opens its detail screen by name only, passed as an extra.
				assertEquals("手机报", opened.getIntent().getStringExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN"));
			}
		}
		ContentDao dao = new ContentDao(more);
		for (ContentBean b : dao.getContentListByColumn(Jobs.GOTONE, "message")) {
			// Opening a message marks it read. Every message except the unopened 流量提醒 has hasRead
			// 1, and the title serves as the failure message.
			assertEquals(b.title, b.title.equals("流量提醒") ? 0 : 1, b.hasRead);
		}

		// The right nav button enters edit mode, where clicking a row asks to delete it instead of
		// opening it.
		screen.findViewById(R.id.s_nav_common_right_btn).performClick();
		Jobs.clickRow(list, "流量提醒");
		assertEquals("确定要删除该信息么？", Jobs.alertText());
		Jobs.dialogOk();
		// Deletion is checked in the database and in the list, both dropping from 6 to 5.
		assertEquals(5, dao.getContentListByColumn(Jobs.GOTONE, "message").size());
		assertEquals(5, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void checkForUpdate() {
		TabMoreHomeActivity more = more();
		assertEquals("当前版本：2.0", ((TextView) more.findViewById(R.id.version_str)).getText().toString());
		more.findViewById(R.id.check_update).performClick();
		assertEquals("当前已是最新版本", Jobs.alertText());
		Jobs.dialogOk();

		// Raising the server version to 2.1 makes the same button offer a download.
		TestApp.server.store().find("upgrade").put("version", "2.1");
		more.findViewById(R.id.check_update).performClick();
		// R.id.linear marks the update dialog, as opposed to any dialog shown while the check
		// runs.
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.linear) != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals(more.getString(R.string.update_new_version),
				((TextView) update.findViewById(R.id.s_alert_msg_dialog_title)).getText().toString());
		update.findViewById(R.id.s_alert_msg_dialog_btn1).performClick();
		Intent view = Jobs.nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Logged out here, so the link carries no tokenid, unlike the one offered at login.
		assertEquals(TestApp.server.url() + "download/client.apk?ver=2.0", view.getDataString());
	}

	@Test
	public void help() {
		more().findViewById(R.id.use_help).performClick();
		MoreHelpActivity help = Jobs.open(MoreHelpActivity.class);
		// Section ids and title strings are paired by index. Each section must show its title and
		// a non-empty detail.
		int[] sections = { R.id.open, R.id.download, R.id.change, R.id.charge, R.id.stop, R.id.recover, R.id.cancel };
		int[] titles = { R.string.INTRO_TITLE_1, R.string.INTRO_TITLE_2, R.string.INTRO_TITLE_3, R.string.INTRO_TITLE_4,
				R.string.INTRO_TITLE_5, R.string.INTRO_TITLE_6, R.string.INTRO_TITLE_7 };
		for (int i = 0; i < sections.length; i++) {
			View s = help.findViewById(sections[i]);
			assertEquals(help.getString(titles[i]), ((TextView) s.findViewById(R.id.title)).getText().toString());
			assertFalse(((TextView) s.findViewById(R.id.detail)).getText().toString().isEmpty());
		}
	}

	@Test
	public void feedback_emptyRefused() {
		gatedRow(more(), R.id.option_suggestion);
		CommonSuggestActivity screen = Jobs.open(CommonSuggestActivity.class);
		assertEquals("意见创意", ((TextView) screen.findViewById(R.id.s_nav_common_text)).getText().toString());
		screen.findViewById(R.id.common_suggest_btn_left).performClick();
		// Empty input is refused with a toast, and no dialog is left showing.
		assertEquals("请提出您的宝贵意见", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		((EditText) screen.findViewById(R.id.common_suggest_input)).setText("希望增加流量提醒");
		screen.findViewById(R.id.common_suggest_btn_left).performClick();
		assertEquals("确定提交？", Jobs.alertText());
		Jobs.dialogOk();
		assertEquals("感谢您的宝贵意见，我们会认真处理！", Jobs.alertText());
		// Exactly one feedback record with this phone and text must exist on the server.
		List<?> stored = TestApp.server.store().findAll("feedback", "phone", Jobs.GOTONE, "text", "希望增加流量提醒");
		assertEquals(1, stored.size());
		Jobs.dialogOk();
		// Confirming the thank-you alert closes the screen.
		assertTrue(screen.isFinishing());
	}
}
