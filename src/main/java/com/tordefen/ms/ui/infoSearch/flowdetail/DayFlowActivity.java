/*
 * Shows one month of daily mobile-data usage as a horizontally scrolling bar chart. The inputs are
 * two responses passed in the intent and the login date held in the session. When both the detail
 * list and the package info are present, prepareForUIWidget sends message 0 to the handler. The
 * handler works out today's usage, draws one bar per calendar day through initChat, and then
 * scrolls to today. currTime must be a yyyyMMdd string of at least eight characters, since its
 * substrings supply the year-month, the month label and the day.
 */
package com.tordefen.ms.ui.infoSearch.flowdetail;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ComboBean;
import com.tordefen.ms.bean.FlowinfoBean;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.FlowBalanceResponse;
import com.tordefen.ms.http.response.FlowMonitorResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.util.Commons;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * <p>日流量明细</p>
 */
public class DayFlowActivity extends BaseActivity {
    /** 返回按钮 */
    private Button left_btn;
    /** 右侧按钮 */
    private Button right_btn;
    /** 标题 */
    private TextView title;
    /** 今日已用流量显示 */
    private TextView today_data;
    /** 柱形图 */
    private LinearLayout chart;
    private View nav_view;
    private HorizontalScrollView h_scrollview;
    
    /**
     * Daily usage records; each one's flowtime is matched against yyyyMMdd dates and its gprsFlow
     * is parsed as a number.
     */
    private List<FlowinfoBean> flowinfoLst;
    /** 数据交互对象 */
    private FlowBalanceResponse result;
    /** 数据交互对象 */
    private FlowMonitorResponse flowresult;
    /** 0.1日期类型 */
    private String currTime;
    /** 0.2日已用流量数据 */
    private String today_data_value;
    /** 0.3套餐包含流量 */
    private String str_total;
    /** 套餐信息 */
    private ComboBean comb;

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
	setContentView(R.layout.day_flow);
	initWidgets();
	SessionPreference sessionPref = new SessionPreference(this);
	// 0.1取出当前登录时间
	currTime = sessionPref
		.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_LOGIN_DATE);
	// 0.1取当前月流量合计及余额
	result = (FlowBalanceResponse) getIntent().getSerializableExtra(
		Commons.Intent_FlowDetail_Data_Comp);
	// 0.2取流量明细数据
	flowresult = (FlowMonitorResponse) getIntent().getSerializableExtra(
		Commons.Intent_FlowDetail_Data_Detail);
	// A missing extra makes these field reads throw, and the empty catch then leaves the screen
	// without a chart; the handler and initChat rely on both values being non-null.
	try {
	    flowinfoLst = flowresult.flowinfoBeanList;
	    comb = result.comboBean;
	    if(flowinfoLst != null && comb != null){
		handler.sendEmptyMessage(0);
	    }
	} catch (Exception e) {
	}
    }
    
    private Handler handler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	    if (msg.what == 0) {
		/** 合计流量减余额流量初始值 */
		String str_moth_data = "";
		/** 余额流量初始值 */
		String str_balance = null;
		// total and balance each lose their last character, and the float parses only check that
		// the rest is numeric, so bad input returns before anything is drawn; e.g. "500M" and
		// "320.5M" give "500" and "320.5", so month used is "179.50".
		try {
		    str_total = comb.total.substring(0,
			    comb.total.length() - 1);
		    str_balance = comb.balance.substring(0,
			    comb.balance.length() - 1);
		    Float.parseFloat(str_total);
		    Float.parseFloat(str_balance);
		    // 套餐包含流量减余额流量已用流量
		    str_moth_data = substr(str_total , str_balance);
		} catch (Exception e) {
		    e.printStackTrace();
		    return;
		}
		// 月已用流量减去移动详单每日已用流量之和
		today_data_value = currentUseData(str_moth_data);
		// 已用流量
		substr(str_total , str_balance);
		// initChat must run after today_data_value is set, because it may parse that value for
		// today's bar.
		initChat();
		// Runs 100 ms later, after initChat has added the chart, and counts each day as 40 px less
		// the display width minus 25; e.g. day 20 on a 480 px display scrolls to 800 - 455 = 345.
		postDelayed(new Runnable() {
		    @Override
		    public void run() {
			// 滚动到当天所在位置
			int len = Integer.parseInt(currTime.substring(6, 8)) * 40- (getWindowManager().getDefaultDisplay().getWidth() - 25);
			h_scrollview.smoothScrollTo(len, 0);
		    }

		}, 100);
	    }
	}
    };
    
    /**
     * Hides the navigation bar's right button and makes the left one close the screen; also finds
     * the scroll view and chart container used later.
     */
    private void initWidgets() {
	nav_view = findViewById(R.id.nav_common);
	left_btn = (Button) nav_view.findViewById(R.id.s_nav_common_return);
	right_btn = (Button) nav_view
		.findViewById(R.id.s_nav_common_right_btn);
	title = (TextView) nav_view.findViewById(R.id.s_nav_common_text);
	title.setText("日流量使用");
	right_btn.setVisibility(View.GONE);
	left_btn.setText("返回");
	left_btn.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// 返回
		finish();
	    }
	});
	h_scrollview = (HorizontalScrollView) findViewById(R.id.h_scrollview);
	chart = (LinearLayout) findViewById(R.id.chart);

    }
    /**
     * <p><b>说明：</b>移动详单每日已用流量相加</p>
     * <p>
     * </p>
     * <p><b>参数：</b>套餐包含流量减余额流量已用流量</p>
     * @return 已用流量减去每日已用流量之和
     */
    private String currentUseData(String balance) {
        // Sums gprsFlow over every record, whatever its flag, and subtracts the sum through
        // substr, so the result is never negative; a non-numeric gprsFlow throws
        // NumberFormatException.
        if (flowinfoLst != null) {
        	BigDecimal sum_data = new BigDecimal(0);
        	// 移动详单每日已用流量相加
        	for (int i = 0; i < flowinfoLst.size(); i++) {
        	    FlowinfoBean flowinfo = flowinfoLst.get(i);
        	    BigDecimal b1 = new BigDecimal(flowinfo.gprsFlow);
        	    sum_data = sum_data.add(b1);
        	}
        	return substr(balance , sum_data.toString());
        }
        return "";
    }
    /**
     * <p><b>说明：</b>柱形图</p>
     * <p>
     * </p>
     */
    private void initChat() {
	// The X range of 0.5 to 32.5 fits up to 31 days with half a unit of padding on each side,
	// whatever the month's actual length.
	XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
	SimpleSeriesRenderer r_g = new SimpleSeriesRenderer();
	r_g.setColor(getResources().getColor(R.color.color_flowdetail));
	renderer.addSeriesRenderer(r_g);
	// 当月天数
	int dayNums = getMothDay(currTime.subSequence(0, 6).toString());
	renderer.setXAxisMin(.5);
	renderer.setXAxisMax(32.5);
	renderer.setYAxisMin(0);
	renderer.setYLabels(10);
	renderer.setAxesColor(getResources().getColor(R.color.color_axesColor));
	renderer.setXLabelsColor(Color.BLACK);
	renderer.setYLabelsColor(0, Color.BLACK);
	renderer.setLabelsTextSize(18);
	renderer.setShowCustomTextGrid(true);
	renderer.setShowGrid(true);

	XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
	CategorySeries series = new CategorySeries("流量数据图");
	// 自适应对象
	Double maxDouble = Double.valueOf("0");
	// Odd days get an "MM.dd" label and even days an empty one; e.g. day 7 of month 03 reads
	// "03.07".
	for (int i = 1; i <= dayNums; i++) {
	    String dispday = null;
	    if (i < 10) {
		dispday = "0" + i;
	    } else {
		dispday = i + "";
	    }
	    String yearMothday = currTime.substring(0, 6) + dispday;
	    // 奇数日显示日期标签
	    if (i % 2 == 1)
		renderer.addXTextLabel(i,
			currTime.substring(4, 6) + "." + dispday);
	    else
		renderer.addXTextLabel(i, "");
	    // Each record whose flowtime equals this day and whose flag is "1" adds its own bar value
	    // and may raise maxDouble.
	    boolean bflag = false;
	    for (int j = 0; j < flowinfoLst.size(); j++) {
		FlowinfoBean flowinfo = flowinfoLst.get(j);
		if (yearMothday.equals(flowinfo.flowtime)&& "1".equals(flowinfo.flag)) {
		    bflag = true;
		    // 自适应比较
		    if (maxDouble.compareTo(Double.valueOf(Double
			    .parseDouble(flowinfo.gprsFlow))) < 0) {
			maxDouble = Double.parseDouble(flowinfo.gprsFlow);
		    }
		    series.add(Double.parseDouble(flowinfo.gprsFlow));
		}
	    }

	    // Today's bar uses the derived value today_data_value only when no detail record already
	    // matched, so that day gets a single value.
	    if (!bflag && i == Integer.parseInt(currTime.substring(6, 8))) {
		series.add(Double.parseDouble(today_data_value));
		// 自适应比较
		if (maxDouble.compareTo(Double.valueOf(Double
			.parseDouble(today_data_value))) < 0) {
		    maxDouble = Double.parseDouble(today_data_value);
		}
		bflag = true;
	    }
	    // A day with no matching record that is not today gets a zero bar, so every day adds at
	    // least one value.
	    if (!bflag) {
		series.add(0);
	    }
	}
	// 自适应Y轴上限
	BigDecimal b1 = new BigDecimal(maxDouble.doubleValue());
	int degree = (maxDouble.intValue()) / 10;
	BigDecimal b2 = new BigDecimal(degree);
	BigDecimal ydispvalue = b1.add(b2);
	BigDecimal oneM = new BigDecimal("1");
	BigDecimal zeoM = new BigDecimal("0");
	if (ydispvalue.compareTo(zeoM) > 0) {
	    if (ydispvalue.compareTo(oneM) < 0) {
		renderer.setYAxisMax(Double.parseDouble("1"));
	    } else {
		renderer.setYAxisMax(b1.add(b2).doubleValue());
	    }
	} else {
	    renderer.setYAxisMax(Double.parseDouble(str_total));
	}
	dataset.addSeries(series.toXYSeries());
	// Zero numeric X labels leaves only the per-day text labels.
	renderer.setXLabels(0);
	renderer.setXLabelsAlign(Paint.Align.CENTER);
	renderer.setYLabelsAlign(Paint.Align.RIGHT);
	renderer.setPanEnabled(true, false);
	renderer.setInScroll(true);
	renderer.setApplyBackgroundColor(true);
	renderer.setBackgroundColor(Color.TRANSPARENT);
	renderer.setMarginsColor(Color.argb(0, 1, 1, 1));
	renderer.setShowLegend(false);
	renderer.setZoomEnabled(false, false);
	renderer.setBarSpacing(0.5);
	renderer.setPanLimits(new double[] { 0, dayNums, 0, 200 });
	// 在柱形上显示数值
	renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
	renderer.getSeriesRendererAt(0).setChartValuesTextSize(16);
	renderer.getSeriesRendererAt(0).setChartValuesTextAlign(Paint.Align.CENTER);

	GraphicalView mChartView = (GraphicalView) ChartFactory.getBarChartView(
		this, dataset, renderer, BarChart.Type.DEFAULT);
	// The fixed 1200 px width makes the chart wider than the screen, so the horizontal scroll view
	// can move across it.
	chart.addView(mChartView, new ViewGroup.LayoutParams(1200, ViewGroup.LayoutParams.FILL_PARENT));
    }
    /**
     * <p>日流量算数减法</p>
     * <p>
     * </p>
     * <p><b>参数：</b>a被减数、b减数</p>
     * @return 相减后的流量数据，小于0时为"0"
     */
    @SuppressLint("DefaultLocale")
    private String substr(String a, String b) {
	// Returns "0" for a negative difference, otherwise the difference formatted through float to
	// two decimals with Locale.US, so the separator is a dot; e.g. "100" - "30.5" gives "69.50".
	String s = "0";
	BigDecimal b1 = new BigDecimal(a);
	BigDecimal b2 = new BigDecimal(b);
	BigDecimal result = b1.subtract(b2);
	BigDecimal bs = new BigDecimal(0);
	// 已用流量
	if (result.compareTo(bs) < 0) {
	    s = "0";
	} else {
	    float ss = result.floatValue();
	    s = String.format(Locale.US, "%.2f", ss);
	}
	return s;
    }
    /**
     * <p>计算月份中所含有的天数</p>
     * <p>
     * </p>
     * <p><b>参数：</b>yearmoth yyyyMM格式的日期</p>
     * @return 返回日期天数，对于yyyyMM并没用天的信息，输出为yyyyMM月份的总天数
     */
    private int getMothDay(String yearmoth) {
	// "202402" gives 29; if parsing fails the calendar keeps the current date, so the current
	// month's length is returned.
	Calendar cal = new GregorianCalendar();
	SimpleDateFormat oSdf = new SimpleDateFormat("yyyyMM", Locale.CHINA);
	try {
	    cal.setTime(oSdf.parse(yearmoth));
	} catch (ParseException e) {
	    e.printStackTrace();
	}
	return cal.getActualMaximum(Calendar.DATE);
    }

    @Override
    protected void prepareForBackgroundTask() {

    }

    @Override
    protected boolean isNeedBackgroundTask() {
	// No background work is needed, because all the data arrives through the intent.
	return false;
    }

    @Override
    protected BaseResponse excuteTaskInBackground() {
	return null;
    }

    @Override
    protected void finishInUIThread(BaseResponse response) {

    }

}
