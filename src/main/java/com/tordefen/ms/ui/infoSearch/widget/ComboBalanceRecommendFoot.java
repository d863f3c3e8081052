/*
 * Builds the footer of the plan-balance screen, which promotes one recommended app. The
 * constructor inflates the layout, then fills a single list row from AppManagerUtil's shared
 * excitingAppList and wires up its button. Only the entry at index 1 is shown. Its button opens
 * the app when it is installed, and otherwise opens a store page in ServiceUseBrowserActivity.
 */
package com.tordefen.ms.ui.infoSearch.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ExcitingAppBean;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;
import com.tordefen.ms.util.AppManagerUtil;

import java.util.List;

/**
 * 
 * @ClassName: ComboBalanceRecommendFoot
 * @Description: 套餐余量精彩应用推荐底部
 *
 */
public class ComboBalanceRecommendFoot extends LinearLayout{
	/**  上下文*/
	private Context mcontext;
	private View view;
	/**
	 * Holds the list object that AppManagerUtil.excitingAppList refers to at construction time;
	 * entry 1 is the one this footer displays.
	 */
	private List<ExcitingAppBean> appList;
	
	public ComboBalanceRecommendFoot(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		// Inflation must come first, because initFootWedgit looks up its child views inside view.
		initControl();
		initFootWedgit();
	}
	
	/**
	 * 
	 * @Title: initControl
	 * @Description: 初始化组建
	 * @return void
	 */
	private void initControl(){
		view = LayoutInflater.from(mcontext).inflate(R.layout.is_combo_balance_recommend_foot,this,true);
	}
	/**
	 * 
	 * @Title: initFootWedgit
	 * @Description: 初始化底部条目
	 * @return void
	 */
	private void initFootWedgit(){
		// Refreshes the shared list, including each entry's isExisted flag, before it is read. The
		// list must hold at least two entries, because every lookup below uses index 1.
		AppManagerUtil.getExistAppList(mcontext);
		appList = AppManagerUtil.excitingAppList;
		RelativeLayout  linear = (RelativeLayout)view.findViewById(R.id.exciting_app_list_item);
		ImageView appIcon = (ImageView) 	linear.findViewById(R.id.s_section_list_item_image);
		TextView appName = (TextView) linear.findViewById(R.id.s_section_list_item_title);
		TextView description = (TextView) linear.findViewById(R.id.s_section_list_item_detail);
		RatingBar ratingBar = (RatingBar)linear.findViewById(R.id.ratingBar);
		Button appBtn = (Button) linear.findViewById(R.id.s_section_list_item_arrow);
		
		appBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isExisted is read when the button is tapped, so the branch follows the entry's
				// state at that moment, while the button's label and background were chosen at
				// construction.
				if (!appList.get(1).isExisted) {
					ContentBean contentBean = new ContentBean();
					contentBean.url = "http://appstore.example/inet.jsp?channelID=002";
					contentBean.name = appList.get(1).appName;
					Intent intent = new Intent(mcontext, ServiceUseBrowserActivity.class);
					intent.putExtra("param_content", contentBean);
					mcontext.startActivity(intent);
				}else{
					// getLaunchIntentForPackage returns null when the package has no launchable
					// activity, so nothing is started in that case.
					Intent intent = mcontext.getPackageManager().getLaunchIntentForPackage(appList.get(1).packageName);
					if (intent != null) {
						mcontext.startActivity(intent);
					}
				}
			}
		});
		
		appIcon.setBackgroundResource(appList.get(1).iconDrawableId);
		appName.setText(appList.get(1).appName);
		description.setText(appList.get(1).description);
		ratingBar.setRating(appList.get(1).starNums);
		if (appList.get(1).isExisted) {
			appBtn.setBackgroundResource(R.drawable.open_button_selector);
			appBtn.setTextColor(getResources().getColor(R.drawable.color_white));
			appBtn.setText("打开");
		}else{
			appBtn.setBackgroundResource(R.drawable.download_button_selector);
			appBtn.setTextColor(getResources().getColor(R.drawable.color_white));
			appBtn.setText("下载");
		}
	}
}
