/*
 * Shows one business, identified by a ContentBean and a type code passed in the intent, under a
 * two-tab segment control. Tab 0 holds a settings or reading screen chosen by type, and tab 1
 * holds a share screen; each is started by the local activity manager and embedded in one
 * FrameLayout. prepareForUIWidget reads the extras, wires the buttons and hides all three panels.
 * The background task then refreshes the bean by name and sets the static ordered and trialing
 * flags from its tag. finishInUIThread loads tab 0, and TitleSet picks which panel to show from
 * those flags; horizontal flings move between the tabs.
 */
package com.tordefen.ms.ui.iLife;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.bean.LogListItemInfo;
import com.tordefen.ms.http.BizDetailsRequestInterface;
import com.tordefen.ms.http.QueryUserCareFriendInterface;
import com.tordefen.ms.http.impl.BizDetailsRequestImpl;
import com.tordefen.ms.http.impl.QueryUserCareFriendImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.http.response.UserCareFriendResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivityGroup;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.businessManage.CommonSuggestActivity;
import com.tordefen.ms.ui.businessManage.TopBusinessHelper;
import com.tordefen.ms.ui.custom.SegmentControlView;
import com.tordefen.ms.ui.index.ShareActivity;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

/***
* 
* 业务详情    已预定、试用 
*
*/

public class BusinessDetailOrderActivity extends BaseActivityGroup implements SegmentControlView.OnItemClickListener, View.OnTouchListener, GestureDetector.OnGestureListener{

	public static final String IS_ORDERED = "isordered";
	/**
	 * Static, so every instance shares these flags and other screens can read them through the
	 * getters; the most recent background task to finish decides their value.
	 */
	private static boolean isordered = false;
	private static boolean trialing = false;
	private TextView title;
	private ContentBean content;
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_CONTENT = "content";
	/**
	 * Types 5 and 6 use the read panel; types 1 to 4 use the order or ordered panel; any other
	 * value, including the default 0, matches no tab-0 screen.
	 */
	public static final int PARAM_TYPEREAD = 5;
	public static final int PARAM_TYPE_ANIME = 6;
	public static final int PARAM_TYPE_QQT = 1;
	public static final int PARAM_TYPE_LDTX = 2;
	public static final int PARAM_TYPE_ZNYD = 3;
	public static final int PARAM_TYPE_FHM = 4;
	private Button back;
	private Button rightBtn;
	private RelativeLayout navigation;
	private RelativeLayout order_service;
	private RelativeLayout is_order_service;
	private RelativeLayout read_service;
	private Button btn_order;
	private Button btn_read;
	private TextView btn_read_tv;
	private int type;
	private TextView business_text;
	private boolean finish = false;	// 防止第一次启动Activity：ue（onCreate）→ui（onResume）之后又重新启动一次UI
	private UserCareFriendResponse userCareFriendResponse;//亲情通设置的信息
	private SegmentControlView mSegmentControl;
	private FrameLayout mBaseLayout;
	private GestureDetector mGestureDetector;
	private boolean intentIsCombo = false;
	private SessionPreference pref;

	public static boolean get_is_ordered() {
		return isordered;
	}
	
	public static boolean isTrialing() {
		return trialing;
	}
	
	@Override
	protected boolean needToRefreshInResume() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume comes right after prepareForUIWidget, which has already applied
		// TitleSet; later resumes apply it again so the panels match the current static flags.
		if(finish) {
			TitleSet();
		}
		finish = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setMid("0_4");
		setContentView(R.layout.business_detail_order_activity);
		registerBusinessStatusReciver();
		// Must exist before any touch arrives, because dispatchTouchEvent passes every event to
		// it.
		mGestureDetector = new GestureDetector(this);
		Intent intent = getIntent();
		// Precondition: this extra must be present, because initNavigation, TitleSet, the click
		// handlers and the background task all dereference content without a null check.
		content = (ContentBean) intent.getSerializableExtra(PARAM_CONTENT);
		type = intent.getIntExtra(PARAM_TYPE, 0);
		// Reset here because the background task only ever sets trialing to true and never clears
		// it.
		trialing = false;
		initNavigation();
	}
	
	private void initNavigation() {
		pref = new SessionPreference(this);
		navigation = (RelativeLayout) findViewById(R.id. navigation);
		order_service = (RelativeLayout) findViewById(R.id.order_service);
		is_order_service = (RelativeLayout) findViewById(R.id.is_order_service);
		read_service = (RelativeLayout) findViewById(R.id.read_service);
		business_text = (TextView) findViewById(R.id.business_text);
		
		//右边按钮
		rightBtn = (Button) navigation.findViewById(R.id.s_nav_common_right_btn);
		rightBtn.setText("意见创意");
		rightBtn.setVisibility(View.GONE);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessDetailOrderActivity.this, CommonSuggestActivity.class);
				intent.putExtra("INTENT_KEY_COMMON_SUGGEST_TITLE", "意见创意");
				ArrayList<String> msgList = new ArrayList<String>();
				msgList.add("此业务实用性较低");
				msgList.add("此业务使用不方便");
				msgList.add("此业务资费较高");
				intent.putStringArrayListExtra("INTENT_KEY_COMMON_SUGGEST_LIST", msgList);
				intent.putExtra("INTENT_KEY_SUGGEST_BEAN", content);
				startActivity(intent);
			}
		});
		
		// For types 1 to 6 this also overwrites content.name with a fixed name, which the title
		// below and the server request in excuteTaskInBackground then use.
		TitleSet();
		
		// Hides whichever panel TitleSet just showed, so no panel appears until finishInUIThread
		// runs TitleSet again after loading.
		read_service.setVisibility(View.GONE);
		is_order_service.setVisibility(View.GONE);
		order_service.setVisibility(View.GONE);
				
		back = (Button) navigation.findViewById(R.id. s_nav_common_return);
		back.setText(getString(R.string. common_return));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_order = (Button) findViewById(R.id. btn_order);
		
		
		btn_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogBussinessInfo logBussinessInfo=new LogBussinessInfo();
				logBussinessInfo.cid=content.cid;
				// Both flags are logged as the strings "1" or "0".
				logBussinessInfo.experienced=TopBusinessHelper.isTryed(content)?"1":"0";
				logBussinessInfo.ordered=TopBusinessHelper.isOrdered(content)?"1":"0";
				optEventLog(null,"3_10",logBussinessInfo);
				boolean isLogin = pref.isLogin();
				if (isLogin) {
					Intent intent = new Intent(getApplicationContext(), BusinessOrComboDetailActivity.class);
					intent.putExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN", content.name);
					startActivity(intent);
				} else {
					Intent intent = new Intent(BusinessDetailOrderActivity.this, LoginActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN", content.name);
					intent.putExtra("KEY_ACTION_BUNDLE_AFTER_LOGIN", b);
					intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", BusinessOrComboDetailActivity.class);
					startActivity(intent);
				}
			}
		});
		btn_read_tv = (TextView)findViewById(R.id. btn_read_tv);
		// Types other than 5 and 6 keep the label defined in the layout.
		if (type == PARAM_TYPEREAD) {
			btn_read_tv.setText(R.string. read_service);
		} else if (type == PARAM_TYPE_ANIME) {
			btn_read_tv.setText(R.string.anime_service);
		}
		btn_read = (Button) findViewById(R.id. btn_read);
		btn_read.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogBussinessInfo logBussinessInfo=new LogBussinessInfo();
				logBussinessInfo.cid=content.cid;
				logBussinessInfo.experienced=TopBusinessHelper.isTryed(content)?"1":"0";
				logBussinessInfo.ordered=TopBusinessHelper.isOrdered(content)?"1":"0";
				optEventLog(null,"3_10",logBussinessInfo);
				Intent intent = new Intent(BusinessDetailOrderActivity.this, PhoneReadCheckActivity.class);
				// For types other than 5 and 6, no type extra is added.
				if (type == PARAM_TYPEREAD) {
					intent.putExtra(PARAM_TYPE, PARAM_TYPEREAD);
				} else if(type == PARAM_TYPE_ANIME) {
					intent.putExtra(PARAM_TYPE, PARAM_TYPE_ANIME);
				}
					startActivity(intent);
			}
		});
		
		//中间标题
		title = (TextView)navigation.findViewById(R.id. s_nav_common_text);
		title.setText(content.name);
		
		mSegmentControl = (SegmentControlView) findViewById(R.id.business_detail_order_segment);
		mSegmentControl.setOnItemClickListener(this);
		mBaseLayout = (FrameLayout) findViewById(R.id.business_detail_order_base_layout);
	}

	@Override
	protected void prepareForBackgroundTask() {
	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}

	@Override
	protected BaseResponse excuteTaskInBackground() {
		// A local preference that shadows the field; it is used only to read the session token.
		SessionPreference pref = new SessionPreference(this);
		String tokenid = pref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		
		BizDetailsRequestInterface api1 = new BizDetailsRequestImpl(getBaseContext());
		// The lookup is by content.name, which TitleSet has already replaced with the fixed name
		// for types 1 to 6.
		ContentResponse resp1 = api1.bizDetails(tokenid, content.name);
		if (resp1 != null && resp1.contentBeanList != null) {
			// Each returned bean's fields are copied over content, so the last bean wins for every
			// copied field; name is not copied and keeps its value.
			Iterator<ContentBean> iter = resp1.contentBeanList.iterator();
			ContentBean _bean = null;
			while (iter.hasNext()) {
				_bean = iter.next();
				content.tag=_bean.tag;
				content.cid=_bean.cid;
				content.outercid = _bean.outercid;
				content.title=_bean.title;
				content.text=_bean.text;
				content.img=_bean.img;
				content.url=_bean.url;
				content.phoneLink=_bean.phoneLink;
				content.type=_bean.type;
				content.text=_bean.text;
				content.suboutercid=_bean.suboutercid;
				content.sDate=_bean.sDate;
				content.eDate=_bean.eDate;
				content.remark=_bean.remark;
				content.bizTag=_bean.bizTag;
				content.summary=_bean.summary;
				content.summary_fee=_bean.summary_fee;
				content.totalname=_bean.totalname;
				content.contentSecBeanList=_bean.contentSecBeanList;
				// Runs for each returned bean, so the last bean in the list decides the ordered
				// state. A null tag counts as not ordered.
				isordered = content.tag != null && content.tag.indexOf("ordered") != -1;
				if(!isordered && content!=null){
						// Trialing is set only when the bean is not ordered and its tag contains
						// "trialing"; it stays true for later beans until prepareForUIWidget runs
						// again.
						if(!StringUtil.isNull(content.tag)&&content.tag.indexOf("trialing")!=-1){
							// 如果是未订购业务，并且是试用中的业务，则为试用中的状态
							trialing = true;
						}
				}
			}
		}
		
		// Only type 1 fetches this; for other types userCareFriendResponse stays null and is read
		// only in the type-1 branch of onItemClick.
		if (type == PARAM_TYPE_QQT) {
			QueryUserCareFriendInterface queryUserCareFriendHttp = new QueryUserCareFriendImpl();
			userCareFriendResponse = queryUserCareFriendHttp.queryUserCareFriend(tokenid);
		}
		
		// May be null; finishInUIThread ignores the response and builds the UI anyway.
		return resp1;
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {
		// Tab 0 is always loaded first, whatever the response held; TitleSet then shows the panel
		// that matches the flags.
		onItemClick(0);
		TitleSet();
	}

	@Override
	public void onItemClick(int index) {
		// Stored so that taps and onFling step from the tab actually shown.
		this.index = index;
		if (index == 0) {
			if (type == PARAM_TYPE_QQT) {
				Intent intent = new Intent(this, QQTSettingActivity.class);
				intent.putExtra("content", content);
				intent.putExtra("userCareFriend",userCareFriendResponse);
				addFrameLayoutView("tab1", intent);
				business_text.setText("使用下面的功能前，请先开通亲情通业务。目前您尚未开通。");
			}else if (type == PARAM_TYPE_LDTX) {
				Intent intent = new Intent(this, LDTXSettingActivity.class);
				intent.putExtra("content", content);
				addFrameLayoutView("tab1", intent);
				business_text.setText("使用下面的功能前，请先开通来电提醒业务。目前您尚未开通。");
			}else if (type == PARAM_TYPE_ZNYD) {
				Intent intent = new Intent(this, ZNYDSettingActivity.class);
				intent.putExtra("content", content);
				addFrameLayoutView("tab1", intent);
				business_text.setText("使用下面的功能前，请先开通智能应答业务。目前您尚未开通。");
			}else if (type == PARAM_TYPE_FHM) {
				Intent intent = new Intent(this, FHMSettingActivity.class);
				intent.putExtra("content", content);
				addFrameLayoutView("tab1", intent);
				business_text.setText("使用下面的功能前，请先开通副号码业务。目前您尚未开通。");
			}else if (type == PARAM_TYPEREAD) {
				Intent intent = new Intent(this, PhoneReadActivity.class);
				intent.putExtra("content", content);
				addFrameLayoutView("tab1", intent);
			}else if (type == PARAM_TYPE_ANIME) {
				Intent intent = new Intent(this, PhoneAnimeActivity.class);
				intent.putExtra("content", content);
				addFrameLayoutView("tab1", intent);
			}
		}else if (index == 1) {
			// The summary is added, followed by a Chinese comma, only when it is non-empty.
			String summary = "";
			if (content != null && !StringUtil.isNull(content.summary)) {
				summary = content.summary + "，";
			}
			ArrayList<String> shareList = new ArrayList<String>();;
			String str = "业务";
			// Chooses the noun before the comma. A non-combo bean gets "业务"; a combo gets "套餐"
			// unless its name already ends with "套餐", in which case it gets nothing. For example,
			// a combo named "A" produces totalname + "套餐，".
			if (intentIsCombo(content)) {
				if (content !=null && content.name.endsWith("套餐")){
					str = "";
				} else {
					str = "套餐";
				}
			}
			str += "，";
			shareList.add("河北移动的" + content.totalname + str + "用着挺不错的，" + summary + "强力推荐！");
			shareList.add("Hi，我一直在用河北移动的" + content.totalname + str + "真的挺实用的，" + summary + "你也开通一个用用吧~");
			shareList.add("好东西要大家分享！我最近新开通了河北移动的" + content.totalname + str + "又好用又实惠，" + summary + "你也赶紧开通吧！");
			
			LogListItemInfo object=new LogListItemInfo();
			object.item_cid=content.cid;
			
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("share_cid", content.cid);
			intent.putStringArrayListExtra("share_info_list", shareList);
			intent.putExtra("show_navigator", false);
			intent.putExtra("key_mid", "0_4_2");
			addFrameLayoutView("tab2", intent);
		}
	}

	/**
	 * Removes whatever tab view is present, then embeds the decor view of the child activity
	 * started under tabName so it fills the frame; focus is requested so the embedded content
	 * receives input.
	 */
	private void addFrameLayoutView(String tabName, Intent intent) {
		mBaseLayout.removeAllViews();
		mBaseLayout.addView(getLocalActivityManager().startActivity(tabName, intent).getDecorView(), FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		mBaseLayout.setFocusable(true);
		mBaseLayout.requestFocus();
	}

	/**
	 * Rewrites content.name for types 1 to 6, so the bean passed to child screens carries the
	 * fixed name. It then shows the read panel for types 5 and 6, and otherwise shows the ordered
	 * or order panel depending on isordered.
	 */
	private void TitleSet() {
		switch (type) {
		case PARAM_TYPE_QQT:
			content.name = "亲情通";
			break;
		case  PARAM_TYPE_LDTX:
			content.name = "来电提醒";
			break;
		case PARAM_TYPE_ZNYD:
			content.name = "智能应答";
			break;
		case PARAM_TYPE_FHM:
			content.name = "副号码";
			break;
		case PARAM_TYPEREAD:
			content.name = "手机阅读";
			break;
		case PARAM_TYPE_ANIME:
			content.name = "手机动漫";
			break;
		default:
			break;
		}
		if (type == PARAM_TYPEREAD || type == PARAM_TYPE_ANIME) {
			read_service.setVisibility(View.VISIBLE);
			order_service.setVisibility(View.GONE);
			is_order_service.setVisibility(View.GONE);
		}else {
			// The ordered branch shows is_order_service and reveals the suggestion button.
			if (isordered) {
				is_order_service.setVisibility(View.VISIBLE);
				order_service.setVisibility(View.GONE);
				read_service.setVisibility(View.GONE);
				rightBtn.setVisibility(View.VISIBLE);
			}else {
				order_service.setVisibility(View.VISIBLE);
				is_order_service.setVisibility(View.GONE);
				read_service.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before normal dispatch, so flings are caught even over
		// embedded child views that consume touches.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	//单指横向滑动切换标签，设置拖动宽度检测
	private static final int MIN_START_OFFSET = 50;
	/**
	 * A fling whose vertical drift is larger than this, in pixels, does not switch tabs.
	 */
	private static final int MIN_VALID_OFFSET = 100;
	/**
	 * Current tab, 0 or 1; shared by onItemClick and onFling.
	 */
	private int index = 0;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Example: a fling from x=300 to x=200 with 40 px of vertical drift passes this check (40
		// ≤ 100), and because 100 > 50 it counts as leftward, moving from tab 0 to tab 1. A fling
		// with 120 px of vertical drift returns true without switching.
		if (Math.abs(e2.getY() - e1.getY()) > MIN_VALID_OFFSET) {
			return true;
		} else if (e1.getX() - e2.getX() > MIN_START_OFFSET) {
			// Any nonzero horizontal velocity is enough; the index bounds keep the tab within 0 to
			// 1.
			if (Math.abs(velocityX) > 0 && index < 1) {
				index++;
				// Moves the segment control's selection to the new index, then loads that tab's
				// content directly.
				mSegmentControl.forceClickButtonAtIndex(index);
				onItemClick(index);
				return true;
			}
		} else if (e2.getX() - e1.getX() > MIN_START_OFFSET) {
			if (Math.abs(velocityX) > 0 && index > 0) {
				index--;
				mSegmentControl.forceClickButtonAtIndex(index);
				onItemClick(index);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touched view still handles the event itself.
		mGestureDetector.onTouchEvent(event);
		return false;
	}
	
	/**
	 * Only a true result is cached; a false result is worked out again on each call. For example,
	 * a remark containing "ISCOMBO=YES" makes this return true from then on.
	 */
	private boolean intentIsCombo(ContentBean bean) {
		if (intentIsCombo) return intentIsCombo;
		intentIsCombo = bean != null && (bean.remark != null && bean.remark.indexOf("ISCOMBO=YES") != -1);
		return intentIsCombo;
	}
}
