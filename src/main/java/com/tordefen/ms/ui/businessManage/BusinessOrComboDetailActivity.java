/*
 * Shows the detail of one business or combo inside an activity group and hosts three child pages
 * in a FrameLayout: related info (0), the main introduction (1) and sharing (2). The page changes
 * through the segment control or a horizontal fling, and index tracks which page is shown. If the
 * intent carries a ContentBean together with the status flag, page 1 shows right away. Otherwise
 * refreshData is called, excuteTaskInBackground fetches combo or business details by token and
 * name, and finishInUIThread either stores the result or shows a dialog that closes the screen.
 * The field intentIsCombo is shared state that intentIsCombo(ContentBean) can switch on from the
 * bean's remark.
 */
package com.tordefen.ms.ui.businessManage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.dao.ContentDao;
import com.tordefen.ms.http.BizDetailsRequestInterface;
import com.tordefen.ms.http.PackageDetailsRequestInterface;
import com.tordefen.ms.http.impl.BizDetailsRequestImpl;
import com.tordefen.ms.http.impl.PackageDetailsRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.preference.SessionPreference.SessionPreferenceType;
import com.tordefen.ms.preference.SessionPreference.SessionSecrecyPreferenceType;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.ui.base.BaseActivityGroup;
import com.tordefen.ms.ui.custom.SegmentControlView;
import com.tordefen.ms.ui.index.ShareActivity;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;

import java.util.ArrayList;

/**
 * 业务或者套餐的详情页面
 */
public class BusinessOrComboDetailActivity extends BaseActivityGroup implements
		View.OnClickListener, SegmentControlView.OnItemClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {

	private TextView navTitle;
	private SegmentControlView mSegmentView;
	private FrameLayout mViewContainer;

	/**
	 * Ids under which the local activity manager starts each child page.
	 */
	private static final String ACTIVITY_ID_CENTER = "ACTIVITY_ID_CENTER";
	private static final String ACTIVITY_ID_RELATION = "ACTIVITY_ID_RELATION";
	private static final String ACTIVITY_ID_FRIEND = "ACTIVITY_ID_FRIEND";

	private SessionPreference sp;
	private ContentDao contentDao;
	
	/**
	 * Comes from the intent or from the fetched response; it stays null when neither supplies it.
	 */
	private ContentBean intentContentBean = null;
	private String intentBusinessName = null;
	private boolean intentIsKonwOrderTrailStatus = false;
	/**
	 * Set from the intent; intentIsCombo(ContentBean) may later set it to true, and no shown code
	 * sets it back to false once it is true.
	 */
	private boolean intentIsCombo = false;
	private boolean intentIsFromCanTryService = false;// 是否来源于“可能没有在使用的业务”标志
	private Button navRightBtn = null;

	/**
	 * Intent 传入参数的键
	 */
	public static final String INTNET_KEY_CONTENT_BEAN = "INTNET_KEY_CONTENT_BEAN";
	public static final String INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS = "INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS";
	public static final String INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN = "INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN";
	public static final String INTENT_KEY_IS_COMBO = "INTENT_KEY_IS_COMBO";
	public static final String INTENT_KEY_I_COME_FROM_CAN_TRY_SERVICE = "INTENT_KEY_I_COME_FROM_CAN_TRY_SERVICE";

	private GestureDetector mGestureDetector;

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setContentView(R.layout.business_or_combo_detail_activity);
		// This activity is the listener, and dispatchTouchEvent feeds it every touch, so onFling
		// sees swipes made over the child pages.
		mGestureDetector = new GestureDetector(this);

		Intent intent = getIntent();
		if (intent.hasExtra(INTNET_KEY_CONTENT_BEAN)) {
			intentContentBean = (ContentBean) intent
					.getSerializableExtra(INTNET_KEY_CONTENT_BEAN);
		}
		if (intent.hasExtra(INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS)) {
			intentIsKonwOrderTrailStatus = intent.getBooleanExtra(
					INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS, false);
		}
		if (intent.hasExtra(INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN)) {
			intentBusinessName = intent
					.getStringExtra(INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN);
		}

		if (intent.hasExtra(INTENT_KEY_IS_COMBO)) {
			intentIsCombo = intent.getBooleanExtra(INTENT_KEY_IS_COMBO, false);
		}

		// 是否来源于“可能没有在使用的业务页面”标志位
		if (intent.hasExtra(INTENT_KEY_I_COME_FROM_CAN_TRY_SERVICE)) {
			intentIsFromCanTryService = intent.getBooleanExtra(
					INTENT_KEY_I_COME_FROM_CAN_TRY_SERVICE, false);
		}

		// Runs before the bean's name is copied below, so initWidget sets the title itself from
		// either the bean or the passed name.
		initWidget();

		if (intentContentBean != null) {
			intentBusinessName = intentContentBean.name;
		}

		// A bean without the status flag still goes through the network fetch in the else branch.
		if (intentContentBean != null && intentIsKonwOrderTrailStatus) {
			if (intentIsCombo) {
				setMid("0_3");
			} else {
				setMid("0_2");
			}
			optInLog();

			// 已订购时显示提意见按钮，默认显示“业务介绍页面”
			if (isOrdered(intentContentBean)) {
				navRightBtn.setVisibility(View.VISIBLE);
			}
			showView(1);
			// index must match the page on screen so that flings move from the correct page.
			index = 1;
		} else {
			// 没有内容时，从网络获取结果后再在此页面显示
			refreshData();
		}
	}

	@Override
	public boolean isOpenInOutLog() {
		return false;
	}

	@Override
	protected void prepareForBackgroundTask() {

	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return false;
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		ContentResponse contentRsp = null;
		// sp and contentDao are created here; onNewIntent creates them itself if this has not run.
		sp = new SessionPreference(this);
		contentDao = new ContentDao(this);
		// 更新为已读消息
		updateMessageNum(getIntent());
		try {
			// The combo request sends the bean's cid when there is one, plus the name; the
			// business request sends only the name.
			if (intentIsCombo) {
				PackageDetailsRequestInterface comboDetailReq = new PackageDetailsRequestImpl();
				String cid = null;
				if (intentContentBean != null) {
					cid = intentContentBean.cid;
				}
				
				contentRsp = comboDetailReq.packageDetails(sp.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID) ,
						cid, intentBusinessName);
			} else {
			BizDetailsRequestInterface bizDetailReq = new BizDetailsRequestImpl(getBaseContext());
				contentRsp = bizDetailReq.bizDetails(sp.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
						intentBusinessName);
			}
		} catch (Exception e) {
		}

		// Null when no response came back or when an exception was caught above.
		return contentRsp;
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {

		ContentResponse rsp = (ContentResponse) response;
		if (rsp != null) {
			// The first list entry takes precedence over the single contentBean; if neither is
			// present, the bean from the intent is kept.
			if (rsp.contentBeanList != null && rsp.contentBeanList.size() > 0) {
				intentContentBean = rsp.contentBeanList.get(0);
			} else if (rsp.contentBean != null) {
				intentContentBean = rsp.contentBean;
			}

			// Set whenever any response arrives, even one with no content.
			intentIsKonwOrderTrailStatus = true;
		}

		if (intentIsCombo) {
			setMid("0_3");
		} else {
			setMid("0_2");
		}
		optInLog();

		// The dialog appears only when no bean exists and the status is present and not -1. A null
		// response or a status of -1 falls through to page 1, possibly with a null bean.
		if (intentContentBean == null && rsp != null
				&& rsp.resultInfoBean != null && rsp.resultInfoBean.status != -1) {

			DialogUtil
					.createAlertDialog(this,
							getString(R.string.common_alert),
							getString(R.string.business_detail_alert_no_data),
							getString(R.string.common_confirm),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									BusinessOrComboDetailActivity.this.finish();
								}
							}).show();
		} else {
			showView(1);
			resetBusinessName();
			index = 1;
			setTitile();
		}

		// 如果已订购，显示提意见按钮
		if (isOrdered(intentContentBean)) {
			navRightBtn.setVisibility(View.VISIBLE);
		}
	}

	// 设置套餐的分段按钮标题
	private void setTitile() {

		// The call may switch intentIsCombo on from the bean. split takes a regex, so the bar is
		// escaped.
		if (intentIsCombo(intentContentBean)) {
			String names = this.getResources().getString(
					R.string.combo_detail_button_names);

			if (names != null)
			{
				String[] btnNames = names.split("\\|");
				mSegmentView.setButtonNames(btnNames);
				mSegmentView.reSetViews() ;
			}
		}

	}

	private void initWidget() {

		Button navLeftBtn = (Button) findViewById(R.id.s_nav_common_return);
		navRightBtn = (Button) findViewById(R.id.s_nav_common_right_btn);
		navTitle = (TextView) findViewById(R.id.s_nav_common_text);

		mSegmentView = (SegmentControlView) findViewById(R.id.business_combo_detail_segment);
		// At this point only a bean from the intent can mark the screen as a combo;
		// finishInUIThread calls setTitile again after a fetch.
		setTitile();
		mSegmentView.setOnItemClickListener(this);

		mViewContainer = (FrameLayout) findViewById(R.id.business_combo_detail_container);

		navLeftBtn.setText(R.string.common_return);
		navRightBtn.setText(R.string.business_detail_text_nav_action);
		// Stays hidden until isOrdered confirms the bean is ordered.
		navRightBtn.setVisibility(View.GONE);

		navLeftBtn.setOnClickListener(this);
		navRightBtn.setOnClickListener(this);

		if (intentContentBean == null) {
			navTitle.setText(intentBusinessName);
		} else {
			navTitle.setText(intentContentBean.name);
		}
	}

	private void resetBusinessName() {

		if (intentContentBean != null
				&& !TextUtils.isEmpty(intentContentBean.name)) {
			navTitle.setText(intentContentBean.name);
		} else {
			navTitle.setText(intentBusinessName);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_nav_common_return: {
			finish();
		}
			break;

		case R.id.s_nav_common_right_btn: {
			// 业务 提意见
			Intent intent = new Intent(this, CommonSuggestActivity.class);
			// The button only becomes visible when isOrdered returns true, which needs a non-null
			// bean, so a bean is always attached here.
			intent.putExtra("INTENT_KEY_SUGGEST_BEAN",
					intentContentBean);
			ArrayList<String> msgList = new ArrayList<String>();
			msgList.add("此业务实用性较低");
			msgList.add("此业务使用不方便");
			msgList.add("此业务资费较高");
			intent.putStringArrayListExtra(
					"INTENT_KEY_COMMON_SUGGEST_LIST",
					msgList);
			startActivity(intent);

		}
			break;
		}
	}

	private void showView(int i) {

		if (i == 0) {
			// 相关介绍
			Intent relationIntent = new Intent(this, DetailRelationActivity.class);
			relationIntent.putExtra("INTENT_KEY_BUSINESS_NAME", intentBusinessName);
			relationIntent.putExtra("intent_is_combo", intentIsCombo(intentContentBean));
			// Clearing first keeps exactly one child page's view in the container.
			mViewContainer.removeAllViews();
			mViewContainer.addView(getLocalActivityManager().startActivity(
					ACTIVITY_ID_RELATION, relationIntent).getDecorView(), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		} else if (i == 1) {
			// 业务介绍
			Intent centerIntent = new Intent(this, DetailCenterActivity.class);
			centerIntent.putExtra("INTENT_KEY_CONTENT_BEAN",
					intentContentBean);
			centerIntent.putExtra("INTENT_KEY_IS_COMBO",
					intentIsCombo(intentContentBean));

			centerIntent.putExtra(
					"INTENT_KEY_IS_FROM_CAN_TRY_SERVICE",
					intentIsFromCanTryService);// 是否来源于“可能没有在使用的业务页面”

			mViewContainer.removeAllViews();
			mViewContainer.addView(getLocalActivityManager().startActivity(
					ACTIVITY_ID_CENTER, centerIntent).getDecorView(), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		} else if (i == 2) {
			// 和好友分享
			ArrayList<String> shareList = new ArrayList<String>();
			String summary = "";
			if (intentContentBean != null
					&& !TextUtils.isEmpty(intentContentBean.summary)) {
				// The trailing comma lets the summary sit inside each share sentence.
				summary = intentContentBean.summary + "，";
			}
			String str = "业务";
			// The suffix is "业务" for a business, "套餐" for a combo, and empty for a combo whose
			// title already ends in "套餐", so the word is not doubled. A comma is then appended:
			// for totalname X, a business, and no summary, the first text contains
			// "X业务，用着挺不错的，强力推荐！".
			if (intentIsCombo(intentContentBean)) {
				if (intentContentBean != null
						&& intentContentBean.title.endsWith("套餐")) {
					str = "";
				} else {
					str = "套餐";
				}
			}
			// 没有总名字时使用名字
			String totalname = intentBusinessName;
			if (intentContentBean != null) {
				// This writes back into the shared bean, so later uses also see the filled
				// totalname.
				if(TextUtils.isEmpty(intentContentBean.totalname)){
					intentContentBean.totalname = intentContentBean.name;
				}
				totalname = intentContentBean.totalname;
			}
			str += "，";
			shareList.add("河北移动的" + totalname
					+ str + "用着挺不错的，" + summary + "强力推荐！");
			shareList.add("Hi，我一直在用河北移动的"
					+ totalname + str + "真的挺实用的，" + summary
					+ "你也开通一个用用吧~");
			shareList.add("好东西要大家分享！我最近新开通了河北移动的"
					+ totalname + str + "又好用又实惠，" + summary
					+ "你也赶紧开通吧！");

			Intent shareIntent = new Intent(this, ShareActivity.class);
			shareIntent.putStringArrayListExtra("share_info_list", shareList);
			shareIntent.putExtra("show_navigator", false);
			if (intentIsCombo(intentContentBean)) {
				shareIntent.putExtra("key_mid", "0_3_3");
			} else {
				shareIntent.putExtra("key_mid", "0_2_3");
			}

			mViewContainer.removeAllViews();
			mViewContainer.addView(
					getLocalActivityManager().startActivity(
							ACTIVITY_ID_FRIEND, shareIntent).getDecorView(),
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		}
	}
	
	private boolean isOrdered(ContentBean bean)
	{
		if (bean == null)
		{
			return false;
		}
		// "ordered" is matched as a substring anywhere in tag.
		return bean.tag != null && bean.tag.indexOf("ordered") != -1;
	}
	
	/**
	 * A positive result is stored in the intentIsCombo field, so later calls with any bean,
	 * including null, return true.
	 */
	private boolean intentIsCombo(ContentBean bean) {
		if (intentIsCombo) {
			return intentIsCombo;
		} else {
			intentIsCombo = bean != null && bean.remark != null && bean.remark.indexOf("ISCOMBO=YES") != -1;
			return intentIsCombo;
		}
	}

	@Override
	public void onItemClick(int btnPosition) {
		showView(btnPosition);
		index=btnPosition;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Starts at 1, the introduction page that is shown first.
	 */
	private int index = 1;

	public void forceClickButtonAtIndex(final int index) {
		mSegmentView.forceClickButtonAtIndex(index);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {		
		// A fling that moves more than 100 pixels vertically is consumed without changing the
		// page.
		if (Math.abs(e2.getY() - e1.getY()) > 100) {// 超出指定的y值移动距离
			return true;
		}

		// A leftward fling of more than 50 pixels moves forward, to at most 2, and a rightward one
		// moves back, to at least 0. For example, index 1 with a left swipe moves to 2 and shows
		// the share page.
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
			if (index < 2) {
				index += 1;
				forceClickButtonAtIndex(index);
				showView(index);
			}
		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
			if (index > 0) {
				index -= 1;
				forceClickButtonAtIndex(index);
				showView(index);
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees the event before normal dispatch, and the event still reaches the
		// children.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 更新消息，把未读消息置为已读
	 * 
	 * @param intent
	 */
	private void updateMessageNum(Intent intent) {
		// 传递过来的内容
		String cid = intent.getStringExtra("updateCid");

		// 自带的信息
		String phoneNub = sp
				.getSecrecyString(SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PHONE_NUMBER);

		// 更新消息时，记录日志
		LogBussinessInfo logBussinessInfo = new LogBussinessInfo();
		logBussinessInfo.cid = cid;

		LogUtil.optEventLog("0_5",
				"3_8",
				logBussinessInfo);

		// The log entry is always written; the database row is updated only when both cid and
		// phone number are present.
		if (!StringUtil.isNull(cid) && !StringUtil.isNull(phoneNub)) {
			contentDao.updateContent(cid, phoneNub);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		if (sp == null) {
			sp = new SessionPreference(this);
		}
		if (contentDao == null) {
			contentDao = new ContentDao(this);
		}
		// 把新传入的消息置为已读
		updateMessageNum(intent);
	}

	@Override
	protected void onDestroy() {
		// The mid is chosen the same way as on entry before the exit log is written.
		if (intentIsCombo) {
			setMid("0_3");
		} else {
			setMid("0_2");
		}
		optOutLog();
		super.onDestroy();

		// Called after super.onDestroy.
		BMCCService2xApplication.getApplicationInstance()
				.EnsureMainUIRunning();
	}
}
