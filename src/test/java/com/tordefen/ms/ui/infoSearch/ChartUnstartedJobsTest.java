/*
 * Robolectric tests that build the day-flow chart and the bill breakdown screens from hand-made
 * response objects placed in the intent extras, then read the resulting views. The flow test must
 * log in first, because the chart's month and today's bar come from the session login date, and
 * the expected bar values are worked out from that date.
 */
package com.tordefen.ms.ui.infoSearch;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tordefen.ms.Jobs;
import com.tordefen.ms.bean.BillChargeDetailBean;
import com.tordefen.ms.bean.FlowinfoBean;
import com.tordefen.ms.http.response.BillByMonthResponse;
import com.tordefen.ms.http.response.FlowBalanceResponse;
import com.tordefen.ms.http.response.FlowMonitorResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.infoSearch.flowdetail.DayFlowActivity;
import com.tordefen.ms.ui.tab.MainTabActivity;
import com.tordefen.ms.util.Commons;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The daily data-flow chart and the bill breakdown, started with the data their callers would pass. */
@RunWith(RobolectricTestRunner.class)
public class ChartUnstartedJobsTest {

	/**
	 * Builds one daily record: date as yyyyMMdd, used MB as text, and flag "1".
	 */
	private static FlowinfoBean day(String date, String mb) {
		FlowinfoBean f = new FlowinfoBean();
		f.flowtime = date;
		f.gprsFlow = mb;
		f.flag = "1";
		return f;
	}

	@Test
	public void dayFlowChartHasABarPerDayAndTodayTheRestOfTheMonthUse() {
		MainTabActivity main = Jobs.loggedIn(Jobs.GOTONE, Jobs.GOTONE_PWD);
		String login = new SessionPreference(main).getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_LOGIN_DATE);
		// The login date is read as yyyyMMdd, so characters 6 and 7 give today's day of the month.
		int today = Integer.parseInt(login.substring(6, 8));
		// The records go on days 1 and 3, or on 2 and 4 when today is 1 or 3, so neither lands on
		// today's bar; both days are single digits, so the "0" prefix makes two-digit days.
		int a = today == 1 ? 2 : 1, b = today == 3 ? 4 : 3;
		FlowBalanceResponse month = new FlowBalanceResponse();
		month.comboBean.total = "500M";
		month.comboBean.balance = "300M";
		FlowMonitorResponse days = new FlowMonitorResponse();
		days.flowinfoBeanList.add(day(login.substring(0, 6) + "0" + a, "12.5"));
		days.flowinfoBeanList.add(day(login.substring(0, 6) + "0" + b, "40"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayFlowActivity.class)
				.putExtra(Commons.Intent_FlowDetail_Data_Comp, month)
				.putExtra(Commons.Intent_FlowDetail_Data_Detail, days);
		DayFlowActivity flow = Robolectric.buildActivity(DayFlowActivity.class, intent).setup().get();
		final LinearLayout chart = (LinearLayout) flow.findViewById(R.id.chart);
		Jobs.waitFor(() -> chart.getChildCount() > 0);
		// The bars are the first series in the chart's dataset.
		XYSeries bars = ((GraphicalView) chart.getChildAt(0)).getDataset().getSeriesAt(0);
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.set(Integer.parseInt(login.substring(0, 4)), Integer.parseInt(login.substring(4, 6)) - 1, 1);
		// There is one bar per day of the login month, counted with a Calendar set to that month's
		// first day.
		assertEquals(c.getActualMaximum(java.util.Calendar.DATE), bars.getItemCount());
		// A day's bar sits at index day minus 1.
		assertEquals(12.5, bars.getY(a - 1), 0.001);
		assertEquals(40, bars.getY(b - 1), 0.001);
		// The month used 500M − 300M = 200 MB; 12.5 + 40 of it is already on the daily bars, so
		// today's bar carries the remaining 147.5.
		assertEquals(200 - 52.5, bars.getY(today - 1), 0.001);
		// Day 5 (index 4) has no record and is expected to be 0; when today is day 5, day 6 (index
		// 5) is checked instead.
		assertEquals(0, bars.getY(5 == today ? 5 : 4), 0.001);
	}

	@Test
	public void billBreakdownSwitchesBetweenUsageAndCharges() {
		// A bill with one charge group and one included and used usage pair, enough to fill both
		// views of the breakdown.
		BillByMonthResponse bill = new BillByMonthResponse();
		BillChargeDetailBean fee = new BillChargeDetailBean();
		// "#!#" splits the group name into parts shown as "套餐及固定费:合计", and "|" splits the value
		// into separate rows.
		fee.name = "套餐及固定费#!#合计";
		fee.value = "月基本费：58.00元|来电显示：5.00元";
		bill.billChargeDetailBeanList.add(fee);
		bill.billUseDetailBean.comboContainList.add("国内通话：300分钟");
		// Only the part after "#!#" ("已用125分钟") is asserted, which shows the usage line is split
		// on that marker.
		bill.billUseDetailBean.comboUseList.add("国内通话：#!#已用125分钟");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillMoreDetailActivity.class)
				.putExtra(Commons.Intent_Bill_Detail, bill);
		BillMoreDetailActivity detail = Robolectric.buildActivity(BillMoreDetailActivity.class, intent).setup().get();
		// Runs the work posted to the main looper so the list holds its rows before they are read.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) detail.findViewById(R.id.s_section_list);
		String usage = Jobs.rows(list).toString();
		assertTrue(usage, usage.contains("套餐包含通信量") && usage.contains("国内通话：300分钟"));
		assertTrue(usage, usage.contains("实际通信量") && usage.contains("已用125分钟"));
		// The view with id 100 inside the first adapter view toggles the list from usage to
		// charges.
		list.getAdapter().getView(0, null, list).findViewById(100).performClick();
		String charges = Jobs.rows(list).toString();
		assertTrue(charges, charges.contains("套餐及固定费:合计") && charges.contains("月基本费：58.00元")
				&& charges.contains("来电显示：5.00元"));
		// After the switch, the usage rows are no longer shown.
		assertFalse(charges, charges.contains("国内通话"));
	}
}
