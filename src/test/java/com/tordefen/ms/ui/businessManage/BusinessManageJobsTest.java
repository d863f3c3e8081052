package com.tordefen.ms.ui.businessManage;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;
import com.tordefen.ms.ui.tab.TabBusinessManageHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessManageJobsTest {

	@Test
	public void j24RecommendedForTheBrandThenDetail() {
		TabBusinessManageHomeActivity tab = tab(Jobs.MZONE, Jobs.MZONE_PWD);
		click(tab, 0);
		TopBusinessActivity top = Jobs.open(TopBusinessActivity.class);
		Activity personal = child(top, "tab0");
		assertEquals("[来电提醒, 新闻早晚报, 动感音乐包]", names(personal).toString());
		top.onItemClick(1);
		Activity common = child(top, "tab1");
		assertEquals("[流量加油包, 动感地带网聊套餐]", names(common).toString());
		click(common, 0);
		HB_BusinessOrComboDetailActivity detail = Jobs.open(HB_BusinessOrComboDetailActivity.class);
		assertEquals("流量加油包", text(detail, R.id.s_nav_common_text));
		Activity center = child(detail, "ACTIVITY_ID_CENTER");
		assertEquals("立即订购", text(center, R.id.detail_btn_action));
	}

	@Test
	public void j25FreeTrialMovesToTried() {
		TabBusinessManageHomeActivity tab = tab(null, null);
		click(tab, 1);
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.MZONE, Jobs.MZONE_PWD);
		FreeTrialActivity trial = Jobs.open(FreeTrialActivity.class);
		Activity canTry = child(trial, "tab0");
		assertEquals("[新闻早晚报, 彩铃, 动感音乐包]", names(canTry).toString());
		click(canTry, 2);
		Activity center = child(Jobs.open(HB_BusinessOrComboDetailActivity.class), "ACTIVITY_ID_CENTER");
		assertEquals("立即体验", text(center, R.id.detail_btn_action));
		center.findViewById(R.id.detail_btn_action).performClick();
		confirm("确定立即体验动感音乐包业务吗？");
		Jobs.waitFor(() -> center.findViewById(R.id.detail_btn_action).getVisibility() == View.GONE);
		trial.onItemClick(1);
		assertEquals("[动感音乐包, 天气预报]", names(child(trial, "tab1")).toString());
		click(tab, 1);
		assertEquals("[新闻早晚报, 彩铃]", names(child(Jobs.open(FreeTrialActivity.class), "tab0")).toString());
	}

	/** Presses the confirm button of the dialog showing the message. */
	private static void confirm(String message) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) dialog.findViewById(R.id.s_alert_msg_dialog_msg)).getText().toString());
		dialog.findViewById(R.id.s_alert_msg_dialog_btn1).performClick();
	}

	/** The business tab after logging in from the More tab (null phone: logged out). */
	private static TabBusinessManageHomeActivity tab(String phone, String pwd) {
		MainTabActivity main = Jobs.startMain();
		if (phone != null) {
			Jobs.tab(main, MainTabActivity.TAG_TAB_MORE).findViewById(R.id.login_logout).performClick();
			Jobs.login(Jobs.open(LoginActivity.class), phone, pwd);
		}
		return Jobs.tab(main, MainTabActivity.TAG_TAB_BUSINESS_MANAGE);
	}

	/** The activity the group hosts under the id, once it shows. */
	private static Activity child(ActivityGroup group, String id) {
		Jobs.waitFor(() -> group.getLocalActivityManager().getActivity(id) != null);
		return group.getLocalActivityManager().getActivity(id);
	}

	private static ListView list(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.s_section_list);
		Jobs.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
		return list;
	}

	/** The text of each list row's name view (R.id.name), or of all its texts. */
	private static List<String> names(Activity a) {
		ListView list = list(a);
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView name = row == null ? null : (TextView) row.findViewById(R.id.name);
			out.add(name != null ? name.getText().toString() : texts(row));
		}
		return out;
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texts(((ViewGroup) v).getChildAt(i));
			sb.append(sb.length() > 0 && !t.isEmpty() ? " " : "").append(t);
		}
		return sb.toString();
	}

	/** Taps the list row (0 = first row after the header). */
	private static void click(Activity a, int row) {
		ListView list = list(a);
		int pos = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
