/*
 * Fetches notices for the user's brand and area in the background and lists their titles; a tapped
 * notice opens SimpleDetailActivity with its Content passed as an extra. If the first request
 * leaves result null, the background task waits 6 seconds and tries once more. finishInUIThread
 * copies the fetched content list into noticeList, which the row callbacks read.
 */
package com.tordefen.ms.ui.infoSearch;

import android.content.Intent;
import android.os.Bundle;

import com.tordefen.ms.domain.Content;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.preference.SessionPreference.SessionPreferenceType;
import com.tordefen.ms.ui.base.HB_BaseCommonListActivity;

import java.util.List;

public class NoticeActivity extends HB_BaseCommonListActivity {

    public static String INTENT_NOTICE_DETAIL = "intent_notice_detail";
    public static String INTENT_NOTICE_DETAIL_LIST = "intent_notice-detail_list";

    public List<Content> noticeList;
    private Result result;

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
    	setMid("2_10");
        super.prepareForUIWidget(savedInstanceState);
    }

    @Override
    protected int numberOfRows() {
    	return noticeList == null ? 0: noticeList.size();
    }

    @Override
    protected String textOfRow(int row) {
    	Content c = noticeList.get(row);
        // A null entry gives a null row text rather than failing.
        return c == null ? null: c.title;
    }

    @Override
    protected String textOfHead() {
        return null;
    }

    @Override
    protected String textOfFoot() {
        return null;
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return true;
    }

    @Override
    protected Result excuteTaskInBackground() {
    	doSyncData();
        // result is still null only if the first query threw or returned null; the single retry
        // comes 6000 ms later, and its outcome is returned whatever it is.
        if(result == null) {
        	try {
        		Thread.sleep(6000);
        	} catch(InterruptedException e){
        		
        	}
            doSyncData();
        }
        return result;
    }

    private void doSyncData() {
        SessionPreference sessionPref = new SessionPreference(this);
        ApiInterface api = ApiService.getInstance();
        String brandCode = sessionPref.getString(SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME);
        String areaCode = sessionPref.getString(SessionPreferenceType.SESSION_PREFERENCE_AREA_CODE);
        String tokendId = sessionPref.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
        try {
            // Passes the token, brand and area codes with the arguments 0 and 20; an exception
            // leaves result unchanged.
            result = api.queryNoticeList(tokendId, brandCode, areaCode, 0, 20);
        } catch (Exception e) {
        	
        }
    }

    @Override
    protected void finishInUIThread(Result response) {
        // Reads the result field rather than the response argument; noticeList is replaced only
        // when a content list came back, so a failed load keeps any earlier list.
        if (result != null && result.getContentList() != null) {
            noticeList = result.getContentList();
        }
        super.finishInUIThread(response);
    }

    @Override
    protected String textOfNavReturn() {
        return "返回";
    }

    @Override
    protected String textOfNav() {
        return "移动公告";
    }

    @Override
    protected void invokeItemClick(int row) {
        super.invokeItemClick(row);
        Intent intent = new Intent(this, SimpleDetailActivity.class);

        intent.putExtra(INTENT_NOTICE_DETAIL, noticeList.get(row));
        
        // Tells the detail screen to log its entry and exit under mid "2_10_1".
        intent.putExtra(SimpleDetailActivity.IS_REPORT_LOG, true);
        intent.putExtra(SimpleDetailActivity.DETAIL_MID, "2_10_1");
        startActivity(intent);
    }


}
