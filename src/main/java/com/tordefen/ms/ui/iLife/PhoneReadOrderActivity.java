/*
 * Lists the packages of the reading service (type 5) or the anime service (type 6) and opens a
 * detail screen for the tapped one. prepareForUIWidget reads type from the Intent and builds both
 * lists before the base class setup runs, because every list callback reads them. Any other type
 * gives empty lists, so there are no rows and the nav title is blank. A tap sends only the row's
 * label to BusinessOrComboDetailActivity.
 */
package com.tordefen.ms.ui.iLife;

import android.content.Intent;
import android.os.Bundle;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class PhoneReadOrderActivity extends BaseCommonListActivity {
    /**
     * 5 or 6 selects the content; the value is 0 when the extra is missing.
     */
    private int type;
    List<String> titles;
    List<String> intenttitle;
    List<String> intenturls;

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        // The order matters: type first, then the lists that depend on it, then the base setup.
        type = getIntent().getIntExtra("type", 0);
        initTitles();
        initIntentUrls();
        super.prepareForUIWidget(savedInstanceState);
    }

    // 设置标题
    @Override
    protected String textOfNav() {
        // Gives an empty string, not null, for any type other than 5 or 6.
        String title = "";
        if (type == 5) {
            title = "手机阅读";
        } else if (type == 6) {
            title = "手机动漫";
        }
        return title;
    }

    // 设置返回按钮上的文字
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
        return row < numberOfRows() ? titles.get(row) : null;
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
        return false;
    }

    @Override
    protected BaseResponse excuteTaskInBackground() {
        return null;
    }

    @Override
    protected void invokeItemClick(int row) {
        // Only the row label is sent, so the detail screen gets no ContentBean and no URL from
        // this tap.
        Intent intent = new Intent(getApplicationContext(), BusinessOrComboDetailActivity.class);
        //将intent跳转至下级页面
        String title = titles.get(row);
        intent.putExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN", title);
        startActivity(intent);
    }

    private void initTitles() {

        titles = new ArrayList<String>();
        // Type 5 yields six reading categories and type 6 yields four anime ones; this count is
        // what numberOfRows returns.
        if (type == 5) {
            titles.add(getString(R.string.hisory_mility));
            titles.add(getString(R.string.fashion_woman));
            titles.add(getString(R.string.new_book));
            titles.add(getString(R.string.urban_romance));
            titles.add(getString(R.string.fantasy));
            titles.add(getString(R.string.phone_read));
        } else if (type == 6) {
            titles.add(getString(R.string.daily_smile));
            titles.add(getString(R.string.comic_world));
            titles.add(getString(R.string.jk_animation));
            titles.add(getString(R.string.newsletter_world));
        }
    }

    private void initIntentUrls() {
        intenturls = new ArrayList<String>();
        // These URLs follow the same positions as titles for each type: six reading URLs or four
        // anime URLs.
        if (type == 5) {
            intenturls.add("http://wap.cmread.com/iread/wml/p/lishijunshi.jsp?nid=1020&cm=S1000014");
            intenturls.add("http://wap.cmread.com/iread/wml/p/shishangnvpin.jsp?nid=1032&cm=S1000014");
            intenturls.add("http://wap.cmread.com/iread/wml/p/xinshusudi1.jsp?nid=8139996&cm=S1000014");
            intenturls.add("http://wap.cmread.com/iread/wml/p/dushiyanqing.jsp?nid=1004&cm=S1000014");
            intenturls.add("http://wap.cmread.com/iread/wml/p/xuanhuanxianxia.jsp?nid=1042&cm=S1000014");
            intenturls.add("http://wap.cmread.com/iread/wml/p/sanyuan.jsp?nid=376319&cm=S1000014");
        } else if (type == 6) {
            intenturls.add("http://wap.dm.10086.cn/X/o/14144/541688/mv00?a=/content/MagezineContent&contentFlag=2&contentID=200000000278&categoryID=6515698370");
            intenturls.add("http://wap.dm.10086.cn/X/o/14144/541688/mv00?a=/content/MagezineContent&contentFlag=1&contentID=200000000279&categoryID=6515697949");
            intenturls.add("http://wap.dm.10086.cn/X/o/14144/541688/mv00?a=/content/MagezineContent&contentFlag=4&contentID=200000000281&categoryID=6515698617");
            intenturls.add("http://wap.dm.10086.cn/X/o/14144/541688/mv00?a=/content/MagezineContent&contentFlag=3&contentID=200000000280&categoryID=6515698609");
        }

    }


}
