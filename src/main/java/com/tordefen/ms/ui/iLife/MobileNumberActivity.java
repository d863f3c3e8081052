/*
 * Shows a fixed list of three phone entries with a fee note as the footer text. prepareForUIWidget
 * builds two parallel lists, display titles and phone numbers, before the base class sets up the
 * list. Tapping a row places a call to the number at the same index. No background task is used.
 */
package com.tordefen.ms.ui.iLife;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class MobileNumberActivity extends BaseCommonListActivity {

    /**
     * Parallel to intenturls: the title at index i labels the number at index i.
     */
    List<String> titles;
    
    List<String> intenturls;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page id must be set before super.onCreate.
        setMid("4_8");
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        // Both lists are filled before the base setup, so numberOfRows and textOfRow have data
        // when queried.
        initTitles();
        initIntentUrls();
        super.prepareForUIWidget(savedInstanceState);
    }
    
    @Override
    protected String textOfNav() {
        return "常用电话";
    }
    
    @Override
    protected String textOfNavReturn() {
        return "返回";
    }
    
    @Override
    protected int numberOfRows() {
        return titles.size();
    }
    
    @Override
    protected String textOfRow(int row) {
        // Returns null for any row at or past the list size.
        return row < numberOfRows() ? titles.get(row) : null;
    }
    
    @Override
    protected String textOfHead() {
        return null;
    }
    
    @Override
    protected String textOfFoot() {
        return "温馨提示：\n12580电话服务资费：按照您当前所属的运营商现行通话费标准收取基本通话费，不收取额外的服务费、信息费。";
    }
    
    /**
     * With no background task, excuteTaskInBackground returns null.
     */
    @Override
    protected boolean isNeedBackgroundTask() {
        return false;
    }
    
    @Override
    protected BaseResponse excuteTaskInBackground() {
        return null;
    }
    
    @Override
    protected void invokeItemClick(int row) {
    	// ACTION_CALL places the call directly rather than opening the dialer. Row 1, for example,
    	// calls "tel:12580".
    	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + intenturls.get(row)));
        startActivity(intent);
    }
    
    private void initTitles() {
        titles = new ArrayList<String>();
        titles.add("拨打10086");
        titles.add("12580,一按我帮您");
        titles.add("移动充值电话");
    }
    
    private void initIntentUrls(){
        intenturls = new ArrayList<String>();
        intenturls.add("10086");
        intenturls.add("12580");
        intenturls.add("13800138000");
    }
    
    @Override
    protected View viewOfFoot() {
        // 底部整体布局
        TextView tv = new TextView(this);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(15.0f);
        tv.setText("12580电话服务资费：按照您当前所属的运营商现行通话费标准收取基本通话费，不收取额外的服务费、信息费。");
        tv.setBackgroundResource(R.drawable.bg_list_view_foot);
        
        RelativeLayout v = new RelativeLayout(this);
        
        RelativeLayout.LayoutParams titlerp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titlerp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
        titlerp.topMargin = 100;
        v.addView(tv, titlerp);
        return null;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
