package com.tordefen.ms.ui.infoSearch;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.TestApp;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the info-search tab's rows 我的业务, 积分服务, 优惠资讯, 移动公告. */
@RunWith(RobolectricTestRunner.class)
public class InfoSearchPart2JobsTest {

	/** Clicks the info-search tab's row (0-based, as TabInfoSearchHomeActivity numbers them). */
	private static void clickTabRow(int row) {
		Activity tab = Jobs.tab(Jobs.startMain(), MainTabActivity.TAG_TAB_INFO_SEARCH);
		ListView list = (ListView) tab.findViewById(R.id.s_section_list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** The row view of a section list at the adapter position (headers and section titles counted). */
	private static View sectionRow(ListView list, int position) {
		return ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0);
	}

	/** Waits until the screen's task has put its adapter back and shown the list. */
	private static void waitForList(ListView list) {
		Jobs.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void J18_myBusinessesListedAndOneUnsubscribed() {
		clickTabRow(4);
		Jobs.login(Jobs.open(LoginActivity.class), Jobs.GOTONE, Jobs.GOTONE_PWD);
		MyBusinessActivity my = Jobs.open(MyBusinessActivity.class);
		ListView list = (ListView) my.findViewById(R.id.s_section_list);
		waitForList(list);
		// position 0 is the head, 1 the section title, then the businesses
		View first = sectionRow(list, 2);
		assertEquals("来电提醒", text(first, R.id.my_business_business_name));
		assertEquals("手机报", text(sectionRow(list, 3), R.id.my_business_business_name));
		first.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) dialog.findViewById(R.id.chooselist);
		choices.performItemClick(null, 0, 0);
		waitForList(list);
		assertNull(TestApp.server.store().find("mybiz", "code", "BIZ001"));
		assertEquals("手机报", text(sectionRow(list, 2), R.id.my_business_business_name));
	}
}
