/*
 * Shows one discount item's title and body, received as a serialized Content in the launching
 * Intent. Web URLs in the body are turned into custom clickable links. initControl sets up the
 * navigation bar and calls updateMessageNum, which sends a view event log and, when the Intent
 * carries updateCid and a phone number is stored, calls contentDao.updateContent; onNewIntent
 * repeats that step. The static webTitle and remark hold the current item's title and remark so
 * MyURLSpan, a static nested class, can read them when a link is tapped. The background task sends
 * a view log and returns no result.
 */
package com.tordefen.ms.ui.infoSearch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.dao.ContentDao;
import com.tordefen.ms.domain.Content;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.ui.base.HB_BaseActivity;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;
import com.tordefen.ms.ui.index.CouponActivity;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;

public class DiscountObjectDetailActivity extends HB_BaseActivity
{
	/**
	 * Static, so it is shared by every instance; the item opened most recently sets the values
	 * MyURLSpan reads.
	 */
	public static String webTitle = "";
	public static String remark = "";
	private Content contentBean = null;
	private ContentDao contentDao;

	private SessionPreference sp;
	private View nav_view;
	private Button left_btn;
	private Button right_btn;
	private TextView title;
	private TextView detail_title;
	private TextView detail_body_text;

	/**
	 * 初始化界面
	 */
	private void initControl()
	{
		nav_view = findViewById(R.id.nav_common);
		left_btn = (Button)nav_view.findViewById(R.id.s_nav_common_return);
		right_btn = (Button)nav_view.findViewById(R.id.s_nav_common_right_btn);
		title = (TextView)nav_view.findViewById(R.id.s_nav_common_text);
		detail_title = (TextView)findViewById(R.id.discount_detail_title);
		detail_body_text = (TextView)findViewById(R.id.discount_detail_body_text);
		// With this mask, setText turns web addresses into URLSpans, which prepareForUIWidget then
		// replaces with MyURLSpan.
		detail_body_text.setAutoLinkMask(Linkify.WEB_URLS);

		left_btn.setVisibility(View.VISIBLE);
		left_btn.setText("返回");
		right_btn.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("优惠详情");
		left_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		sp = new SessionPreference(this);
		contentDao = new ContentDao(this);
		// This needs sp, contentDao and contentBean, so prepareForUIWidget assigns contentBean
		// before calling initControl.
		updateMessageNum(this.getIntent());
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState)
	{
		setMid("2_10_1");
		setContentView(R.layout.is_discount_object_detail_activity);
		contentBean = (Content)getIntent().getExtras().getSerializable(
			DiscountObjectsActivity.INTENT_DISCOUNT_OBJECT_DETAIL);
		initControl();
		if(contentBean != null)
		{
			this.refreshData();
			webTitle = contentBean.title;
			remark = contentBean.remark;
			detail_title.setText(contentBean.title);
			detail_body_text.setText(contentBean.text);
			detail_body_text.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = detail_body_text.getText();
			if(text instanceof Spannable)
			{
				int end = text.length();
				Spannable sp = (Spannable)detail_body_text.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				// Copies the text and removes every span, then re-adds only a MyURLSpan over each
				// URL range, so taps use MyURLSpan.onClick.
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();
				for(URLSpan url : urls)
				{
					String urlStr = url.getURL();
					String temp = url.getURL() + "/";
					int isIN = detail_body_text.getText().toString().indexOf(temp);
					if(isIN > 0)
					{
						urlStr = temp;
					}
					MyURLSpan myURLSpan = new MyURLSpan(urlStr, this);
					style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				detail_body_text.setText(style);
			}
			else
			{
				// Text that is not Spannable holds no links, so it is shown as plain text.
				detail_body_text.setText(contentBean.text);
				detail_body_text.setFocusable(true);
			}
		}
	}

	@Override
	protected void prepareForBackgroundTask()
	{
	}

	@Override
	protected boolean isNeedBackgroundTask()
	{
		return false;
	}

	private void updateMessageNum(Intent intent)
	{
		String cid = intent.getStringExtra("updateCid");
		String phoneNum = sp.getSecrecyString(SessionPreference.SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PHONE_NUMBER);

		// 发送优惠详细查看统计日志
		LogBussinessInfo logBussinessInfo = new LogBussinessInfo();
		logBussinessInfo.cid = contentBean.cid;
		LogUtil.optEventLog("0_5", "3_8", logBussinessInfo);

		// The log event above is sent every time, but the DAO is updated only when both the cid
		// extra and the stored phone number are non-empty.
		if(!StringUtil.isNull(cid) && !StringUtil.isNull(phoneNum))
		{
			contentDao.updateContent(cid, phoneNum);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		updateMessageNum(intent);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// After the screen is destroyed, asks the application object to make sure the main UI is
		// running.
		BMCCService2xApplication.getApplicationInstance().EnsureMainUIRunning();
	}

	@Override
	protected boolean isShowErrorDialog()
	{
		return false;
	}

	@Override
	protected boolean isShowWaitDialog()
	{
		return false;
	}

	@Override
	protected void finishInUIThread(com.tordefen.ms.domain.Result response)
	{
	}

	@Override
	protected com.tordefen.ms.domain.Result excuteTaskInBackground()
	{

		ApiInterface api = ApiService.getInstance();
		// Sends the view log with the token, a fixed code, the item cid and a description. It
		// returns null, and finishInUIThread does nothing with the result.
		api.sendLog(sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID), "10526", contentBean.cid, "优惠活动详情查看");
		return null;
	}

	/**
	 * Holds the Context passed to it so that a tap can start the browser activity chosen in
	 * onClick.
	 */
	private static class MyURLSpan extends ClickableSpan
	{
		private String mUrl;
		private Context mcontext;

		MyURLSpan(String url, Context context)
		{
			mUrl = url;
			this.mcontext = context;
		}

		/**
		 * Draws the link in the paint's link colour with no underline.
		 */
		public void updateDrawState(TextPaint ds)
		{
			// 设置超链接文字颜色的地方
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);// 是否带下划线
		}

		public void onClick(View widget)
		{
			Log.v("MyURLSpan", "mUrl == " + mUrl);
			// Taps on a link with an empty URL do nothing.
			if(!TextUtils.isEmpty(mUrl))
			{
				// The open mode comes from the static remark; "1" opens the URL in
				// ServiceUseBrowserActivity with webTitle as the name, and any other value sends a
				// VIEW intent.
				String openWay = CouponActivity.getOpenFlag(remark);
				if("1".equals(openWay))
				{
					ContentBean contentBean = new ContentBean();
					contentBean.name = DiscountObjectDetailActivity.webTitle;
					contentBean.url = mUrl;
					Intent intent = new Intent(mcontext, ServiceUseBrowserActivity.class);
					intent.putExtra("param_content", contentBean);
					mcontext.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri CONTENT_URI_BROWSERS = Uri.parse(mUrl);
					intent.setData(CONTENT_URI_BROWSERS);
					// Pins the intent to that browser component when it is installed; otherwise
					// any activity that handles the URL is used.
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					if(intent.resolveActivity(mcontext.getPackageManager()) == null)
					{
						intent.setComponent(null);
					}
					mcontext.startActivity(intent);
				}
			}
		}
	}

}
