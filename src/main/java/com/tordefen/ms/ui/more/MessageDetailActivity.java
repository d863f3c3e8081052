/*
 * Shows one notification's title and body, taken from the launching intent's "title" and "text"
 * extras, and makes web addresses in the body clickable. initView binds the views and turns on
 * web-URL auto-linking before prepareForUIWidget sets the body, so the body comes back with
 * URLSpan marks that are then swapped for MyURLSpan. A clicked link opens either the in-app
 * browser screen or an external viewer, chosen by CouponActivity.getOpenFlag on the static remark
 * field; the static webTitle names the in-app page. No background work is done, so the three task
 * callbacks are empty.
 */
package com.tordefen.ms.ui.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;
import com.tordefen.ms.ui.index.CouponActivity;
import com.tordefen.ms.util.StringUtil;

public class MessageDetailActivity extends BaseActivity {

    /**
     * Static, so a nav title set by one instance stays for later instances until another nav title
     * replaces it; nothing here resets it to this default.
     */
    public static String webTitle = "通知详情";
    /**
     * Starts empty; on each link click its value goes to CouponActivity.getOpenFlag to choose how
     * the link opens.
     */
    public static String remark = "";
    public static String NAV_TITLE = "nav_title";
    private View nav_view;
    private Button left_btn;
    private Button right_btn;
    private TextView title;
    private TextView notice_title;
    private TextView notice_text;


    @Override
    protected boolean isNeedBackgroundTask() {
        return false;
    }

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        setContentView(R.layout.is_notice_detail_activity);
        initView();
        // Every extras lookup here assumes the intent carries a Bundle, because getExtras() is
        // dereferenced directly.
        notice_title.setText(this.getIntent().getExtras().getString("title"));

        notice_text.setText(this.getIntent().getExtras().getString("text"));
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, so the
        // links would not respond.
        notice_text.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence text = notice_text.getText();
        if (text instanceof Spannable) {
            // Replace the auto-linked URL spans with our own clickable spans
            int end = text.length();
            Spannable sp = (Spannable) notice_text.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans drops the copied URLSpans so only MyURLSpan handles a click; each link's
            // start and end are still read from the original sp.
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), this);
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            notice_text.setText(style);
        } else {
            notice_text.setText(this.getIntent().getExtras().getString("text"));
            notice_text.setFocusable(true);
        }
    }

    private void initView() {
        nav_view = this.findViewById(R.id.nav_common);
        left_btn = (Button) nav_view.findViewById(R.id.s_nav_common_return);
        right_btn = (Button) nav_view.findViewById(R.id.s_nav_common_right_btn);
        title = (TextView) nav_view.findViewById(R.id.s_nav_common_text);
        notice_title = (TextView) this.findViewById(R.id.notice_title);
        notice_text = (TextView) this.findViewById(R.id.notice_text);
        // Must be set before the body text is assigned, because auto-linking is applied when
        // setText runs.
        notice_text.setAutoLinkMask(Linkify.WEB_URLS);
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setText("返回");
        right_btn.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        String navTitle = bundle.getString(NAV_TITLE);
        // With no nav_title extra the default heading is shown, but webTitle keeps whatever value
        // it last held.
        if (StringUtil.isNull(navTitle)) {
            title.setText("通知详情");
        } else {
            title.setText(navTitle);
            webTitle = navTitle;
        }
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void prepareForBackgroundTask() {

    }

    @Override
    protected BaseResponse excuteTaskInBackground() {

        return null;
    }

    @Override
    protected void finishInUIThread(BaseResponse response) {

    }

    /**
     * Draws links in the paint's link colour without an underline and routes clicks by the open
     * flag; it holds the activity as its Context for starting screens.
     */
    private static class MyURLSpan extends ClickableSpan {

        private String mUrl;
        private Context mcontext;

        MyURLSpan(String url, Context context) {
            this.mUrl = url;
            this.mcontext = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Log.v("MyURLSpan", "mUrl == " + mUrl);
            if (!TextUtils.isEmpty(mUrl)) {
                // Flag "1" sends a ContentBean named webTitle with the clicked URL to the in-app
                // browser; any other flag value opens a VIEW intent.
                if ("1".equals(CouponActivity.getOpenFlag(remark))) {
                    ContentBean contentBean = new ContentBean();
                    contentBean.name = webTitle;
                    contentBean.url = mUrl;
                    Intent intent = new Intent(mcontext, ServiceUseBrowserActivity.class);
                    intent.putExtra("param_content", contentBean);
                    mcontext.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri CONTENT_URI_BROWSERS = Uri.parse(mUrl);
                    intent.setData(CONTENT_URI_BROWSERS);
                    // Names a fixed browser component; a device without that package falls back
                    // to any app that can view the URL.
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    if (intent.resolveActivity(mcontext.getPackageManager()) == null) {
                        intent.setComponent(null);
                    }
                    mcontext.startActivity(intent);
                }
            }
        }
    }
}
