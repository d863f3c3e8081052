/*
 * Lists four fixed VIP menu entries: instructions, points exchange, coupons and the airport list.
 * The background task builds vipData, where each entry is a map whose "name", "img" and "intent"
 * keys are read by the row text, row icon and click callbacks. The list is refreshed once the task
 * finishes.
 */
package com.tordefen.ms.ui.index;

import android.content.Intent;
import android.os.Bundle;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 名称：VIPHomeActivity<br>
 * 描述：VIP主页<br>
 * 
 */

public class VIPHomeActivity extends BaseCommonListActivity
{

    private List<Map<String, Object>> vipData;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setMid("1_1");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isNeedBackgroundTask()
    {
        return true;
    }

    @Override
    protected int numberOfRows()
    {
        // There are zero rows until getData has built the list.
        return null == vipData ? 0 : vipData.size();
    }

    @Override
    protected String textOfRow(int row)
    {
        // Rows past the end give null text; the stored value is cast to String.
        return row < numberOfRows()?(String) vipData.get(row).get("name"):null;
    }

    @Override
    protected int imageOfRow(int row){
        // Uses the same bound check and returns 0 as the icon for rows past the end; the stored
        // drawable id is unboxed from Integer.
        return row < numberOfRows()?(Integer) vipData.get(row).get("img"):0;
    }


    @Override
    protected String textOfHead()
    {
        return null;
    }

    @Override
    protected String textOfFoot()
    {
        return null;
    }

    @Override
    protected BaseResponse excuteTaskInBackground()
    {
        getData();
        // No server call is made, so there is no response to return.
        return null;
    }

    @Override
    protected boolean isShowErrorDialog()
    {
        return false;
    }

    /**
     * 
     * 
     * @Description: 获取vip的主显示项
     * 
     */
    private void getData()
    {
        // A fresh list is built on every run and replaces the earlier one rather than adding to
        // it.
        vipData = new ArrayList<Map<String, Object>>();

        Map<String, Object> item = new HashMap<String, Object>();
        item.put("name", getResources().getString(R.string.vip_instruction));
        item.put("img", R.drawable.vip_instruction);
        Intent intent = new Intent(this, VIPInstructionActivity.class);
        item.put("intent", intent);
        vipData.add(item);


        item = new HashMap<String, Object>();
        item.put("name", getResources().getString(R.string.vip_home_exchange));
        item.put("img", R.drawable.vip_exchange_ico);
        Intent intent1 = new Intent(this, VIPExchangeActivity.class);
        item.put("intent", intent1);
        vipData.add(item);

        Map<String, Object> item2 = new HashMap<String, Object>();
        item2.put("name", getResources().getString(R.string.vip_home_coupon));
        item2.put("img", R.drawable.vip_coupon_ico);
        Intent intent2 = new Intent(this, VIPCouponActivity.class);
        item2.put("intent", intent2);
        vipData.add(item2);

        Map<String, Object> item3 = new HashMap<String, Object>();
        item3.put("name", getResources().getString(R.string.vip_home_airport));
        item3.put("img", R.drawable.vip_airport_ico);
        Intent intent3 = new Intent(this, AirportListActivity.class);
        item3.put("intent", intent3);
        vipData.add(item3);


    }

    @Override
    protected void invokeItemClick(int row)
    {
        // Starts the Intent stored under "intent" for that row, so the row index must lie within
        // vipData.
        Intent intent = (Intent)vipData.get(row).get("intent");
        startActivity(intent);
    }

    @Override
    protected void finishInUIThread(BaseResponse response)
    {
        super.finishInUIThread(response);
        // The refresh runs after the base handling so that the list shows the rows just built.
        refreshCommonList();
    }

    @Override
    protected String textOfNavReturn()
    {
        return getString(R.string.common_return);
    }

    @Override
    protected String textOfNav()
    {
        return getString(R.string.vip_home_title);
    }
    
}
