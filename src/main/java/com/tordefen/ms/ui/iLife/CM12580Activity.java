/*
 * Lists eight fixed placeholder strings in a ListActivity whose rows fade in and slide in from the
 * right. Nothing is shown until refreshData sets the background and builds the adapter.
 */
package com.tordefen.ms.ui.iLife;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tordefen.ms.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CM12580Activity extends ListActivity {
	
	private ListView listView;
	private RelativeLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ilife_list_activity);
		listView = getListView();
		layout = (RelativeLayout) findViewById(R.id.ilife_layout_bg);
	}
	
	/**
	 * Must be called after onCreate, because it uses the layout and the list view assigned there.
	 */
	public void refreshData() {
		layout.setBackgroundResource(R.drawable.ilife_12580_background);
		initListView();
	}
	
	/* 初始化ListView */
	private void initListView() {
		listView.setDivider(null);// 去掉ListView分割线
		listView.setAdapter(new ArrayAdapter<String>(
				CM12580Activity.this,
				R.layout.ilife_list_item,
				R.id.ilife_list_item_title,
				getData()));
		setAnimation();
	}
	
	/* ListView测试数据 */
	private List<String> getData() {
		List<String                                     > dataList = new ArrayList<String>();
		dataList.add("测试数据1");
		dataList.add("测试数据2");
		dataList.add("测试数据3");
		dataList.add("测试数据4");
		dataList.add("测试数据5");
		dataList.add("测试数据6");
		dataList.add("测试数据7");
		dataList.add("测试数据8");
		return dataList;
	}
	
	/* ListView动画效果 */
	private void setAnimation() {
		// The alpha fade takes 50 ms, and the slide moves each row from one row-width to the right
		// back to its place over 550 ms.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(550);
		set.addAnimation(animation);
		// The set's duration is its longest animation, 550 ms, so a delay of 0.5 starts each row
		// about 275 ms after the one before it.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		listView.setLayoutAnimation(controller);
	}
}
