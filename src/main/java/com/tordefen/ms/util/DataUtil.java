/*
 * Holds static helpers for date strings, dp/px and text-size scaling, red highlighting and a
 * shared error dialog. isTimeOut reads a BaseResponse and clears SessionPreference when the
 * message reports a timeout. It then stores that outcome on a DialogOnClickListener and shows the
 * dialog. Later, onClick runs the subclass hook and opens LoginActivity only if the stored flag is
 * true.
 */
package com.tordefen.ms.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.infoSearch.flowdetail.FlowDetailCommons;
import com.tordefen.ms.ui.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DataUtil {
	
	/**
	 * 获得指定月份的前六个月的一个数组
	 * @param 当前月份
	 * @return 返回一个6个元素的数组
	 */
	public static String[] getLastSixMonth(String time){
		
		// Returns null when StringUtil.isNull rejects the input, when it is shorter than 8
		// characters, or when its year, month or day does not parse. The parsed day serves only as
		// that check.
		String[] returnArray = null;
		if(StringUtil.isNull(time)||time.length()<8){
			return returnArray;
		}
		
		String year = time.substring(0,4);
		String month = time.substring(4,6);
		String day = time.substring(6,8);
		if(StringUtil.isNull(year)||StringUtil.isNull(month)||StringUtil.isNull(day)){
			return returnArray;
		}
		
		int yearNumber;
		int monthNumber;
		try {
			yearNumber = Integer.parseInt(year);
			monthNumber = Integer.parseInt(month);
			Integer.parseInt(day);
		} catch (Exception e) {
			return returnArray;
		}

		returnArray = new String[6];
		// The given month is left out. For month 03 of year Y the array holds Y02 and Y01, then
		// (Y-1)12 down to (Y-1)09, each as yyyyMM with a zero-padded month.
		for(int i=0;i<6;i++){
			//前6个月
			monthNumber-=1;
			if(monthNumber<=0){
				monthNumber=12;
				yearNumber-=1;
			}
			StringBuffer tem = new StringBuffer();
			tem.append(yearNumber);
			if(monthNumber<10){
				tem.append(0);
			}
			tem.append(monthNumber);
			returnArray[i] = tem.toString();
		}
		
		return returnArray;
	}
	
	/**
	 * 将yyyyMMddHHmm的格式转化版为：yyyy年MM月dd日
	 * @param dateStr
	 * @return
	 */
	public static String getDate(String dateStr){
		StringBuffer strTmp = new StringBuffer();
		try {
			// Only the first 8 characters are used. A null dateStr throws before anything is
			// appended, so the result is just 未知时间.
			strTmp.append(dateStr.substring(0, 4));
			strTmp.append("年");
			strTmp.append(dateStr.substring(4, 6));
			strTmp.append("月");
			strTmp.append(dateStr.substring(6, 8));
			strTmp.append("日");
		} catch (Exception e) {
			strTmp.append("未知时间");
		}
		return strTmp.toString();
	}
	
	/**
	 * 将yyyyMMddHHmm的格式转化版为：yyyy年MM月dd日HH时mm分
	 * @param dateStr
	 * @return
	 */
	public static String getDetailDate(String dateStr){
		StringBuffer strTmp = new StringBuffer();
		try {
			strTmp.append(dateStr.substring(0, 4));
			strTmp.append("年");
			strTmp.append(dateStr.substring(4, 6));
			strTmp.append("月");
			strTmp.append(dateStr.substring(6, 8));
			strTmp.append("日");
			strTmp.append(dateStr.substring(8, 10));
			strTmp.append("时");
			strTmp.append(dateStr.substring(10, 12));
			strTmp.append("分");
		} catch (Exception e) {
			strTmp.append("未知时间");
		}
		return strTmp.toString();
	}
	
	
	public static String getNextDay(String appDate){
		  return getFutureDay(appDate, "yyyy-MM-dd", 1);
	}
	
	public static String getFutureDay(String appDate, int lastDays){
		return getFutureDay(appDate, "yyyyMMdd", lastDays);
	}
	/**
	 * One pattern both parses and formats, so the output has the same layout as the input.
	 * lastDays may be negative, and Calendar.add rolls over month ends: the last day of a month
	 * plus 1 gives the first of the next. A parse failure returns the empty string.
	 */
	public static String getFutureDay(String appDate,String format, int lastDays) {
		
		 String result = "";
		 try {
		 
		  //指定一个日期
			Calendar c = GregorianCalendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat(format, Locale.CHINA);
			Date d =df.parse(appDate);
		  //对指定日期进行操作
		  c.setTime(d);
		  c.add(Calendar.DATE, lastDays);
		  d=c.getTime();
		  result = df.format(d);
		 }catch(Exception e) {
		  
		 }
		 return result;
		}
	
	/**
	 * 当前的yearMonthDay时间
	 * @param format 格式
	 * @return
	 */
	public static String getSystemTime(String format) {
		SimpleDateFormat dateFormat=new SimpleDateFormat(format, Locale.CHINA);
		Date curDate=new Date(System.currentTimeMillis());//获取当前时间
		return dateFormat.format(curDate);	 	
	}
	
	public static Spanned getHighLightText(String baseText, String highLightText){
		String string = new String(baseText);
		// Every occurrence is wrapped, and baseText is not escaped, so Html.fromHtml also renders
		// any markup already in it.
		string = string.replace(highLightText, "<font color=\"#ff0000\">"+highLightText+"</font>");
		return Html.fromHtml(string);
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {

		float scale = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 before truncating rounds positive results to the nearest int: 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);

	}
	/**
	 * 根据手机的分辨率从 px 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {

		float scale = context.getResources().getDisplayMetrics().density;

		// 5px at density 1.5 gives 3.33 + 0.5, which truncates to 3.
		return (int) (pxValue / scale + 0.5f);

	}
	
	/**
	 * 根据屏幕大小返回textSize
	 * @param context
	 * @return
	 */
	public static float getTextSize (Context context,int user) {
		float px;
		float scale = context.getResources().getDisplayMetrics().density;
		// user 3 selects textsize_ and any other value selects textsize; either is multiplied by
		// density and divided by FlowDetailCommons.scale.
		if(user == 3)
			px = FlowDetailCommons.textsize_*scale/FlowDetailCommons.scale;
		else
			px = FlowDetailCommons.textsize*scale/FlowDetailCommons.scale;
		
		return px;
	}
	/**
	 * 通用提示框回调，如果因为超时导致弹出框被收回，此处将会直接跳转到登陆页面
	 *
	 */
	public static abstract class DialogOnClickListener implements DialogInterface.OnClickListener{
		
		/**
		 * isTimeOut sets this before showing the dialog; true means the session was cleared for a
		 * timeout.
		 */
		private Boolean bool;
		private Context context;
		
		public DialogOnClickListener (Context context)
		{
			this.context = context;
		}
		
		public void set (Boolean bool)
		{
			this.bool = bool;
		}
		
		public Boolean getBool ()
		{
			return bool;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The subclass hook runs first, then LoginActivity is started.
			dialogOnClick ();
			if (null != context && bool)
			{
				Intent intent =new Intent(context,LoginActivity.class);
				context.startActivity(intent);
			}	
		}
		
		protected abstract void dialogOnClick ();
	}
	
	/**
	 * 回调通用：弹出提示框，超时则清除会话，点击后跳转登录页
	 * @return 总是false
	 */
	public static Boolean isTimeOut (Context context,BaseResponse result,DialogOnClickListener navigaeListener)
	{
		// If result, its bean or the message is missing, no dialog is shown.
		if (null != result && null != result.resultInfoBean && null != result.resultInfoBean.message)
		{
			if (result.resultInfoBean.status == -1)
			{	
				Boolean bool = false;
				// Only a status of -1 with 超时 in the message clears the session and arms the login
				// jump. Every other response shows the same dialog with the flag set to false.
				if (result.resultInfoBean.message.indexOf("超时") != -1)
				{
					SessionPreference sessionPref = new SessionPreference(context);
					sessionPref.clearAllData();
					bool = true;
				}
				navigaeListener.set(bool);
				DialogUtil.createAlertDialog(
						context, "提醒",
						result.resultInfoBean.message, "确定", navigaeListener).show();
			} 
			else 
			{
				Boolean bool = false;
				navigaeListener.set(bool);
				DialogUtil.createAlertDialog(
						context, "提醒",
						result.resultInfoBean.message, "确定", navigaeListener).show();	
			}
		}
		return false;
	}

}
