/*
 * Shows a full-screen pager of guide images and records in shared preferences that the guide has
 * been shown. Each page is an ImageView built from the image array, and tapping a page moves to
 * the next one or, on the last page, ends the activity. A page-change listener also ends the
 * activity when the user keeps dragging on the last page.
 */
package com.tordefen.ms.ui.tab;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.custom.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：启动时引导主界面
 */
public class FirstGuideActivity extends Activity {

	private static String TAG = "HelpActivity";
	private ViewPager mPager;

	private MyPagerAdapter mpAdapter;

	private List<View> listViews = null;

	private int image[] = { R.drawable.guide_page1, R.drawable.guide_page2,
			R.drawable.guide_page3};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first_guide_activity);
		initViewPager();
		// The flag is saved as soon as the guide opens, so it counts as shown even if the user
		// leaves early.
		setSplash();
	}

	private void  initViewPager(){
		//the View in ViewPager
		listViews = new ArrayList<View>();
		
		int size = image.length;
		for(int i=0;i<size;i++){
			listViews.add(getImageView(i));
		}

		// get VPager
		mPager = (ViewPager) findViewById(R.id.help_vPager);

		//set Adapter 
		mpAdapter = new MyPagerAdapter(listViews);
		mPager.setAdapter(mpAdapter);

		mPager.setCurrentItem(0);
		
		//set change OnPageChange listener
		mPager.setOnPageChangeListener(new MyOnPagerChangeListener());

	}


	private View getImageView(final int index) {
		ImageView iv = new ImageView(this);
		iv.setBackgroundResource(image[index]);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(lp);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each listener keeps its own index: with three images, taps on pages 0 and 1 go
				// to pages 1 and 2, and a tap on page 2 finishes.
				if(index!=image.length-1){
					mPager.setCurrentItem(index+1);
				}else{
					finish();
				}

			}
		});
		return iv;

	}
	
	
	
	/**
	 * custom OnPageChange Listener
	 */
	public  class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener{

		private boolean isFirstScroll =false ;
		private boolean isFirstIn = true;
		@Override
		public void onPageScrollStateChanged(int arg0) {
			Log.d(TAG, "arg0~~~~~~:" + arg0);//状态state
            // State 1 is dragging; each new drag resets isFirstIn.
            if (arg0 == 1) {//如果开始滚动  
            	isFirstScroll = true;
            	isFirstIn = true;
            } else {  
            	isFirstScroll = false;  
            }   

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			//positionOffset 偏移百分比  
			 //positionOffsetPixels 偏移值  
		    if (isFirstScroll && arg0 == image.length-1 && arg1 == 0f  
		            && arg2 == 0) {  
		        // During one drag, the first callback showing the last page at zero offset only
		        // clears isFirstIn; any later one finishes the activity.
		        if (!isFirstIn) {
		        	finish();  
		        } else {  
		        	isFirstIn = false;//第一次进入
		        }
		    }  

		}

		@Override
		public void onPageSelected(int arg0) {
			Log.d(TAG, "arg0+++++:" + arg0);				

		}

	}
	
	/**
	 * 记录引导页已展示
	 */
	public void setSplash() {
		// Mode 0 is private to this app.
		SharedPreferences pref = getBaseContext()
				.getSharedPreferences(
						"checkSplash", 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("Splash", true);
		editor.commit();
	}


}
