/*
 * Shows a list of common service questions grouped by category, by filling in the hooks of
 * BaseCommonListActivity. excuteTaskInBackground sends a query built from alternating parameter
 * names and values. getNewContent then groups the returned ContentBeans into one ContentQA per
 * category and stores them in contentList. numberOfRows and textOfRow read that list, and a row
 * click passes the chosen ContentQA to QuestionHelperInfoActivity. contentList stays null until a
 * query succeeds.
 */
package com.tordefen.ms.ui.iLife;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.http.QueryContentRequestInterface;
import com.tordefen.ms.http.impl.QueryContentRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.util.Commons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceUseHelpActivity extends BaseCommonListActivity
{
    /**
     * One entry per distinct category, in the order each category first appears in the response.
     */
    private List<ContentQA> contentList;

    @Override
    protected boolean isOpenLog() {
        return false;
    }

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        super.prepareForUIWidget(savedInstanceState);
    }

    @Override
    protected String textOfNav() {
        return "业务常见问题";
    }

    @Override
    protected String textOfNavReturn() {
        return "返回";
    }

    @Override
    protected int numberOfRows() {
        // Gives zero rows before the background task has filled the list or after it failed.
        return ((contentList == null) ? 0 : this.contentList.size());
    }

    @Override
    protected String textOfRow(int row) {
        String category = null;
        if(contentList!=null)
        {
            ContentQA content = contentList.get(row);
            // The label is the category of the first bean seen in that group.
            category = content.content.category;

        }
        return  category;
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
    protected BaseResponse excuteTaskInBackground() {
        QueryContentRequestInterface qcr = new QueryContentRequestImpl(this
                .getBaseContext());
        ContentResponse result = null;
        try {
            SessionPreference sp = new SessionPreference(this);
            String tokenid = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
            // Names and values alternate in the list, for example "option" then "queryContent".
            // The tokenid pair is added only when a token is stored.
            List<String> paramlst = new ArrayList<String>();
            paramlst.add("customerService.action");
            paramlst.add("option");
            paramlst.add("queryContent");
            paramlst.add("column");
            paramlst.add("ywpzinfo");
            paramlst.add("fmtText");
            paramlst.add("0");

            if (!TextUtils.isEmpty(tokenid)) {
                paramlst.add("tokenid");
                paramlst.add(tokenid);
            }
            String param[] = new String[paramlst.size()];

            result = qcr.queryContent(paramlst.toArray(param));
            // If the call throws or returns no list, the exception is printed, contentList keeps
            // its previous value and result is returned, possibly null.
            contentList = getNewContent(result.contentBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Builds one ContentSecQA per bean from its title and second-level list, and collects them
     * under each bean's category. For example categories A, B, A give two rows: A with two entries
     * and B with one.
     */
    private List<ContentQA> getNewContent(List<ContentBean> contentList){
        List<ContentQA> mContentQAlst = new ArrayList<ContentQA>();
        HashMap<String, List<ContentSecQA>> hmp = new HashMap<String, List<ContentSecQA>>();
        for (int i = 0; i < contentList.size(); i++) {
            final ContentBean content = contentList.get(i);
            if(hmp.containsKey(content.category)){
                List<ContentSecQA> contentSecQALst = hmp.get(content.category);
                List<ContentSecBean> secList = content.contentSecBeanList;
                ContentSecQA ctSecQA = new ContentSecQA();
                ctSecQA.title = content.title;
                ctSecQA.setContentSeclst(secList);
                contentSecQALst.add(ctSecQA);
                for (int j = 0; j < mContentQAlst.size(); j++) {
                    // The ContentQA already holds the same list object as the map, so this sets a
                    // reference it already has.
                    if(mContentQAlst.get(j).content.category.equals(content.category)){
                        mContentQAlst.get(j).mContentSecQALst = contentSecQALst;
                    }
                }
            }
            else{
                List<ContentSecQA> contentSecQALst = new ArrayList<ContentSecQA>();
                ContentSecQA ctSecQA = new ContentSecQA();
                List<ContentSecBean> secList = content.contentSecBeanList;
                ctSecQA.title = content.title;
                ctSecQA.setContentSeclst(secList);
                contentSecQALst.add(ctSecQA);
                hmp.put(content.category, contentSecQALst);
                ContentQA mContentQA = new ContentQA();
                mContentQA.content = content;
                mContentQA.mContentSecQALst = contentSecQALst;
                mContentQAlst.add(mContentQA);

            }

        }
        return mContentQAlst;
    }

    @Override
    protected void invokeItemClick(int row) {
        ContentQA contentQA = this.contentList.get(row);
        // getNewContent always fills mContentSecQALst, so every row opens the detail screen.
        if (contentQA.mContentSecQALst!= null) {
            Intent intent = new Intent(this,
                    QuestionHelperInfoActivity.class);
            intent.putExtra(Commons.Intent_Content_QA_To_Detail,
                    contentQA);
            startActivity(intent);
        }
    }
}
