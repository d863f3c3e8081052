/*
 * Hosts two embedded child screens under a segment control: tab 0 runs
 * BusinessToExperienceActivity and tab 1 runs ExperiencedBusinessActivity. A segment click or a
 * horizontal fling selects the tab. Both paths call showView, which empties the frame and starts
 * the chosen child through the local activity manager, and both record the tab in index. Every
 * touch also reaches the gesture detector through dispatchTouchEvent, so flings work over the
 * child screens.
 */
package com.tordefen.ms.ui.businessManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivityGroup;
import com.tordefen.ms.ui.custom.SegmentControlView;
import com.tordefen.ms.util.LogUtil;

public class FreeTrialActivity extends BaseActivityGroup implements SegmentControlView.OnItemClickListener, View.OnTouchListener, GestureDetector.OnGestureListener
{

	private SegmentControlView mSegmentControl;

	private FrameLayout mBaseLayout;

	/**
	 * The tab currently shown. The fling handler keeps it within 0..1, and showView treats any
	 * non-zero value as tab 1.
	 */
	private int index = 0;

	private GestureDetector mGestureDetector;
	
	private RelativeLayout navigation;
	private Button back;
	private TextView title;

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState)
	{

		setMid("3_2");
		this.setContentView(R.layout.free_trial_activity);
		// The activity itself is the gesture listener that receives the fling callbacks.
		mGestureDetector = new GestureDetector(this);
		initNavigation();
		initWidget();
		showView(0);
		index = 0;
	}
	private void initNavigation()
	{
		navigation = (RelativeLayout) findViewById(R.id.navigation);
		back = (Button) navigation.findViewById(R.id.s_nav_common_return);
		back.setText(getString(R.string.common_return));
		back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (LogUtil.isDebugEnabled())
				{
					LogUtil.LogD(FreeTrialActivity.class, "退出免费体验");
				}
				FreeTrialActivity.this.finish();
			}
		});
		title = (TextView)findViewById(R.id.s_nav_common_text);
		title.setText(getString(R.string.free_trial));
		Button rightButton  = (Button) navigation.findViewById(R.id.s_nav_common_right_btn);
		rightButton.setVisibility(View.GONE);
	}
	private void initWidget()
	{

		mSegmentControl = (SegmentControlView) findViewById(R.id.free_trial_segment);
		mSegmentControl.setOnItemClickListener(this);
		mBaseLayout = (FrameLayout) findViewById(R.id.free_trial_base_layout);
	}

	/**
	 * This group runs no background load of its own.
	 */
	@Override
	protected boolean isNeedBackgroundTask()
	{

		return false;
	}

	@Override
	protected BaseResponse excuteTaskInBackground()
	{

		return null;
	}

	@Override
	protected void prepareForBackgroundTask()
	{

	}

	@Override
	protected void finishInUIThread(BaseResponse message)
	{

	}

	@Override
	public void onItemClick(int index)
	{

		showView(index);
		// The index is stored after showView so later flings start from the tab the user picked.
		this.index = index;
	}

	/**
	 * 显示指定序号的标签页
	 * 
	 * @param index 标签页序号
	 */
	private void showView(int index)
	{

		// Removing old content leaves a single child window in the frame. The fixed ids tab0 and
		// tab1 let the local activity manager reuse a child already started under that id.
		mBaseLayout.removeAllViews();
		if (index == 0)
		{

			// 可体验业务
			Intent intent = new Intent(this, BusinessToExperienceActivity.class);
			mBaseLayout.addView(getLocalActivityManager().startActivity("tab0", intent).getDecorView(),
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		}
		else
		{

			// 已体验业务
			Intent intent = new Intent(this, ExperiencedBusinessActivity.class);
			mBaseLayout.addView(getLocalActivityManager().startActivity("tab1", intent).getDecorView(),
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{

		// 触摸事件交给手势分析,手势事件返回值不使用
		mGestureDetector.onTouchEvent(ev);
		// Events still continue through normal dispatch to the child views.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e)
	{

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{

		// 手势上下偏移最大值
		if (Math.abs(e2.getY() - e1.getY()) > 100)
		{

			// A fling drifting more than 100 pixels vertically is consumed without switching tabs.
			return true;
		}
		
		// e1:第1个ACTION_DOWN MotionEvent
		// e2:最后一个ACTION_MOVE MotionEvent
		// velocityX:X轴上的移动速度，像素/秒
		// velocityY:Y轴上的移动速度，像素/秒
		// 向左滑
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0 && index < 1)
		{
			// A left swipe of more than 50 pixels moves forward only from tab 0. For example, x
			// going from 300 to 200 gives 100 > 50, so index 0 becomes 1 and the segment control
			// is set to match.
			index = index + 1;
			mSegmentControl.forceClickButtonAtIndex(index);
			showView(index);
		}
		else if ((e2.getX() - e1.getX() > 50) && Math.abs(velocityX) > 0 && index > 0)
		{
			// A right swipe mirrors this and moves from tab 1 back to tab 0.
			index = index - 1;
			mSegmentControl.forceClickButtonAtIndex(index);
			showView(index);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		mGestureDetector.onTouchEvent(event);
		// Returning false lets the view handle the touch as well.
		return false;
	}
}
