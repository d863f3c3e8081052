/*
 * Hosts two embedded tabs inside an ActivityGroup: personalised recommendations at index 0 and
 * common packages at index 1. The segment control or a horizontal fling switches between them. A
 * background task fetches recommended content for the session token and brand, then splits it by
 * column into two lists. finishInUIThread chooses the start tab from the launch extras and login
 * state, then force-clicks the segment. onItemClick stores the index and rebuilds the frame
 * through showView, which starts the child activity through the LocalActivityManager with the
 * current list serialised in its intent. onResume refreshes data when the personalised tab is
 * active and the user was logged out at the last check.
 */
package com.tordefen.ms.ui.businessManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.QueryRecCombizRequestInterface;
import com.tordefen.ms.http.impl.QueryRecCombizRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivityGroup;
import com.tordefen.ms.ui.custom.SegmentControlView;
import com.tordefen.ms.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopBusinessActivity extends BaseActivityGroup implements SegmentControlView.OnItemClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {
	
	private SegmentControlView mSegmentControl;
	private FrameLayout mBaseLayout;
	private SessionPreference sp;
	private GestureDetector mGestureDetector; // 手势识别类
	private RelativeLayout navigation;
	private Button back;
	private TextView title;	  
	/**
	 * This flag is read once in finishInUIThread, then reset, so later fetches follow the login
	 * rule instead.
	 */
	private boolean fromIndexHome = false;//是否从首页入口点击
	private boolean showRecommendUsage = false;//是否显示个性化推荐
    public static final String FROM_INDEX_HOME = "from_index_home";
    public static final String SHOW_RECOMMEND_USAGE = "show_recommend_usage";
	/**
	 * Only 0 (personalised) and 1 (common) are used. The default of 1 means the common tab shows
	 * unless a rule picks 0.
	 */
	private int index = 1;

	/**
	 * Both lists are filled by the background task and read by showView. They are cleared only on
	 * a successful response, so a failed fetch keeps the previous contents.
	 */
	private List<ContentBean> listOfPersonal = new ArrayList<ContentBean>();
	private List<ContentBean> listOfCommon = new ArrayList<ContentBean>();
	
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		setMid("3_1");
		setContentView(R.layout.top_business_activity);
		
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra(FROM_INDEX_HOME)) {
				fromIndexHome = intent.getBooleanExtra(FROM_INDEX_HOME, false);
			}
			if (intent.hasExtra(SHOW_RECOMMEND_USAGE)) {
				showRecommendUsage = intent.getBooleanExtra(SHOW_RECOMMEND_USAGE, false);
			}
		}
		mGestureDetector = new GestureDetector(this); // 构造手势对象
		sp = new SessionPreference(this);
		
		// A logged-in user who did not come from the home page starts on the personalised tab.
		// finishInUIThread may still override this.
		if (!fromIndexHome && sp.isLogin()) {
			index = 0;
		}
		// 注册登录登出的广播接收者
		registerBusinessStatusReciver();
		initNavigation();
		initWidget();
	}
	
	/**
	 * 导航条初始化
	 */
	private void  initNavigation(){
		navigation = (RelativeLayout) findViewById(R.id.navigation);
		back = (Button) navigation.findViewById(R.id.s_nav_common_return);
		back.setText(getString(R.string.common_return));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogD(FreeTrialActivity.class, "退出热门业务");
				}
				finish();
			}
		});
		title = (TextView) findViewById(R.id.s_nav_common_text);
		title.setText(getString(R.string.top_recommend));
		Button right = (Button) navigation.findViewById(R.id.s_nav_common_right_btn);
		right.setVisibility(View.GONE);
	}
	
	private void initWidget(){
		mSegmentControl = (SegmentControlView) findViewById(R.id.top_business_segment);
		mSegmentControl.setOnItemClickListener(this);
		mBaseLayout = (FrameLayout) findViewById(R.id.top_business_base_layout);
	}
	
	private void showView(int index) {
		// The previous tab's decor view is removed first, so the frame holds only one tab at a
		// time.
		mBaseLayout.removeAllViews();
		
		if (index == 0) {
			
			Intent intent_0 = new Intent(this,RecommendUsageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(RecommendUsageActivity.KEY, (Serializable) listOfPersonal);
			intent_0.putExtras(bundle);
			// Without FLAG_ACTIVITY_CLEAR_TOP, LocalActivityManager keeps an existing "tab0"
			// activity whose intent matches by filterEquals, which ignores extras. A re-shown
			// personalised tab can therefore keep the list it was first started with.
			mBaseLayout.addView(this.getLocalActivityManager().startActivity("tab0",intent_0).getDecorView(),LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		} else {
			
			Intent intent_1 = new Intent(this,CommonUsageActivity.class);
			// CLEAR_TOP makes LocalActivityManager destroy and recreate "tab1" on each switch, so
			// the common tab always receives the current listOfCommon.
			intent_1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putSerializable("CommonUsage", (Serializable) listOfCommon);
			intent_1.putExtras(bundle);
			mBaseLayout.addView(this.getLocalActivityManager().startActivity("tab1",intent_1).getDecorView(),LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
	}
	
	@Override
	protected void prepareForBackgroundTask() {
		// Records the login state just before each fetch; onResume later compares against this
		// value.
		preLoginCondition = sp.isLogin();
	}

	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}

	/**
	 * Holds the login state at the last fetch or resume and is updated at the end of every
	 * onResume.
	 */
	private boolean preLoginCondition = false;
	@Override
	protected void onResume() {
		boolean curLoginCondition = new SessionPreference(this).isLogin();
		// For example, a user on tab 0 who was logged out goes to log in and returns:
		// preLoginCondition is false, so the data is fetched again. Any resume on tab 0 while
		// still logged out also refetches.
		if (index == 0 && !preLoginCondition) {
			refreshData();
		}
		preLoginCondition = curLoginCondition;
		super.onResume();
	}

	
	/**
	 * 获取热门业务业务信息
	 */
	@Override
	protected BaseResponse excuteTaskInBackground() {
		QueryRecCombizRequestInterface request = new QueryRecCombizRequestImpl(this);
		String tokenId = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
		String brand = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME);
		// A missing token is sent as an empty string. The brand is passed as read, even if null.
		if (tokenId == null) { tokenId = ""; }
		ContentResponse response = request.queryRecCombiz(tokenId,brand);
		// When the response is null or not OK, the lists stay as they were and the response is
		// returned unchanged.
		if (response != null && response.resultInfoBean.isOK()) {
			listOfCommon.clear();
			listOfPersonal.clear();
			
			for (ContentBean contentBean : response.contentBeanList) {
				if (contentBean.tag != null && LogUtil.isDebugEnabled()) {
					LogUtil.LogD(TopBusinessActivity.class, contentBean.tag);
				}
				if ("combodetail".equals(contentBean.column)) {
					// An entry is kept only if its tag is non-null and does not contain "disable".
					// For example, tag "hot,disable" is dropped, and a null tag is dropped too.
					if (contentBean.tag != null && contentBean.tag.indexOf("disable") == -1) {
						listOfCommon.add(contentBean);
					}
				} else if ("bizinfodetail".equals(contentBean.column)) {
					if (contentBean.tag != null && contentBean.tag.indexOf("disable") == -1) {
						listOfPersonal.add(contentBean);
					}
				}
			}
			if (LogUtil.isDebugEnabled()) {
				LogUtil.LogD(TopBusinessActivity.class, "个性化信息个数为:" + listOfPersonal.size());
				LogUtil.LogD(TopBusinessActivity.class, "通用信息个数为:" + listOfCommon.size());
			}
			return response;	
			
		}
		return response;
	}

	@Override
	protected void finishInUIThread(BaseResponse response) {
		// The home-page extras decide the tab only on the first completion. After that, the else
		// branch applies.
		if (fromIndexHome) {
			if (showRecommendUsage) {
				index = 0;
				firstIn = false;
			}else{
				index = 1;
			}
			fromIndexHome = false;
		}else{
			// 未登录时，默认为通用服务
			if (!sp.isLogin()) {
				// A logged-out user is forced onto the common tab, while a logged-in user keeps
				// the current index.
				index = 1;
			}
		}
		// This runs after every fetch, so the chosen tab is redrawn with the freshly split lists.
		mSegmentControl.forceClickButtonAtIndex(index);
	}
	
	// 手势识别实现的接口 start

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	/**
	 * 手势识别
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling that moves more than 100 px vertically is consumed without switching tabs.
		if (Math.abs(e2.getY() - e1.getY()) > 100) {
			return true;
		}
			// A leftward fling of more than 50 px moves from tab 0 to tab 1, and a rightward one
			// moves from 1 to 0. For example, a swipe from x=300 to x=200 on tab 0 selects tab 1,
			// and the same swipe on tab 1 does nothing.
			if ((e1.getX() - e2.getX()) > 50 && Math.abs(velocityX) > 0 && index < 1) {
				index = 1;
				mSegmentControl.forceClickButtonAtIndex(index);
			} else if ((e2.getX() - e1.getX()) > 50 && Math.abs(velocityX) > 0 && index >0) {
				index = 0;
				mSegmentControl.forceClickButtonAtIndex(index);
			}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	// 手势识别实现接口 end

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touched view still handle the event after the detector has seen
		// it.
		mGestureDetector.onTouchEvent(event);
		return false;
	}

	@Override
	public void onItemClick(int index) {
		// The index is stored before showView, so onFling and onResume see the tab now showing.
		this.index = index;
		showView(index);
	}
	
	private boolean firstIn = true;
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event reaches the detector before normal dispatch, so flings are recognised even
		// when child views consume the touches.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev); // 手势识别需要修改的地方
	}
}
