/*
 * Shows a web page inside the app with a title bar and a toolbar for back, forward and refresh or
 * stop, taking the page and title from Intent extras. onCreate reads the extras and may report an
 * enter-page log. It builds the widgets through initWidgets and setWidgetsAction, then picks the
 * URL in a fixed order: the static PR_URL, then the url extra, then the serialized ContentBean's
 * url, which may get an encrypted phone-number parameter added first. WebViewClient callbacks
 * drive the toolbar: onPageStarted switches it to loading mode and onPageFinished restores it
 * through hideProgressBar. onResume creates the sp and contentDao objects that updateMessageNum
 * needs, so onNewIntent depends on an earlier onResume having run.
 */
package com.tordefen.ms.ui.iLife;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogActionInfo;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.dao.ContentDao;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogStatistic;
import com.tordefen.ms.util.LogTask;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.TripleDES;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ServiceUseBrowserActivity extends Activity {
    // 跳转intent携带参数，标题
    public  static final  String      IN_PARAM_TITLE            ="in_param_title";
    // 跳转intent携带参数，url
    public  static final  String      IN_PARAM_URL              ="in_param_url";
    //  用于日志数据采集
    public static final String IS_REPORT_LOG = "IS_REPORT_LOG";
    /**
     * Read only when IS_REPORT_LOG is true; the value is kept in mid and sent with both the enter
     * and leave events built by optLog.
     */
    public static final String WEB_MID = "WEB_MID";

    private WebView               webView;
    private Button                backButton;
    private Button                nextButton;
    private Button                refreshButton;
    private Button                navReturn;
    private TextView              navTitle;
    private ProgressBar           progressbar;

    // 直接将跳转信息从intent中传入
    public static String PR_URL,PR_TITLE;

    // 传递参数
    public static final String PARAM_CONTENT = "param_content";

    // 请求URL，标题
    private String url;
    /**
     * Both url and title are set only when their extras exist and stay null otherwise;
     * setWidgetsAction tests title against null to choose the return button label.
     */
    private String title;

    // 由调用页，通过Intent携带参数过来
    private String mid;
    //  添加调用页面的特定信息,默认不填加
    public static final String KEY_ADD_PHONE_TO_CONTENT_URL = "key_add_phone_to_content_url";
    // 内容链接是否加密当前登录UID（手机号）参数
    private boolean mAddPhoneToContentUrl = false;

    /**
     * Created in onResume rather than onCreate, and created again on every resume;
     * updateMessageNum reads the logged-in phone number from it.
     */
    private SessionPreference sp;
    /**
     * Used only by updateMessageNum to mark a content item for the logged-in phone.
     */
    private ContentDao contentDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_use_browser_activity);

        Intent intent = getIntent();
        if(intent.hasExtra(IN_PARAM_TITLE))
        {
            title = intent.getStringExtra(IN_PARAM_TITLE);
        }
        if(intent.hasExtra(IN_PARAM_URL))
        {
            url = intent.getStringExtra(IN_PARAM_URL);
        }
        // Assigned on every create, so when the extras are missing the shared static fields are
        // reset to null instead of keeping values from an earlier launch.
        PR_URL = intent.getStringExtra("phone_read_url");
        PR_TITLE = intent.getStringExtra("phone_read_title");
        // 获取Intent参数
        Boolean reportLog = false;
        // This flag is read again in onDestroy, so the enter and leave events are always reported
        // as a pair for the same Intent.
        reportLog = intent.getBooleanExtra(IS_REPORT_LOG, false);
        // 查看是否上报日志信息
        if (reportLog) {
            // mid must be set before optLog runs, because optLog copies it into the event.
            mid = intent.getStringExtra(WEB_MID);
            // 打开网页日志
            optLog(OPT_IN_LOG);
        }

		/* widgets initialization */
        this.initWidgets();

		/* widgets action setting */
        this.setWidgetsAction();

        /* load View */
        try {
            // Every exception in this block is caught and dropped by the empty catch at its end,
            // so a failure after loadView leaves the page loading with no title set.
            ContentBean mContentBean = (ContentBean) getIntent().getSerializableExtra(PARAM_CONTENT);
            mAddPhoneToContentUrl = getIntent().getBooleanExtra(KEY_ADD_PHONE_TO_CONTENT_URL, false);
            // The parameter is added only when the flag is set, the bean exists and its url is not
            // empty.
            if(mAddPhoneToContentUrl && mContentBean != null && !StringUtil.isNull(mContentBean.url)){
                String encryptPasswd = "TRIPLE_DES_KEY_PLACEHOLDER";
                String contentUrl = mContentBean.url;
                String urlParamter = "?";
                if (contentUrl.contains("?")) {
                    urlParamter = "&";
                }

                String uid = new LoginPreference(this)
                        .getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER);
                // The phone number is passed to TripleDES.encryptAndBase64 with the bytes of the
                // key string.
                String encryptUID =
                        TripleDES.encryptAndBase64(uid, encryptPasswd.getBytes());
                try {
                    // The result is URL-encoded because Base64 output can contain '+', '/' and
                    // '=', which would be misread inside a query string. If the encoding throws,
                    // contentUrl stays without the mm parameter.
                    contentUrl = contentUrl + urlParamter + "mm="
                            + URLEncoder.encode(encryptUID, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The changed URL is written back to the bean, but it is loaded only in the last
                // branch below. PR_URL and the url extra both take precedence over it.
                mContentBean.url = contentUrl;
            }

            // 先判断是否跳转页面
            if (PR_URL != null) {
                // PR_URL wins whenever it is non-null, even if it is empty, while the url extra
                // must be non-empty.
                loadView(PR_URL);
            }
            else if (!StringUtil.isNull(url))
            {
                loadView(url);
            }
            else {
                if(LogUtil.isDebugEnabled())
                    LogUtil.LogD(ServiceUseBrowserActivity.class,
                                 "url is "+mContentBean.url);
                // The WebView stays hidden and a short toast appears when the bean has no URL.
                if (!StringUtil.isNull(mContentBean.url)) {
                    loadView(mContentBean.url);
                } else {
                    Toast.makeText(this, "读取URL失败", Toast.LENGTH_SHORT).show();
                }
            }

            // set title
            if (PR_TITLE != null) {
                navTitle.setText(PR_TITLE);
            }
            else if (!StringUtil.isNull(title))
            {
                navTitle.setText(title);
            }
            else if ("彩铃".equals(mContentBean.name)) {
                navTitle.setText("功能设置");
            }
            else if ("套餐资费".equals(mContentBean.name)) {
                navTitle.setText("套餐资费");
            }
            else {
                navTitle.setText(mContentBean.name);
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        // These objects must exist before updateMessageNum runs on the next line.
        sp = new SessionPreference(this);
        contentDao = new ContentDao(this);

        this.updateMessageNum(getIntent());
        //CMWAP 模式下 代码设置代理
        if (HttpUtil.isCMWAP()) {
            WebView.enablePlatformNotifications();
            webView.setHttpAuthUsernamePassword("10.0.0.172", "", "", "");
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Called on every stop, even though the matching enable call in onResume happens only in
        // CMWAP mode.
        WebView.disablePlatformNotifications();
        super.onStop();
    }

    /**
     * initialize widgets
     */
    private void initWidgets() {
        // navigator
        navReturn = (Button) findViewById(R.id.s_nav_common_return);
        navTitle = (TextView) findViewById(R.id.s_nav_common_text);
        // hidden right button
        View navRight = findViewById(R.id.s_nav_common_right_btn);
        navRight.setVisibility(View.GONE);

        // webview
        webView = (WebView) findViewById(R.id.service_use_browser_webview);
        // The WebView stays hidden until loadView makes it visible, so the screen stays blank when
        // no URL is found.
        webView.setVisibility(View.GONE);

        // btn
        backButton = (Button) findViewById(R.id.service_use_browser_toolbar_back);
        nextButton = (Button) findViewById(R.id.service_use_browser_toolbar_next);
        refreshButton = (Button) findViewById(R.id.service_use_browser_toolbar_refresh);
        progressbar = (ProgressBar) findViewById(R.id.service_use_browser_progressbar);

        // set default status
        backButton.setEnabled(false);
        backButton.setBackgroundResource(R.drawable.ic_browser_back_sel);
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(R.drawable.ic_browser_next_sel);

        // Matches the 0–100 range that onProgressChanged passes to setProgress.
        progressbar.setMax(100);
        // The refresh button's tag holds its mode: 0 means reload and 1 means stop. onPageStarted
        // sets it to 1 and hideProgressBar sets it back to 0, and the click handler reads it.
        refreshButton.setTag(0);
    }

    /**
     * hide progress bar
     */
    private void hideProgressBar()
    {
        // Runs when a page finishes. It enables back and forward from the WebView's current
        // history, each with its matching drawable, then returns the refresh button to reload
        // mode.
        if (this.webView.canGoBack()) {
            backButton.setEnabled(true);
            backButton.setBackgroundResource(R.drawable.bg_btn_browser_back);
        }else {
            backButton.setEnabled(false);
            backButton.setBackgroundResource(R.drawable.ic_browser_back_sel);
        }
        if (this.webView.canGoForward()) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.bg_btn_browser_next);
        }else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.ic_browser_next_sel);
        }
        progressbar.setVisibility(View.GONE);
        progressbar.setProgress(0);
        refreshButton.setBackgroundResource(R.drawable.bg_btn_browser_refresh);
        refreshButton.setTag(0);
    }

    @TargetApi(7)
    private void setWidgetsAction() {
        // set return button label
        if (PR_TITLE != null || title != null) {
            navReturn.setText(getString(R.string.common_return));
        }
        else {
            ContentBean mContentBean = (ContentBean) getIntent().getSerializableExtra(PARAM_CONTENT);
            if ("彩铃".equals(mContentBean.name)) {
                navReturn.setText("彩铃");
            }
            else if ("套餐资费".equals(mContentBean.name)) {
                navReturn.setText("首页");
            }
            else {
                navReturn.setText(getString(R.string.common_return));
            }
        }

        // navigator return
        navReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // set webview
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript is on, while caching and access to file and content URLs are off, so every
        // load is fetched again from the network.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning false makes the WebView load every link itself instead of passing it
                // to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Navigation is disabled while a page loads and is turned back on from the history
                // by hideProgressBar in onPageFinished.
                ServiceUseBrowserActivity.this.backButton.setEnabled(false);
                ServiceUseBrowserActivity.this.backButton.setBackgroundResource(R.drawable.ic_browser_back_sel);
                ServiceUseBrowserActivity.this.nextButton.setEnabled(false);
                ServiceUseBrowserActivity.this.nextButton.setBackgroundResource(R.drawable.ic_browser_next_sel);
                ServiceUseBrowserActivity.this.progressbar.setVisibility(View.VISIBLE);
                ServiceUseBrowserActivity.this.refreshButton.setBackgroundResource(R.drawable.bg_btn_browser_stop);
                ServiceUseBrowserActivity.this.refreshButton.setTag(1);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                ServiceUseBrowserActivity.this.hideProgressBar();
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.isDebugEnabled();
                // newProgress runs from 0 to 100, which matches the bar's max.
                ServiceUseBrowserActivity.this.progressbar.setProgress(newProgress);
            }

        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not handled here; the URL is handed to whatever activity can view
                // it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView.canGoForward())
                {
                    webView.goForward();
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the tag cannot be read as an Integer, tag stays 0 and the click reloads the
                // page.
                int tag = 0;
                try
                {
                    tag = (Integer)v.getTag();
                }
                catch(final Exception ex)
                {

                }
                if(tag == 0)
                {
                    webView.reload();
                }
                else if(tag == 1)
                {
                    webView.stopLoading();
                }
            }
        });
    }

    // load content url
    private void loadView(String name)
    {
        // Making the view visible here undoes the GONE set in initWidgets.
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(name);
    }

    @Override
    protected void onDestroy() {
        boolean reportLog = false;
        // onNewIntent never calls setIntent, so getIntent still returns the Intent that started
        // onCreate, and its flag matches the enter event.
        reportLog = getIntent().getBooleanExtra(IS_REPORT_LOG, false);
        // 查看是否上报日志信息
        if (reportLog) {
            // 离开网页日志
            optLog(OPT_OUT_LOG);
        }

        if(webView!=null)
        {
            // The WebView is destroyed and the field cleared before super.onDestroy.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        BMCCService2xApplication.getApplicationInstance().EnsureMainUIRunning();
    }


    private void updateMessageNum(Intent intent){
        // Marks the content given by the updateCid extra for the logged-in phone, but only when
        // both values are non-empty.
        String cid = intent.getStringExtra("updateCid");

        String loginedPhone = sp.getSecrecyString(SessionPreference.SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PHONE_NUMBER);
        if(!StringUtil.isNull(cid) && !StringUtil.isNull(loginedPhone)){
            contentDao.updateContent(cid, loginedPhone);
    	}
        //LogOpt
        if("msg_type_from_notif".equals(intent.getAction())){
            LogBussinessInfo logBussinessInfo = new LogBussinessInfo();
            logBussinessInfo.cid = cid;
            LogUtil.optEventLog("0_5", "3_8", logBussinessInfo);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs without calling setIntent, so later getIntent calls still see the first Intent.
        this.updateMessageNum(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The first press of Back steps back in the page history. Repeated key events, an empty
        // history and other keys go to the default handling, where Back closes the activity.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
    /**
     * These values pick the event id in optLog: OPT_IN_LOG gives "1" and OPT_OUT_LOG gives "2".
     */
    public static final int OPT_IN_LOG = 0;
    public static final int OPT_OUT_LOG = 1;

    // 网页类事件上报
    public void optLog(int optType) {
        // mid 是通过Intent携带参数传递过来的
        LogTask task = new LogTask();
        LogActionInfo logActionInfo = new LogActionInfo();
        logActionInfo.mid = mid;
        long time = System.currentTimeMillis();
        // The time is sent in whole seconds as text, for example 1234567 ms becomes "1234".
        logActionInfo.time = (time / 1000) + "";
        String eid = "";
        // Any other optType leaves eid as an empty string.
        switch (optType) {
            case OPT_IN_LOG: {
                // 进入页面日志
                eid = "1";
                break;
            }
            case OPT_OUT_LOG: {
                // 离开页面日志
                eid = "2";
                break;
            }
        }
        logActionInfo.eid = eid;
        // The empty LogTask and the filled LogActionInfo are handed together to the shared
        // LogStatistic instance.
        LogStatistic.getUniqueInstance().submitLogTask(task, logActionInfo);
    }
}
