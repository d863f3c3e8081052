/*
 * Shows an e-book reading screen as a list of seven reading categories, with a text header above
 * and, below it, a panel for a reader client app and a button for more reading content. The
 * parallel lists titles and intenturls are filled in onCreate before the base list activity sets
 * up, and a tapped row index picks the entry at the same position in both. Tapping the client
 * panel launches the installed package, or offers a dialog whose confirm opens a download page in
 * the browser. The button builds a URL that carries the encrypted login phone number and opens it
 * in ServiceUseBrowserActivity, while resume and pause write paired timing log entries.
 */
package com.tordefen.ms.ui.iLife;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.ui.more.DialogShow;
import com.tordefen.ms.util.DesUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.TripleDES;
import com.tordefen.ms.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机阅读
 */
public class PhoneReadActivity extends BaseCommonListActivity {
    /** 跳转到二级页面的内容 */
    public static final String PARAM_CONTENT = "content";

    /**
     * Package that checkBjMobileWifiApp looks for and the footer panel launches; packageURL is the
     * page opened when that package is not installed.
     */
    private String packageName = "com.ophone.reader.ui";
    private String packageURL = "http://a.10086.cn/pams2/l/s.do?gId=100011707101377100000009645300000013959&c=1528&j=l&p=72&src=90.110009.0090";
    /**
     * Row labels and their target URLs, kept in the same order: index i of titles pairs with index
     * i of intenturls, so both lists must be edited together.
     */
    List<String> titles;
    List<String> intenturls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both lists are built before super.onCreate so they already exist if the base class asks
        // for row counts or labels while it sets up; numberOfRows dereferences titles directly.
        initTitles();
        initIntentUrls();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isShowNavBar() {
        return false;
    }

    /**
     * The text-based nav, head and foot callbacks all return null, and the header and footer
     * content is supplied as views by viewOfHead and viewOfFoot instead.
     */
    @Override
    protected String textOfNavReturn() {
        return null;
    }

    @Override
    protected String textOfNav() {
        return null;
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
    protected View viewOfHead() {
        TextView tv = new TextView(this);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(18);
        // The four leading spaces indent the first line of the paragraph.
        tv.setText("    "+"手机阅读为您提供各类电子书内容、包括图书、杂志、漫画等，您可以通过wap方式或是下载客户端方式进行阅读。");
        LinearLayout v = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels (15 left and top), not dip-scaled like the button margins
        // in viewOfFoot.
        params.setMargins(15, 15, 0, 0);
        v.addView(tv, params);
        return v;
    }

    @Override
    protected View viewOfFoot() {

        final ImageView image = new ImageView(this);
        image.setBackgroundResource(R.drawable.icon_phone_read);
        // The ids 1 and 2 let the RelativeLayout rules below place the title and the description
        // relative to the icon and the title; they only need to be unique within this layout.
        image.setId(1);

        TextView tv = new TextView(this);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(15);
        tv.setText("一款集阅读、互动、购买购买实体书多种功能于一体的阅读类软件，支持android1.6以上版本");

        TextView title = new TextView(this);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setText("手机阅读客户端:");
        title.setId(2);

        RelativeLayout v = new RelativeLayout(this);
        RelativeLayout.LayoutParams imagerp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imagerp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        imagerp.leftMargin = 15;
        imagerp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        imagerp.topMargin = 10;
        v.addView(image, imagerp);

        RelativeLayout.LayoutParams titlerp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Id 1 is the icon, so the title sits to its right.
        titlerp.addRule(RelativeLayout.RIGHT_OF, 1);
        titlerp.topMargin = 5;
        titlerp.leftMargin = 5;
        v.addView(title, titlerp);

        RelativeLayout.LayoutParams textrp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textrp.addRule(RelativeLayout.RIGHT_OF, image.getId());
        // The description goes right of the icon and under the title, so it forms a two-line text
        // block beside the image.
        textrp.addRule(RelativeLayout.BELOW, title.getId());
        textrp.leftMargin = 5;
        textrp.rightMargin = 15;
        v.addView(tv, textrp);

        // The whole panel, not only the icon, takes the click.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 添加耗时事件点
                optEventLog("0_4", "3_174", null);

                // getLaunchIntentForPackage returns null for a package with no launcher activity,
                // and in that case the tap does nothing.
                if (checkBjMobileWifiApp()) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    // Otherwise the user is asked: confirming opens packageURL with ACTION_VIEW,
                    // usually in a browser, and cancelling does nothing.
                    DialogShow dialog = new DialogShow(PhoneReadActivity.this);
                    dialog.setIntentActivityListener(new DialogShow.intentActivityListener() {
                        @Override
                        public void ialistener() {
                            Intent intentInstall = new Intent(Intent.ACTION_VIEW);
                            intentInstall.setData(Uri.parse(packageURL));
                            startActivity(intentInstall);
                        }
                    });
                    dialog.setCancelEventListener(new DialogShow.cancelEventListener() {
                        @Override
                        public void celistener() {
                        }
                    });
                    dialog.show();
                    dialog.setMessage("您的手机未发现该应用，是否立即下载？（如开始下载后浏览器未能自动关闭，请您手动点击手机“返回”进行关闭即可）");
                }
            }
        });

        // The footer stacks the client panel and the button vertically.
        LinearLayout linear = new LinearLayout(this);
        linear.setOrientation(LinearLayout.VERTICAL);

        linear.addView(v);

        // 更多阅读内容
        Button btn = new Button(this);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    new DesUtil();
                    // The final target is this base URL, then ?u= with the encrypted phone number,
                    // then &c=6.
                    StringBuffer sb = new StringBuffer("http://203.0.113.44/vgopread/readWapIndex.do");
                    // The phone number of the logged-in user, read from the login preferences.
                    String phone = new LoginPreference(PhoneReadActivity.this).
                            getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER);
                    // The number is encrypted with TripleDES and Base64-encoded, then appended as
                    // the u parameter.
                    String base64Encode = TripleDES.encryptAndBase64(phone, "REPLACE_WITH_3DES_KEY".getBytes());
                    sb.append("?u=").append(base64Encode).append("&c=6");
                    Intent intent = new Intent(PhoneReadActivity.this, ServiceUseBrowserActivity.class);
                    ContentBean content = new ContentBean();
                    content.name = "更多阅读内容";
                    content.url = sb.toString();
                    Log.d("url", sb.toString());
                    // The browser screen gets a ContentBean with name and url under the key
                    // param_content, whereas row taps send the URL and the title as separate
                    // strings.
                    intent.putExtra("param_content", content);
                    startActivity(intent);

                } catch (Exception e) {
                    // Any failure in reading, encrypting or starting the activity is printed here,
                    // and the user stays on this screen.
                    e.printStackTrace();
                }
            }
        });
        btn.setBackgroundResource(R.drawable.style_button6_selector);
        btn.setText("更多阅读内容");
        btn.setTextSize(18);
        btn.setTextColor(getResources().getColor(R.drawable.color_white));
        LinearLayout.LayoutParams btnLayParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are 20dp on the left, top and right, converted to pixels for the current
        // density; the bottom margin is zero.
        btnLayParam.setMargins(ViewUtil.dipToPx(20, getResources()), ViewUtil.dipToPx(20, getResources()),
                ViewUtil.dipToPx(20, getResources()), 0);
        btnLayParam.gravity = Gravity.CENTER;
        linear.addView(btn, btnLayParam);

        return linear;

    }

    /**
     * Seven labels from string resources; the last row is opened under a different title in
     * invokeItemClick.
     */
    private void initTitles() {
        titles = new ArrayList<String>();
        titles.add(getString(R.string.hisory_mility));
        titles.add(getString(R.string.fashion_woman));
        titles.add(getString(R.string.new_book));
        titles.add(getString(R.string.urban_romance));
        titles.add(getString(R.string.fantasy));
        titles.add(getString(R.string.phone_read));
        titles.add(getString(R.string.more_phone_reak));
    }

    /**
     * Seven URLs that match titles by position; the last one is the general reading index that row
     * 6 opens.
     */
    private void initIntentUrls() {
        intenturls = new ArrayList<String>();
        intenturls.add("http://wap.cmread.com/iread/wml/p/lishijunshi.jsp?nid=1020&cm=S1000014");
        intenturls.add("http://wap.cmread.com/iread/wml/p/shishangnvpin.jsp?nid=1032&cm=S1000014");
        intenturls.add("http://wap.cmread.com/iread/wml/p/xinshusudi1.jsp?nid=8139996&cm=S1000014");
        intenturls.add("http://wap.cmread.com/iread/wml/p/dushiyanqing.jsp?nid=1004&cm=S1000014");
        intenturls.add("http://wap.cmread.com/iread/wml/p/xuanhuanxianxia.jsp?nid=1042&cm=S1000014");
        intenturls.add("http://wap.cmread.com/iread/wml/p/sanyuan.jsp?nid=376319&cm=S1000014");
        intenturls.add("http://read.10086.cn/index");
    }

    @Override
    protected int numberOfRows() {
        return titles.size();
    }

    @Override
    protected String textOfRow(int row) {
        // A row at or past the list size gives null rather than throwing.
        return row < numberOfRows() ? titles.get(row) : null;
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        // The rows come from local lists, so no background load is requested.
        return false;
    }

    @Override
    protected BaseResponse excuteTaskInBackground() {
        return null;
    }

    @Override
    protected void invokeItemClick(int row) {
        String title;
        // Row 6, the last entry, opens with a fixed browser title, while every other row reuses
        // its list label.
        if (row == 6) {
            title = "精彩阅读WAP";
        } else {
            title = titles.get(row);
        }

        // 添加耗时事件点
        optEventLog("0_4_1", "3_172", null);

        // The browser screen receives the URL and the title as plain strings; row must lie within
        // 0 to 6, or intenturls.get throws.
        Intent intent = new Intent(PhoneReadActivity.this, ServiceUseBrowserActivity.class);
        intent.putExtra("phone_read_url", intenturls.get(row));
        intent.putExtra("phone_read_title", title);
        startActivity(intent);
    }


    private boolean checkBjMobileWifiApp() {
        PackageInfo info = null;
        try {
            // getPackageInfo throws NameNotFoundException when packageName is not installed, and
            // that case is mapped to false.
            info = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
            e.printStackTrace();
        }
        return (info != null) ? true : false;
    }

    // 查看耗时
    @Override
    protected void onResume() {
        // Paired entries for 0_4_1, with flag 0 here and flag 1 in onPause, bracket each period
        // the screen is visible.
        LogUtil.optLog("0_4_1", 0);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtil.optLog("0_4_1", 1);
        super.onPause();
    }

    @Override
    protected boolean isOpenLog() {
        return false;
    }
}
