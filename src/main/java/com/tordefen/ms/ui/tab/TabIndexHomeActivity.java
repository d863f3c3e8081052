/*
 * Runs the home tab: a grid of tiles for bill total, package balance, business use, hot business,
 * apps and coupon pictures, plus an unread-message badge, a VIP icon and a login/exit icon, with
 * taps routed to other screens. Through the BaseActivity hooks, prepareForBackgroundTask builds
 * the DAO and session preference, and excuteTaskInBackground runs the queries when logged in. Each
 * show method parses a result into fields and calls initAnimation, which builds a RotateAnimation
 * for that tile and posts a message to animationHandler to start it. Past the halfway point of the
 * flip, the tile's update method redraws it. Four java.util.Timer tasks step shared index fields
 * on their own threads and post messages that replay a tile's flip; onPause cancels three of them.
 */
package com.tordefen.ms.ui.tab;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ExcitingAppBean;
import com.tordefen.ms.dao.ContentDao;
import com.tordefen.ms.db.ContentTable;
import com.tordefen.ms.domain.Combo;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.http.ApiInterface;
import com.tordefen.ms.http.ApiService;
import com.tordefen.ms.http.response.BalanceResponse;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ComboBalanceResponse;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.receiver.ShutdownReceiver;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.ui.businessManage.BusinessNavigationActivity;
import com.tordefen.ms.ui.businessManage.TopBusinessHelper;
import com.tordefen.ms.ui.custom.RotateAnimation;
import com.tordefen.ms.ui.index.ExcitingAppListActivity;
import com.tordefen.ms.ui.index.ShareActivity;
import com.tordefen.ms.ui.index.VIPHomeActivity;
import com.tordefen.ms.ui.infoSearch.ComboBalanceActivity;
import com.tordefen.ms.ui.infoSearch.CommonChargeActivity;
import com.tordefen.ms.ui.infoSearch.DiscountObjectsActivity;
import com.tordefen.ms.ui.infoSearch.NoticeActivity;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.ui.more.ChangeBackgroundActivity;
import com.tordefen.ms.ui.more.MessageShowActivity;
import com.tordefen.ms.ui.zxing.CaptureActivity;
import com.tordefen.ms.util.AppManagerUtil;
import com.tordefen.ms.util.Commons;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.UpgradeUtil;
import com.tordefen.ms.util.ViewUtil;

import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：我的首页.
 */
public class TabIndexHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message.what codes for animationHandler, which switches on them, so each value must stay
     * distinct. This one starts balanceAnim on the bill-total tile (item 1) once initAnimation has
     * built it.
     */
    private static final int START_BALANCE_ANIM = 100;

    /**
     * Queued by initAnimation for the business-use tile (item 3) to start bizAnim.
     */
    private static final int START_BIZ_ANIM = 109;

    /**
     * Posted by the bizTimer task after it steps bizRadom; the handler rebuilds bizAnim and plays
     * it again on item 3.
     */
    private static final int START_BIZ_ANIM_RANDOM = 110;

    /**
     * Starts comboBalanceAnim on the package-balance tile (item 2).
     */
    private static final int START_COMBOBALANCE_ANIM = 101;

    /**
     * Queued by initAnimation to start couponAnim on the coupon tile.
     */
    private static final int START_COUPON_ANIM = 103;

    /**
     * Posted on every animTimer tick after imgRadom moves on; the handler rebuilds the coupon flip
     * and replays it.
     */
    private static final int START_COUPON_ANIM_RANDOM = 104;

    /**
     * Starts goodAppAnim on the apps tile (item 5).
     */
    private static final int START_GOODAPP_ANIM = 107;

    /**
     * Posted by the goodAppTimer task after goodAppRadom advances.
     */
    private static final int START_GOODAPP_ANIM_RANDOM = 108;

    /**
     * Starts hotAppAnim on the hot-business tile (item 4).
     */
    private static final int START_HOTAPP_ANIM = 102;

    /**
     * Posted by the hotAppTimer task after hotAppRadom advances.
     */
    private static final int START_HOTAPP_ANIM_RANDOM = 106;

    /**
     * Posted by showVip so that updateVIPUI runs on the handler's thread instead of the caller's.
     */
    private static final int START_SHOW_VIP = 105;

    /** 账单总额 */
    private RelativeLayout oneItem;

    /** 套餐余量 */
    private RelativeLayout twoItem;

    /** 业务使用 */
    private RelativeLayout threeItem;

    /** 热门业务 */
    private RelativeLayout fourItem;

    /** 精彩应用 */
    private RelativeLayout fiveItem;

    /** 优惠活动 */
    private RelativeLayout couponItem;

    /** 消息显示区域 */
    private FrameLayout msgItem;

    /** 个人信息或是退出 */
    private ImageView personItem;

    /** 分享信息 */
    private ImageView shareItem;

    /** 换背景 */
    private ImageView changeBgItem;

    /** 成为VIP优惠 */
    private ImageView vipItem;

    /** 扫描二维码 */
    private FrameLayout zxingCodeItem;

    /** 扫描二维码 */
    private ImageView zxingCodeItemImg;
    
    /** 扫描二维码 */
    private ImageView zxingCodeItemNew;

    /**
     * Placeholder text of item 1. It shows while logged out and is hidden once updateBalanceUI
     * shows the title and amount.
     */
    private TextView oneLogo;

    /**
     * Placeholder of item 2, swapped with twoTitle and twoContent by updateComboBalanceUI.
     */
    private TextView twoLogo;

    /**
     * Placeholder of item 3, hidden by updateBizUI as soon as there is business content to show.
     */
    private TextView threeLogo;

    /**
     * Placeholder of item 4, visible again whenever updateHotAppUI runs while logged out.
     */
    private TextView fourLogo;

    /**
     * No update method here hides it. Instead, updateGoodAppUI writes the app name, text colour
     * and icon into it, so it doubles as the content view of item 5.
     */
    private TextView fiveLogo;

    /**
     * Shown when couponImgs is null or empty, and hidden as soon as at least one picture exists.
     */
    private TextView couponLogo;

    /** 当前在一个项中，尾部显示金额的内容区域，与首部标题(oneTitle)一起打开显示，提供显示具体的内容值 */
    private TextView oneContent;

    /** 当前在一个项中，头部显示账单总额标题。 */
    private TextView oneTitle;

    /** 当前在二个项中，尾部显示套餐名称的内容区域，与首部标题(twoTitle)一起打开显示，提供显示具体的内容值 */
    private TextView twoContent;

    /** 当前在二个项中，头部显示套餐余量标题。 */
    private TextView twoTitle;

    /** 当前在三个项中，尾部显示业务名称的内容区域，与首部标题(threeTitle)一起打开显示，提供显示具体的内容值 */
    private TextView threeContent;

    /** 当前在三个项中，头部显示业务使用标题。 */
    private TextView threeTitle;

    /** 当前在四个项中，头部显示热门业务标题。 */
    private TextView fourTitle;

    /** 当前在四个项中，尾部显示热门业务名称的内容区域，与首部标题(fourTitle)一起打开显示，提供显示具体的内容值 */
    private TextView fourContent;

    /** 消息条数显示 */
    private TextView msgNumber;

    /** 是否从余额提醒进入 */
    private boolean isFormNotice = false;

    /** 话费余额 */
    private float balance;

    /**
     * Wait in milliseconds (8000) before a timer's first tick. All four timers share it.
     */
    private final long delay = 8 * 1000;// 图片翻转延迟时间
    /**
     * Gap between ticks for repeating timers, also 8000 ms. A tile with several entries therefore
     * changes every 8 seconds after an initial 8-second wait.
     */
    private final long period = 8 * 1000;

    /**
     * Coupon picture timer. A non-null value means startTimer has already run, and it blocks a
     * second timer until stopTimer nulls it.
     */
    private Timer animTimer;

    /**
     * Kept so that stopTimer can cancel the task as well as the timer.
     */
    private TimerTask animTimerTask;

    /**
     * Hot-business timer, with the same null rule, managed by startHotAppTimer and
     * stopHotAppTimer.
     */
    private Timer hotAppTimer;

    private TimerTask hotAppTimerTask;

    /**
     * Business-use timer, managed by startBizTimer and stopBizTimer.
     */
    private Timer bizTimer;

    private TimerTask bizTimerTask;

    /** 业务使用的内容 */
    private List<ContentBean> bizContents;

    /**
     * Index of the coupon picture to show. -1 means both "before the first" and "just wrapped past
     * the end", and updateCouponUI turns -1 into 0. A value at or beyond couponImgs.size() makes
     * it fall back to the default coupon background. The timer thread writes it and the handler's
     * thread reads it.
     */
    private int imgRadom = -1;

    /**
     * Index into hotAppList. Unlike the other indexes it starts at 0 and wraps back to 0, so with
     * 3 entries the ticks give 1, 2, 0, 1 and so on.
     */
    private int hotAppRadom = 0;

    /**
     * Index into bizContents. It starts at -1 and wraps to -1; updateBizUI lifts -1 to 0 before
     * reading the list.
     */
    private int bizRadom = -1;

    /**
     * Set when the coupon flip ends with at most one picture loaded. startTimer then skips
     * scheduling the one-time flip for a single picture, so that picture is not replayed.
     */
    private boolean isOneImgRote = false;

    /**
     * Apps timer, started from showGoodApp through startGoodAppTimer.
     */
    private Timer goodAppTimer;

    private TimerTask goodAppTimerTask;

    /**
     * Index into excitingAppList. It is -1 at start and after each wrap, and updateGoodAppUI lifts
     * -1 to 0.
     */
    private int goodAppRadom = -1;

    /**
     * Holds the stored "do not remind" choice. onClick reads it to decide between showing a login
     * reminder dialog and going straight to LoginActivity.
     */
    private LoginPreference mLoginPreference;

    private float gprs;

    private int gsm;

    private int msg;

    private int wlan;

    /**
     * Only logs. The reload happens in onResume, which Android calls after onRestart and onStart.
     */
    protected void onRestart() {
        super.onRestart();
        Log.d("TabIndexHomeActivity", "onRestart()");
    }

    /**
     * Each return to the screen reloads through refreshData. When logged out, it then resets the
     * tiles to their placeholders and restarts the coupon picture timer, which starts nothing
     * unless pictures are already loaded.
     */
    protected void onResume() {
        super.onResume();
        UpgradeUtil.show();
        Log.d("TabIndexHomeActivity", "onResume()");
        if (LogUtil.isDebugEnabled()) {
            LogUtil.LogD(TabIndexHomeActivity.class, "首页重绘时的登陆状态:" + sp.isLogin());
        }
        refreshData();
        if (!sp.isLogin()) {
            clearData();
            startTimer();
        }
    }

    /**
     * 页面不可见时停止各定时器
     */
    protected void onPause() {
        // Timer threads keep firing while the screen is hidden, so the coupon, hot-business and
        // apps timers are cancelled here. Their start methods can create them again later because
        // stopping nulls the fields.
        super.onPause();
        Log.d("TabIndexHomeActivity", "onPause()");
        stopTimer();
        stopHotAppTimer();
        stopGoodAppTimer();
    }

    /**
     * Same steps as onResume, for callers that need the tiles refreshed without a lifecycle event.
     */
    public void refreshDateForView() {
        UpgradeUtil.show();
        Log.d("TabIndexHomeActivity", "refreshDateForView()");
        refreshData();
        if (!sp.isLogin()) {
            clearData();
            startTimer();
        }
    }

    @Override
    protected boolean supportChangeBackground() {
        // Answers true to the BaseActivity hook of this name; the changeBg icon opens
        // ChangeBackgroundActivity.
        return true;
    }

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        // All views are inflated and wired in initItem. That must happen before any update method
        // touches a view field, or those fields are still null.
        initItem();
    }

    /**
     * Created in prepareForBackgroundTask and used by showMsgNum to count unread rows.
     */
    private ContentDao contentDao = null;

    /**
     * Session preference that nearly every method reads for login state and request or animation
     * flags. prepareForBackgroundTask has to have run before onResume, onClick or any update
     * method uses it.
     */
    private SessionPreference sp = null;

    /**
     * Read once per prepareForBackgroundTask call and passed to both queries. A token stored later
     * is not picked up until that hook runs again.
     */
    private String tokenId = null;

    @Override
    protected void prepareForBackgroundTask() {
        // The old instances are dropped first and new ones are bound to this activity, so each
        // call starts from fresh preference objects and a freshly read token.
        contentDao = null;
        sp = null;
        tokenId = null;
        contentDao = new ContentDao(this);
        sp = new SessionPreference(this);
        tokenId = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
        if (LogUtil.isDebugEnabled()) {
            LogUtil.LogD(TabIndexHomeActivity.class, "首页创建时的登陆状态：" + sp.isLogin());
        }
    }

    /**
     * Response holders. clearData nulls most of them so that stale data is not parsed again after
     * logout.
     */
    private BalanceResponse balanceResponse = null;

    private ComboBalanceResponse comboBalanceResponse = null;

    /**
     * Read by showHotApp to rebuild hotAppList.
     */
    private ContentResponse hotAppResponse = null;

    /**
     * Read by setGoodAppUrl to store the apps URL.
     */
    private SubscribeServiceResponse subscribeServiceResponse = null;

    /**
     * Read by showCoupon to load up to six pictures.
     */
    private ContentResponse couponResponse = null;

    /**
     * In the code here it is only ever nulled, by clearData.
     */
    private CommonResultResponse gotoneResponse = null;

    @Override
    protected boolean isNeedBackgroundTask() {
        // Returns true to the hook asking whether a background task is needed, which lets
        // excuteTaskInBackground and finishInUIThread take part.
        return true;
    }

    @Override
    protected boolean isShowWaitDialog() {
        // Returns false, so no wait dialog is asked for while the home queries run.
        return false;
    }

    @Override
    protected boolean isShowErrorDialog() {
        // Returns false to the error-dialog hook. Failed queries are handled by the show methods,
        // which only log them.
        return false;
    }

    @Override
    protected BaseResponse excuteTaskInBackground() {
        // When logged out it only logs. When logged in, each query is skipped if
        // sp.isIndexRequestOK reports its slot as done (0 for bill total, 1 for package balance).
        // Counting unread messages and posting the VIP message run on every call.
        LogUtil.LogD(TabIndexHomeActivity.class, "首页执行后台任务");
        // 只在登陆的情况下执行后台任务
        if (sp.isLogin()) {
            ApiInterface api = ApiService.getInstance();
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(TabIndexHomeActivity.class, "登陆状态下开始执行后台任务");
            }
            /** 账单总额 */
            if (!sp.isIndexRequestOK(0)) {
                // The raw Result goes to showBalance even when it is null or failed; showBalance
                // does the checking.
                showBalance(api.queryBalance(tokenId));
            }
            /** 套餐余额 */
            if (!sp.isIndexRequestOK(1)) {
                // Then showMsgNum stores the unread count in newMsgNum, and showVip posts
                // START_SHOW_VIP; the badge itself is drawn later by finishInUIThread.
                showComboBalance(api.queryComboBalance(tokenId));
            }
            /** 消息显示设置 */
            showMsgNum();
            /** VIP项显示 */
            showVip();
        }
        // Always null: the results are used inside this method, so finishInUIThread gets no
        // response object.
        return null;
    }

    @Override
    protected void finishInUIThread(BaseResponse response) {
        // Ignores its argument. When logged in, it switches the person icon to the exit look and
        // shows the count that showMsgNum left in newMsgNum.
        if (sp.isLogin()) {
            updatePersonUI();
            updateMsgUI();
        }
    }

    /**
     * 初始化每项
     */
    private void initItem() {
        // setContentView must come first because findViewById searches the layout it inflates.
        // After the lookups, all fourteen tiles and icons get this activity as their click
        // listener, so every tap ends in onClick.
        setContentView(R.layout.index_home_activity);
        oneItem = (RelativeLayout) findViewById(R.id.traiff_item_1);
        twoItem = (RelativeLayout) findViewById(R.id.traiff_item_2);
        threeItem = (RelativeLayout) findViewById(R.id.traiff_item_3);
        fourItem = (RelativeLayout) findViewById(R.id.traiff_item_4);
        fiveItem = (RelativeLayout) findViewById(R.id.traiff_item_5);
        couponItem = (RelativeLayout) findViewById(R.id.traiff_item_coupon);
        msgItem = (FrameLayout) findViewById(R.id.traiff_item_msg);
        personItem = (ImageView) findViewById(R.id.traiff_item_person);
        shareItem = (ImageView) findViewById(R.id.traiff_item_share);
        changeBgItem = (ImageView) findViewById(R.id.traiff_item_changeBg);
        vipItem = (ImageView) findViewById(R.id.traiff_item_vip);
        zxingCodeItem = (FrameLayout) findViewById(R.id.traiff_item_zxingCode);
        zxingCodeItemImg = (ImageView) findViewById(R.id.traiff_item_zxingCode_img);
        zxingCodeItemNew = (ImageView) findViewById(R.id.traiff_item_zxingCode_new);
        oneLogo = (TextView) findViewById(R.id.traiff_item_1_logo);
        twoLogo = (TextView) findViewById(R.id.traiff_item_2_logo);
        threeLogo = (TextView) findViewById(R.id.traiff_item_3_logo);
        fourLogo = (TextView) findViewById(R.id.traiff_item_4_logo);
        fiveLogo = (TextView) findViewById(R.id.traiff_item_5_logo);
        couponLogo = (TextView) findViewById(R.id.traiff_item_coupon_logo);
        oneTitle = (TextView) findViewById(R.id.traiff_item_1_title);
        oneContent = (TextView) findViewById(R.id.traiff_item_1_content);
        twoTitle = (TextView) findViewById(R.id.traiff_item_2_title);
        twoContent = (TextView) findViewById(R.id.traiff_item_2_content);
        fourTitle = (TextView) findViewById(R.id.traiff_item_4_title);
        fourContent = (TextView) findViewById(R.id.traiff_item_4_content);
        threeTitle = (TextView) findViewById(R.id.traiff_item_3_title);
        threeContent = (TextView) findViewById(R.id.traiff_item_3_content);
        msgNumber = (TextView) findViewById(R.id.traiff_item_msg_num);
        oneItem.setOnClickListener(this);
        twoItem.setOnClickListener(this);
        threeItem.setOnClickListener(this);
        fourItem.setOnClickListener(this);
        fiveItem.setOnClickListener(this);
        couponItem.setOnClickListener(this);
        msgItem.setOnClickListener(this);
        personItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        changeBgItem.setOnClickListener(this);
        vipItem.setOnClickListener(this);
        zxingCodeItem.setOnClickListener(this);
        zxingCodeItemImg.setOnClickListener(this);
        zxingCodeItemNew.setOnClickListener(this);
        // Created here, alongside the views, because onClick reads it on the first tap.
        mLoginPreference = new LoginPreference(this);
        // An alpha of 200 out of 255 makes item 1's initial background partly see-through.
        // updateBalanceUI later replaces that drawable through setBackgroundResource.
        oneItem.getBackground().setAlpha(200);
    }

    /**
     * VIP项显示
     */
    private void showVip() {
        // A new Message is built for each call; handleMessage answers START_SHOW_VIP by calling
        // updateVIPUI.
        Message msg = new Message();
        msg.what = START_SHOW_VIP;
        animationHandler.sendMessage(msg);
    }

    /**
     * 账单总额业务显示
     */
    private void showBalance(Result result) {
        // 解析数据，变量赋值
        if (result != null && result.isOK()) {
            // The amount is the text after the first "为" up to, but not including, the last
            // character. For example, a result ending in "为12.34" followed by one trailing
            // character yields "12.34" and then 12.34f. With no "为", indexOf gives -1, so parsing
            // starts at index 0. A non-numeric middle part makes Float.parseFloat throw
            // NumberFormatException, which this method does not catch.
            StringBuffer rest = new StringBuffer();
            int start = result.getStringResult().indexOf("为") + 1;
            int end = result.getStringResult().length() - 1;
            rest.append(result.getStringResult().substring(start, end));
            balance = Float.parseFloat(rest.toString());
            // The pivot comes from the tile's current size. initAnimation skips the flip when
            // sp.isAnimRun(0) reports that it has already run.
            initAnimation(oneItem);
            // 表示这一次操作的是成功地，要进行相应的标签设置
            sp.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_INDEX_BALANCE_REQUEST, "true");
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(TabIndexHomeActivity.class, "账单总额请求网络成功");
            }
        } else {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(TabIndexHomeActivity.class, "账单总额请求网络失败");
            }
        }
    }

    /** 套餐余量业务显示,记录名字 */
    private String comboRestNames;

    /**
     * 套餐余量业务显示
     */
    private void showComboBalance(Result result) {
        if (result != null && result.isOK()) {
            // 最多显示前三个套餐名称
            StringBuffer sbBuffer = new StringBuffer();
            // Counts entries as it goes, so only counts 1 to 3 are appended. With 5 combos the
            // text is "A\nB\nC\n", each name followed by a newline, and the loop breaks on the
            // fourth.
            int tmpCount = 0;
            for (Combo comboBean : result.getComboList()) {
                tmpCount++;
                if (tmpCount < 4) {
                    sbBuffer.append(comboBean.name).append("\n");
                } else {
                    break;
                }
            }
            // An empty combo list gives "", yet the tile still flips and the success flag is still
            // written.
            comboRestNames = sbBuffer.toString();
            initAnimation(twoItem);
            // 表示这一次操作的是成功地，要进行相应的标签设置
            sp.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_INDEX_COMBOBALANCE_REQUEST, "true");
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(TabIndexHomeActivity.class, "套餐余量请求网络成功");
            }
        } else {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(TabIndexHomeActivity.class, "套餐余量请求网络失败");
            }
        }
    }

    /**
     * 提炼金额中的有用数据
     * 
     * @param balancestr
     */
    public int getBalance(String balancestr) {
        // Cuts off everything from the first "." and then parses the integer part. If that fails,
        // it retries without the last character and then without the last two, and returns 0 when
        // all three attempts fail. Examples: "12.50" gives "12" and then 12; "35元" fails, then
        // "35" gives 35. A null argument throws at indexOf.
        int index = balancestr.indexOf(".");
        if (index != -1) {
            balancestr = balancestr.substring(0, index);
        }
        int balance = 0;
        try {
            balance = Integer.parseInt(balancestr);
        } catch (Exception e) {
            try {
                balance = Integer.parseInt(balancestr.substring(0, balancestr.length() - 1));
            } catch (Exception ee) {
                try {
                    balance = Integer.parseInt(balancestr.substring(0, balancestr.length() - 2));
                } catch (Exception eee) {

                }
            }
        }
        return balance;
    }

    /**
     * 热门业务显示
     */
    public List<ContentBean> hotAppList;

    private String hotAppName;

    /**
     * Rebuilds hotAppList from hotAppResponse, keeping only the non-null entries that
     * TopBusinessHelper.isOrdered reports as not ordered. The request flag is written whenever the
     * response is OK and non-empty, even if every entry was dropped.
     */
    private void showHotApp() {
        // 解析数据，变量赋值
        if (hotAppResponse != null && hotAppResponse.resultInfoBean.isOK()
                && hotAppResponse.contentBeanList.size() > 0) {
            // 计算需要加载的业务List中的子数据
            List<ContentBean> tempList = hotAppResponse.contentBeanList;
            // The list is taken by reference from the response, so this loop reads the same object
            // the response holds.
            if (tempList != null) {
                int length = tempList.size();
                LogUtil.LogD(TabIndexHomeActivity.class, "热门业务排除重复数据");
                // Reset to null rather than emptied. If nothing survives the filter it stays null,
                // which startHotAppTimer and updateHotAppUI both treat as "nothing to show".
                hotAppList = null;
                for (int i = 0; i < length; i++) {
                    ContentBean tempContentBean = tempList.get(i);
                    // 已经订购的业务要除去
                    if (tempContentBean != null && !TopBusinessHelper.isOrdered(tempContentBean)) {
                        if (hotAppList == null) {
                            hotAppList = new ArrayList<ContentBean>();
                        }
                        hotAppList.add(tempContentBean);
                    }
                }
            }
            // 表示这一次操作的是成功地，要进行相应的标签设置
            sp.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_INDEX_HOTAPP_REQUEST, "true");
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(TabIndexHomeActivity.class, "热门业务请求网络成功");
            }
        } else {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(TabIndexHomeActivity.class, "热门业务请求网络失败");
            }
        }
    }

    /**
     * 设置精彩应用的url
     */
    private void setGoodAppUrl() {
        // 解析数据，变量赋值
        if (subscribeServiceResponse != null && subscribeServiceResponse.resultInfoBean.isOK()) {
            // The URL and the request flag are stored only when the URL is non-empty. An OK
            // response with an empty URL writes nothing and logs nothing.
            String url = subscribeServiceResponse.msifdataBean.url;
            if (!StringUtil.isNull(url)) {
                sp.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_APP_URL, url);
                // 表示这一次操作的是成功地，要进行相应的标签设置
                sp.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_INDEX_GOODAPP_REQUEST,
                        "true");
            }
        } else {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(TabIndexHomeActivity.class, "精彩应用请求网络失败");
            }
        }
    }

    /** 精彩应用显示 */
    private List<ExcitingAppBean> excitingAppList;

    /**
     * Points excitingAppList at the static AppManagerUtil.excitingAppList, the same object rather
     * than a copy, so changes made there show up here.
     */
    private void showGoodApp() {
        // 推荐精彩应用
        excitingAppList = AppManagerUtil.excitingAppList;
        // Only a non-empty list starts the apps timer; otherwise this method only logs.
        if (excitingAppList != null && excitingAppList.size() > 0) {
            startGoodAppTimer();
        } else {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(TabIndexHomeActivity.class, "推荐精彩应用请求网络失败");
            }
        }
    }

    /** 优惠资讯绑定图片 */
    private BitmapDrawable couponImg;

    /**
     * Holds up to six drawables in response order. A picture that fails to load is skipped, not
     * replaced, so the list can be shorter than the response.
     */
    private List<BitmapDrawable> couponImgs;

    /** 优惠活动显示，解析数据，变量赋值 */
    private void showCoupon() {
        // Rebuilds couponImgs from couponResponse. The request flag is written whenever the
        // response is OK and has a content list, even if no picture could be loaded.
        if (couponResponse != null && couponResponse.resultInfoBean.isOK()
                && couponResponse.contentBeanList != null) {
            // A new list on each call, so pictures from an earlier load do not survive.
            couponImgs = null;
            couponImgs = new ArrayList<BitmapDrawable>();
            // Stays null when external storage is not ready, which later turns off the file lookup
            // for every picture.
            String pathOfFolder = null;
            if (ViewUtil.IsSDCardReady()) {
                String pathOfSD = Environment.getExternalStorageDirectory().getPath();
                // Cache folder directly under the external storage root. mkdir creates just this
                // one level, and its result is not checked.
                pathOfFolder = pathOfSD + File.separatorChar + "BMCCService2x";
                File file = new File(pathOfFolder);
                if (!file.exists()) {
                    file.mkdir();
                }
            }
            // 最多取6张图片
            for (int i = 0; i < couponResponse.contentBeanList.size() && i < 6; i++) {
                ContentBean contentBean = couponResponse.contentBeanList.get(i);
                String couponUrl = contentBean.img;
                // Flags recording where the bitmap came from. They decide whether the file and
                // network steps run and whether the bitmap is put back into the memory cache.
                boolean inMemory = false;
                boolean inFile = false;
                try {
                    Bitmap bitmap = null;
                    if (!StringUtil.isNull(couponUrl)) {
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.LogD(TabIndexHomeActivity.class, "加入数组的图片地址为:" + couponUrl);
                        }
                        // Lookup order is memory cache, then the folder, then the network. The img
                        // string is the key in all three.
                        bitmap = BMCCService2xApplication.instance.getMemoryCache().getFromMemory(couponUrl);
                        if (bitmap != null) {
                            if (LogUtil.isDebugEnabled()) {
                                LogUtil.LogD(TabIndexHomeActivity.class, "文件" + couponUrl + "~~~~在内存缓存中获取");
                            }
                            inMemory = true;
                        }
                        // The file step runs only when the memory cache missed, the card is ready
                        // and the folder holds a file named after the img string.
                        if (ViewUtil.IsSDCardReady() && !inMemory && !StringUtil.isNull(pathOfFolder)
                                && ViewUtil.existInDirectory(pathOfFolder + File.separatorChar, couponUrl)) {
                            bitmap = ViewUtil.getBitmap(pathOfFolder + File.separatorChar + couponUrl);
                            if (bitmap != null) {
                                inFile = true;
                                if (LogUtil.isDebugEnabled()) {
                                    LogUtil.LogD(TabIndexHomeActivity.class, "文件" + couponUrl + "~~~~在文件缓存中获取");
                                }
                            }
                        }
                        // 内存和sdcard中都不存在时从网上下载
                        if (!inMemory && !inFile) {
                            // The download URL is Commons.IMG_PRE_URL followed by the img string.
                            // Downloaded bitmaps go only to the memory cache; nothing here writes
                            // them into the folder.
                            URL imgURL = new URL(Commons.IMG_PRE_URL + couponUrl);
                            if (LogUtil.isDebugEnabled()) {
                                LogUtil.LogD(TabIndexHomeActivity.class, "图片链接:" + couponUrl + "在本地中没找着，尝试网上下载");
                            }
                            bitmap = HttpUtil.getRemoteImage(imgURL);
                            if (bitmap == null) {
                                if (LogUtil.isDebugEnabled()) {
                                    LogUtil.LogD(TabIndexHomeActivity.class, "图片链接:" + couponUrl + "在本地中没找着，未能成功从网上下载");
                                }
                            }
                        }
                        if (bitmap != null) {
                            // couponImg is overwritten for each picture, so after the loop it
                            // holds the last one added.
                            couponImg = new BitmapDrawable(bitmap);
                            // 如果内存中缓存没有，再保存到内存缓存中
                            if (!inMemory) {
                                // Skipped for memory hits so that an entry is not saved again.
                                // File and network bitmaps are both saved.
                                BMCCService2xApplication.instance.getMemoryCache()
                                        .saveToMemory(couponUrl, bitmap);
                                if (LogUtil.isDebugEnabled()) {
                                    LogUtil.LogD(TabIndexHomeActivity.class, "图片链接:" + couponUrl + "保存到内存中");
                                }
                            }
                            couponImgs.add(couponImg);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a malformed URL, skips only this picture; the loop
                    // goes on with the next entry.
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.LogE(TabIndexHomeActivity.class, e.getMessage());
                    }
                }
            }
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(TabIndexHomeActivity.class, "优惠资讯图片个数为:" + (couponImgs == null ? 0 : couponImgs.size()));
            }
            // 表示这一次操作的是成功地，要进行相应的标签设置
            sp.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_INDEX_COUPON_REQUEST, "true");
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(TabIndexHomeActivity.class, "优惠资讯请求网络成功");
                LogUtil.LogD(TabIndexHomeActivity.class, "resultInfo中的message:" + couponResponse.resultInfoBean.message);
            }
        } else {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(TabIndexHomeActivity.class, "优惠资讯请求网络失败");
            }
        }
    }

    /**
     * 统计未读消息条数
     */
    private void showMsgNum() {
        // Recomputes newMsgNum on each call. The count is 0 when the t_content table does not
        // exist or no row matches.
        if (contentDao.tabIsExist("t_content")) {
            // 只查询出类型为消息的记录
            String sql = "SELECT * FROM t_content WHERE c_args = ? AND c_phonenum = ? AND c_hasread = ?";
            String phoneNum = sp
                    .getSecrecyString(SessionPreference.SessionSecrecyPreferenceType.SESSION_SECRECY_PREFERENCE_PHONE_NUMBER);
            // A missing number becomes "", which then matches only rows whose stored number is
            // also the empty string.
            if (StringUtil.isNull(phoneNum)) {
                phoneNum = "";
            }
            String[] selectionArgs = { "message", phoneNum, String.valueOf(ContentTable.MESSAGE_NO_READ) };
            // The count is the size of the returned list; a null list counts as 0.
            List<ContentBean> contentList = contentDao.getContentListBySql(sql, selectionArgs);
            if (contentList != null && contentList.size() > 0) {
                newMsgNum = contentList.size();
            } else {
                newMsgNum = 0;
            }
        } else {
            newMsgNum = 0;
        }
    }

    /** 未读消息条数 */
    private int newMsgNum;

    /**
     * 为指定项创建翻转动画并通知开始播放
     */
    private void initAnimation(View view) {
        // The pivot is the tile's centre at call time; a tile not yet laid out gives 0 and 0.
        // Example: a 300×200 tile pivots on 150 and 100.
        float cX = view.getWidth() / 2.0f;
        float cY = view.getHeight() / 2.0f;
        // One Message is shared by all branches, and only the chosen branch sends it. An id that
        // matches no branch builds and posts nothing.
        Message msg = new Message();
        int id = view.getId();
        if (id == R.id.traiff_item_1) {
            // 动画已执行过则不再执行
            if (!sp.isAnimRun(0)) {
                // Items 1 and 2 flip at most once while the sp.isAnimRun slot reports false. Their
                // end listeners write the matching ANIM flag, here
                // SESSION_PREFERENCE_ANIM_BALANCE.
                balanceAnim = new RotateAnimation(cX, cY, true);
                // setFillAfter keeps the final transformation applied after the animation ends, so
                // the tile stays in its flipped state.
                balanceAnim.setFillAfter(true);
                balanceAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
                    public void interpolatedTime(float interpolatedTime) {
                        // The content swap waits until the reported time is past 0.5, so the new
                        // text appears in the second half of the flip. Every callback past that
                        // point runs updateBalanceUI again.
                        if (interpolatedTime > 0.5f) {
                            updateBalanceUI();
                        }
                    }
                });
                balanceAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // Detaching the listener and nulling the field means a START_BALANCE_ANIM
                        // still in the queue finds null and starts nothing.
                        balanceAnim.setInterpolatedTimeListener(null);
                        balanceAnim = null;
                        sp.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_ANIM_BALANCE,
                                "true");
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.LogD(TabIndexHomeActivity.class, "话费余额动画结束");
                        }
                    }
                });
                msg.what = START_BALANCE_ANIM;
                animationHandler.sendMessage(msg);
            }
        } else if (id == R.id.traiff_item_2) {
            // Same pattern for the package-balance tile, guarded by slot 1 and ending with
            // SESSION_PREFERENCE_ANIM_COMBO_BALANCE.
            if (!sp.isAnimRun(1)) {
                comboBalanceAnim = new RotateAnimation(cX, cY, true);
                comboBalanceAnim.setFillAfter(true);
                comboBalanceAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
                    public void interpolatedTime(float interpolatedTime) {
                        if (interpolatedTime > 0.5f) {
                            updateComboBalanceUI();
                        }
                    }
                });
                comboBalanceAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        comboBalanceAnim.setInterpolatedTimeListener(null);
                        comboBalanceAnim = null;
                        sp.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_ANIM_COMBO_BALANCE,
                                "true");
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.LogD(TabIndexHomeActivity.class, "套餐余量动画结束");
                        }
                    }
                });
                msg.what = START_COMBOBALANCE_ANIM;
                animationHandler.sendMessage(msg);
            }
        } else if (id == R.id.traiff_item_4) {
            // Items 4, 3, 5 and the coupon tile have no once-only guard. The timers rebuild their
            // animation on every tick.
            hotAppAnim = new RotateAnimation(cX, cY, true);
            hotAppAnim.setFillAfter(true);
            hotAppAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
                @Override
                public void interpolatedTime(float interpolatedTime) {
                    if (interpolatedTime > 0.5f) {
                        updateHotAppUI();
                    }
                }
            });
            hotAppAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    hotAppAnim.setInterpolatedTimeListener(null);
                    hotAppAnim = null;
                }
            });
            msg.what = START_HOTAPP_ANIM;
            animationHandler.sendMessage(msg);
        } else if (id == R.id.traiff_item_3) {
            // The business-use tile follows the same steps and redraws through updateBizUI after
            // the halfway point.
            bizAnim = new RotateAnimation(cX, cY, true);
            bizAnim.setFillAfter(true);
            bizAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
                @Override
                public void interpolatedTime(float interpolatedTime) {
                    if (interpolatedTime > 0.5f) {
                        updateBizUI();
                    }
                }
            });
            bizAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    bizAnim.setInterpolatedTimeListener(null);
                    bizAnim = null;
                }
            });
            msg.what = START_BIZ_ANIM;
            animationHandler.sendMessage(msg);
        } else if (id == R.id.traiff_item_5) {
            // The apps tile redraws through updateGoodAppUI after the halfway point.
            goodAppAnim = new RotateAnimation(cX, cY, true);
            goodAppAnim.setFillAfter(true);
            goodAppAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
                public void interpolatedTime(float interpolatedTime) {
                    if (interpolatedTime > 0.5f) {
                        updateGoodAppUI();
                    }
                }
            });
            goodAppAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    goodAppAnim.setInterpolatedTimeListener(null);
                    goodAppAnim = null;
                }
            });
            msg.what = START_GOODAPP_ANIM;
            animationHandler.sendMessage(msg);
        } else if (id == R.id.traiff_item_coupon) {
            // The coupon tile redraws through updateCouponUI after the halfway point.
            couponAnim = new RotateAnimation(cX, cY, true);
            couponAnim.setFillAfter(true);
            couponAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
                @Override
                public void interpolatedTime(float interpolatedTime) {
                    if (interpolatedTime > 0.5f) {
                        updateCouponUI();
                    }
                }
            });
            couponAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    couponAnim.setInterpolatedTimeListener(null);
                    couponAnim = null;
                    // At most one picture means there is nothing left to rotate to, so
                    // isOneImgRote stops startTimer from scheduling another one-time flip. A null
                    // list leaves the flag unchanged.
                    if (couponImgs != null && couponImgs.size() <= 1) {
                        isOneImgRote = true;
                    }
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.LogD(TabIndexHomeActivity.class, "优惠活动动画结束");
                    }
                }
            });
            msg.what = START_COUPON_ANIM;
            animationHandler.sendMessage(msg);
        }
    }

    /**
     * One animation field per tile. initAnimation sets it and the end listener nulls it; the
     * non-RANDOM handler cases start it only while it is non-null.
     */
    private RotateAnimation balanceAnim;

    private RotateAnimation comboBalanceAnim;

    private RotateAnimation hotAppAnim;

    private RotateAnimation goodAppAnim;

    private RotateAnimation bizAnim;

    private RotateAnimation couponAnim;

    /**
     * A Handler created without a Looper argument binds to the looper of the thread that
     * constructs the activity. Timer threads post here, and all view changes happen in
     * handleMessage.
     */
    Handler animationHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Plain cases start an animation that initAnimation has already built. The RANDOM
            // cases come from timer ticks and call initAnimation first.
            switch (msg.what) {
            case START_BALANCE_ANIM:
                if (oneItem != null && balanceAnim != null) {
                    oneItem.invalidate();
                    oneItem.startAnimation(balanceAnim);
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.LogD(TabIndexHomeActivity.class, "账单余额动画开始");
                    }
                }
                break;
            case START_COMBOBALANCE_ANIM:
                if (twoItem != null && comboBalanceAnim != null) {
                    twoItem.invalidate();
                    twoItem.startAnimation(comboBalanceAnim);
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.LogD(TabIndexHomeActivity.class, "套餐余量动画开始");
                    }
                }
                break;
            case START_HOTAPP_ANIM:
                if (fourItem != null && hotAppAnim != null) {
                    fourItem.invalidate();
                    fourItem.startAnimation(hotAppAnim);
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.LogD(TabIndexHomeActivity.class, "热门业务动画开始");
                    }
                }
                break;
            case START_GOODAPP_ANIM:
                if (fiveItem != null && goodAppAnim != null) {
                    fiveItem.invalidate();
                    fiveItem.startAnimation(goodAppAnim);
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.LogD(TabIndexHomeActivity.class, "精彩动画开始");
                    }
                }
                break;
            case START_COUPON_ANIM:
                if (couponItem != null && couponAnim != null) {
                    couponItem.invalidate();
                    couponItem.startAnimation(couponAnim);
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.LogD(TabIndexHomeActivity.class, "优惠活动动画开始");
                    }
                }
                break;
            case START_COUPON_ANIM_RANDOM:
                // initAnimation always builds a new couponAnim for this tile and also queues
                // START_COUPON_ANIM; the animation is then started right away here.
                if (couponItem != null) {
                    initAnimation(couponItem);
                    couponItem.invalidate();
                    couponItem.startAnimation(couponAnim);
                }
                break;
            // Shows or hides the VIP icon on this thread, as posted by showVip.
            case START_SHOW_VIP:
                updateVIPUI();
                break;
            case START_HOTAPP_ANIM_RANDOM:
                // Rebuilds hotAppAnim through initAnimation and starts it, so the tile flips to
                // the entry at hotAppRadom.
                if (fourItem != null) {
                    initAnimation(fourItem);
                    fourItem.invalidate();
                    fourItem.startAnimation(hotAppAnim);
                }
                break;
            case START_GOODAPP_ANIM_RANDOM:
                // Rebuilds goodAppAnim and starts it, so the tile flips to the app at
                // goodAppRadom.
                if (fiveItem != null) {
                    initAnimation(fiveItem);
                    fiveItem.invalidate();
                    fiveItem.startAnimation(goodAppAnim);
                }
                break;
            case START_BIZ_ANIM_RANDOM:
                // Rebuilds bizAnim and starts it, so the tile flips to the entry at bizRadom.
                if (threeItem != null) {
                    initAnimation(threeItem);
                    threeItem.invalidate();
                    threeItem.startAnimation(bizAnim);
                }
                break;
            default:
                break;
            }
        }
    };

    /** 点击时统一调用此方法 */
    public void onClick(View v) {
        // intent stays null on the branches that open a dialog or exit. Only a non-null intent is
        // started at the end.
        Intent intent = null;
        int id = v.getId();
        // Logged in, item 1 opens CommonChargeActivity and logs event code 3_100 through setMid
        // and optEventLog.
        if (id == R.id.traiff_item_1) {
            if (sp.isLogin()) {
                intent = new Intent(this, CommonChargeActivity.class);
                setMid("1");
                optEventLog(null, "3_100", null);
            } else {
                // When entry came through performClick(true), a logged-out user goes straight to
                // login with KEY_ACTION_FORM_BALANCE_NOTICE set, and the reminder dialog is
                // skipped.
                if (isFormNotice) {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("KEY_ACTION_FORM_BALANCE_NOTICE", true);
                } else {
                    // The stored string "true" means the user asked not to be reminded, so login
                    // opens directly. Anything else, including no stored value, shows the dialog.
                    if ("true".equals(mLoginPreference
                            .getString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_TIPS_LOGIN))) {
                        intent = new Intent(this, LoginActivity.class);
                    } else {
                        DialogUtil
                                .createDialog(
                                        this,
                                        "提醒",
                                        "尊敬的客户,为了保障您的个人信息安全,查询话费前需先登录,前往登录?",
                                        "不再提示",
                                        "确定",
                                        "取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // The dialog's positive listener starts
                                                // LoginActivity itself, which is why intent stays
                                                // null on this path.
                                                Intent intent = new Intent(TabIndexHomeActivity.this,
                                                        LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        }, new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                // Stores the checked state as "true" or "false".
                                                // After "true" is stored, the next tap on any
                                                // login-guarded tile skips this dialog.
                                                mLoginPreference.setString(
                                                        LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_TIPS_LOGIN,
                                                        String.valueOf(isChecked));
                                            }
                                        }).show();
                    }
                }
            }
        } else if (id == R.id.traiff_item_2) {
            // Item 2 follows the same login rule; when logged in it opens ComboBalanceActivity
            // with event code 3_101.
            if (sp.isLogin()) {
                intent = new Intent(this, ComboBalanceActivity.class);
                setMid("1");
                optEventLog(null, "3_101", null);
            } else {
                if ("true".equals(mLoginPreference
                        .getString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_TIPS_LOGIN))) {
                    intent = new Intent(this, LoginActivity.class);
                } else {
                    DialogUtil
                            .createDialog(
                                    this,
                                    "提醒",
                                    "尊敬的客户,为了保障您的个人信息安全,查询套餐余量前需先登录,前往登录?",
                                    "不再提示",
                                    "确定",
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            Intent intent = new Intent(TabIndexHomeActivity.this,
                                                    LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }, new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            mLoginPreference.setString(
                                                    LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_TIPS_LOGIN,
                                                    String.valueOf(isChecked));
                                        }
                                    }).show();
                }
            }
        } else if (id == R.id.traiff_item_3) {
            // Item 3 opens BusinessNavigationActivity when logged in, without logging an event;
            // logged out, it goes through the same reminder rule.
            if (sp.isLogin()) {
                intent = new Intent(this, BusinessNavigationActivity.class);
            } else {
                if ("true".equals(mLoginPreference
                        .getString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_TIPS_LOGIN))) {
                    intent = new Intent(this, LoginActivity.class);
                } else {
                    DialogUtil
                            .createDialog(
                                    this,
                                    "提醒",
                                    "尊敬的客户,为了保障您的个人信息安全,查询业务前需先登录,前往登录?",
                                    "不再提示",
                                    "确定",
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            Intent intent = new Intent(TabIndexHomeActivity.this,
                                                    LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }, new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            mLoginPreference.setString(
                                                    LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_TIPS_LOGIN,
                                                    String.valueOf(isChecked));
                                        }
                                    }).show();
                }
            }
        } else if (id == R.id.traiff_item_4) {
            // Items 4, 5 and the coupon tile need no login.
            intent = new Intent(this, ExcitingAppListActivity.class);
        } else if (id == R.id.traiff_item_5) {
            intent = new Intent(this, NoticeActivity.class);
        } else if (id == R.id.traiff_item_coupon) {
            intent = new Intent(this, DiscountObjectsActivity.class);
        } else if (id == R.id.traiff_item_person) {
            // Logged in, the person icon asks to confirm exit. Logged out, it opens login with
            // KEY_NEED_NOTICE_AFTER_LOGIN.
            if (sp.isLogin()) {
                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any exception while broadcasting or finishing is swallowed, so the tap
                        // then does nothing further.
                        try {
                            // An explicit Intent aimed at ShutdownReceiver. After sending it, this
                            // activity finishes.
                            Intent shutdownBrooadCast = new Intent(getApplicationContext(), ShutdownReceiver.class);
                            sendBroadcast(shutdownBrooadCast);
                            finish();
                        } catch (Exception e) {
                        }
                    }
                };
                // Only the positive button gets a listener here, and intent stays null, so nothing
                // is started below.
                DialogUtil.createDialog(this, "提醒:", "确定退出河北消费通客户端吗？", "退出", "取消", positiveListener, null).show();
            } else {
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("KEY_NEED_NOTICE_AFTER_LOGIN", true);
            }
        } else if (id == R.id.traiff_item_msg) {
            // Logged in, the message icon opens MessageShowActivity with event code 3_106.
            if (sp.isLogin()) {
                intent = new Intent(this, MessageShowActivity.class);
                setMid("1");
                optEventLog(null, "3_106", null);
            } else {
                if ("true".equals(mLoginPreference
                        .getString(LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_TIPS_LOGIN))) {
                    intent = new Intent(this, LoginActivity.class);
                    // The direct path passes only the class to open after login. The dialog path
                    // also sets KEY_NEED_NOTICE_AFTER_LOGIN.
                    intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", MessageShowActivity.class);

                } else {
                    DialogUtil
                            .createDialog(
                                    this,
                                    "提醒",
                                    "尊敬的客户,为了保障您的个人信息安全,查看消息前需先登录,前往登录?",
                                    "不再提示",
                                    "确定",
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            Intent intent = new Intent(TabIndexHomeActivity.this,
                                                    LoginActivity.class);
                                            intent.putExtra("KEY_NEED_NOTICE_AFTER_LOGIN", true);
                                            intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN",
                                                    MessageShowActivity.class);
                                            startActivity(intent);
                                        }
                                    }, new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            mLoginPreference.setString(
                                                    LoginPreference.LoginPreferenceType.LOGIN_PREFERENCE_IS_TIPS_LOGIN,
                                                    String.valueOf(isChecked));
                                        }
                                    }).show();
                }
            }
        } else if (id == R.id.traiff_item_share) {
            // 共享信息
            intent = new Intent(this, ShareActivity.class);
            // Share and change-background need no login; both log an event, 3_107 and 3_108.
            setMid("1");
            optEventLog(null, "3_107", null);
        } else if (id == R.id.traiff_item_changeBg) {
            // 换背景
            intent = new Intent(this, ChangeBackgroundActivity.class);
            setMid("1");
            optEventLog(null, "3_108", null);
        } else if (id == R.id.traiff_item_vip) {
            // VIP优惠
            intent = new Intent(this, VIPHomeActivity.class);
        } else if (id == R.id.traiff_item_zxingCode || id == R.id.traiff_item_zxingCode_img || id == R.id.traiff_item_zxingCode_new) {
            // 扫描二维码
            intent = new Intent(this, CaptureActivity.class);
        }
        // Starts the screen chosen above. Taps on the VIP icon or any of the three scan views land
        // here too.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 更新UI,即放图片替换文字和添加文字信息，账单总额业务显示
     */
    public void updateBalanceUI() {
        // Logged in, it shows the title and the formatted balance on the logged-in background.
        // Otherwise it restores the placeholder, whatever balance holds.
        if (sp.isLogin()) {
            oneItem.setBackgroundResource(R.drawable.index_item_logined_bg);
            oneLogo.setVisibility(View.GONE);
            oneContent.setVisibility(View.VISIBLE);
            oneTitle.setVisibility(View.VISIBLE);
            // "##0.00" keeps at least one integer digit and exactly two decimals, without
            // grouping. For example, 5.5 becomes "5.50元" and 1234.5 becomes "1234.50元".
            DecimalFormat fnum = new DecimalFormat("##0.00");
            oneContent.setText(fnum.format(balance) + "元");
        } else {
            oneItem.setBackgroundResource(R.drawable.index_item_bg);
            oneContent.setVisibility(View.GONE);
            oneTitle.setVisibility(View.GONE);
            oneLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 套餐余量业务显示
     */
    public void updateComboBalanceUI() {
        // Shows comboRestNames, up to three names one per line, when logged in; otherwise it
        // restores the placeholder.
        if (sp.isLogin()) {
            twoItem.setBackgroundResource(R.drawable.index_item_logined_bg);
            twoLogo.setVisibility(View.GONE);
            twoTitle.setVisibility(View.VISIBLE);
            twoContent.setVisibility(View.VISIBLE);
            twoContent.setText(comboRestNames);
        } else {
            twoItem.setBackgroundResource(R.drawable.index_item_bg);
            twoTitle.setVisibility(View.GONE);
            twoContent.setVisibility(View.GONE);
            twoLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 热门业务显示
     */
    public void updateHotAppUI() {
        // Hot business is shown only when logged in. Logging out also stops its timer, because
        // there is nothing to rotate.
        if (sp.isLogin()) {
            // hotAppRadom must be a valid index. If it is not, for example after hotAppList
            // shrank, the tile keeps its previous look.
            if (hotAppList != null && hotAppList.size() > 0 && hotAppRadom < hotAppList.size()) {
                fourItem.setBackgroundResource(R.drawable.index_item_logined_bg);
                fourLogo.setVisibility(View.GONE);
                fourTitle.setVisibility(View.VISIBLE);
                fourContent.setVisibility(View.VISIBLE);
                ContentBean contentBean = hotAppList.get(hotAppRadom);
                if (contentBean != null && !StringUtil.isNull(contentBean.name)) {
                    // 去除名称中的">"
                    fourContent.setText(contentBean.name.replace(">", ""));
                    // The tag is "false" for type "public" and "true" for any other type. It is
                    // left as it was when the entry or its name is empty.
                    if ("public".equals(contentBean.type)) {
                        fourContent.setTag("false");
                    } else {
                        fourContent.setTag("true");
                    }
                }
            }
        } else {
            fourItem.setBackgroundResource(R.drawable.index_item_bg);
            fourTitle.setVisibility(View.GONE);
            fourContent.setVisibility(View.GONE);
            fourLogo.setVisibility(View.VISIBLE);
            // 由于热门业务在未登录时无数据可显示
            stopHotAppTimer();
        }
    }

    /**
     * 精彩应用显示
     */
    public void updateGoodAppUI() {
        // Unlike hot business, this tile is not tied to login state. It shows the app at
        // goodAppRadom, with -1 read as 0.
        if (excitingAppList != null && excitingAppList.size() > 0 && goodAppRadom < excitingAppList.size()) {
            fiveItem.setBackgroundResource(R.drawable.index_item_white_bg);
            if (goodAppRadom == -1) {
                goodAppRadom = goodAppRadom + 1;
            }
            fiveLogo.setText(excitingAppList.get(goodAppRadom).appName);
            fiveLogo.setTextColor(getResources().getColor(R.color.color_black));
            // Sets the app icon resource in the top slot with its intrinsic bounds, so the icon
            // sits above the name; 0 leaves the other slots empty.
            fiveLogo.setCompoundDrawablesWithIntrinsicBounds(0, excitingAppList.get(goodAppRadom).iconDrawableId, 0, 0);
        }
    }

    /**
     * 业务使用显示
     */
    public void updateBizUI() {
        // Draws the entry at bizRadom, with -1 read as 0, on the logged-in background. A null or
        // empty bizContents leaves the tile unchanged.
        if (bizContents != null && bizContents.size() > 0 && bizRadom < bizContents.size()) {
            threeItem.setBackgroundResource(R.drawable.index_item_logined_bg);
            threeLogo.setVisibility(View.GONE);
            threeTitle.setVisibility(View.VISIBLE);
            threeContent.setVisibility(View.VISIBLE);
            if (bizRadom == -1) {
                bizRadom = bizRadom + 1;
            }
            ContentBean contentBean = bizContents.get(bizRadom);
            if (contentBean != null && !StringUtil.isNull(contentBean.name)) {
                threeContent.setText(contentBean.name.replace(">", ""));
            }
        }
    }

    /**
     * 登录/退出按钮显示
     */
    public void updatePersonUI() {
        // The same icon acts as exit while logged in and as login while logged out, matching
        // onClick's branches.
        if (sp.isLogin()) {
            // 此处改为退出事件
            personItem.setBackgroundResource(R.drawable.traiff_item_exit_bg);
        } else {
            personItem.setBackgroundResource(R.drawable.traiff_item_login_bg);
        }
    }

    /**
     * VIP客户业务显示
     */
    public void updateVIPUI() {
        // Visible only when both login and VIP status are true.
        if (sp.isLogin() && sp.isVip()) {
            vipItem.setVisibility(View.VISIBLE);
        } else {
            vipItem.setVisibility(View.GONE);
        }
    }

    /**
     * 未读消息条数显示<br>
     * 没有新消息时隐藏
     */
    public void updateMsgUI() {
        // The badge is hidden when logged out or when newMsgNum is 0; otherwise it shows the
        // count, for example "3".
        if (sp.isLogin()) {
            if (newMsgNum > 0) {
                msgNumber.setVisibility(View.VISIBLE);
                msgNumber.setText(String.valueOf(newMsgNum));
            } else {
                msgNumber.setVisibility(View.GONE);
            }
        } else {
            msgNumber.setVisibility(View.GONE);
        }
    }

    /**
     * 优惠资讯显示，滚动多张或单张
     */
    public void updateCouponUI() {
        // With no pictures, the placeholder returns and the coupon timer is stopped.
        if (couponImgs != null && couponImgs.size() > 0) {
            couponLogo.setVisibility(View.GONE);
            // The timer wraps at the list size, so an index this large can only be left over from
            // a longer earlier list. For example, index 2 remains after a reload with 2 pictures,
            // and the default background is shown.
            if (imgRadom >= couponImgs.size()) {
                couponItem.setBackgroundResource(R.drawable.index_coupon_info_bg);
            } else {
                if (imgRadom == -1) {
                    imgRadom = imgRadom + 1;
                }
                couponImg = couponImgs.get(imgRadom);
                couponItem.setBackgroundDrawable(couponImg);
            }
        } else {
            couponLogo.setVisibility(View.VISIBLE);
            couponItem.setBackgroundResource(R.drawable.index_item_bg);
            stopTimer();
        }
    }

    /**
     * 重置翻转下标和响应数据，并恢复各项的初始显示
     */
    public void clearData() {
        // Resets every index to its start value and drops the response holders. couponImgs,
        // hotAppList, bizContents and excitingAppList are kept.
        imgRadom = -1;
        hotAppRadom = 0;
        goodAppRadom = -1;
        bizRadom = -1;
        gotoneResponse = null;
        balanceResponse = null;
        comboBalanceResponse = null;
        hotAppResponse = null;
        // Each update method chooses its look from sp.isLogin(), so after logout the tiles go back
        // to placeholders. The apps and business tiles are not redrawn here.
        updateBalanceUI();
        updateComboBalanceUI();
        updateHotAppUI();
        updateCouponUI();
        updatePersonUI();
        updateMsgUI();
        updateVIPUI();
    }

    /**
     * 启动定时器翻转效果
     */
    public void startTimer() {
        Log.d("TabIndexHomeActivity", "启动图片旋转定时器");
        // Starts only when no coupon timer exists and at least one picture is loaded.
        if (animTimer == null && couponImgs != null && couponImgs.size() != 0) {
            animTimer = new Timer();
            animTimerTask = null;
            animTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, so it only moves the index and posts a
                    // message; the view change happens in the handler.
                    if (couponImgs != null && couponImgs.size() > 0) {
                        // 记录当前执行的位置
                        imgRadom = imgRadom + 1;
                        // 当执行完尾部后，计数重置
                        if (imgRadom == couponImgs.size()) {
                            // Wraps to -1, not 0. With 3 pictures, successive ticks leave 0, 1, 2,
                            // -1, and updateCouponUI shows -1 as picture 0.
                            imgRadom = -1;
                        }
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.LogD(TabIndexHomeActivity.class, "当前图片数组的下标为:" + imgRadom);
                        }
                        Message msg = new Message();
                        msg.what = START_COUPON_ANIM_RANDOM;
                        animationHandler.sendMessage(msg);
                    }
                }
            };
            if (animTimer != null && animTimerTask != null && couponImgs != null) {
                // A single picture gets one flip after 8 s, and only if it has not flipped before.
                // The Timer is still created when that flip is skipped, so later startTimer calls
                // do nothing until stopTimer clears it.
                if (couponImgs.size() == 1) {
                    Log.d("TabIndexHomeActivity", "图片数组大小为:" + couponImgs.size());
                    if (!isOneImgRote) {
                        animTimer.schedule(animTimerTask, delay);
                    }
                } else if (couponImgs.size() > 1) {
                    // Two or more pictures repeat every 8 seconds after an initial 8-second wait.
                    animTimer.schedule(animTimerTask, delay, period);
                }
            }
        }
    }

    /**
     * 关闭定时器翻转效果
     */
    public void stopTimer() {
        Log.d("TabIndexHomeActivity", "首页优惠活动定时器即将关闭");
        // Timer.cancel discards the scheduled tasks and ends the timer thread. Nulling both fields
        // lets startTimer create new ones.
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
        if (animTimerTask != null) {
            animTimerTask.cancel();
            animTimerTask = null;
        }
    }

    /**
     * 启动热门业务定时器翻转效果
     */
    public void startHotAppTimer() {
        // Needs a non-empty hotAppList and no running hot-business timer.
        if (hotAppTimer == null && hotAppList != null && hotAppList.size() != 0) {
            hotAppTimer = new Timer();
            hotAppTimerTask = null;
            hotAppTimerTask = new TimerTask() {
                @Override
                public void run() {
                    hotAppRadom = hotAppRadom + 1;
                    // 当执行完尾部后，计数清零
                    if (hotAppRadom == hotAppList.size()) {
                        // Wraps to 0. With a single entry the one tick gives 1, which equals the
                        // size, so the index returns to 0 and the same entry is flipped in again.
                        hotAppRadom = 0;
                    }
                    Log.d("TabIndexHomeActivity", "热门业务当前翻转下标:" + hotAppRadom);
                    Message msg = new Message();
                    msg.what = START_HOTAPP_ANIM_RANDOM;
                    animationHandler.sendMessage(msg);
                }
            };
            if (hotAppTimer != null && hotAppTimerTask != null) {
                // One entry flips once after 8 s; more entries repeat every 8 s.
                if (hotAppList.size() == 1) {
                    Log.d("TabIndexHomeActivity", "热门业务只翻转一次");
                    hotAppTimer.schedule(hotAppTimerTask, delay);
                } else if (hotAppList.size() > 1) {
                    Log.d("TabIndexHomeActivity", "热门业务定时翻转");
                    hotAppTimer.schedule(hotAppTimerTask, delay, period);
                }
            }
        }
    }

    /**
     * 关闭热门业务定时器翻转效果
     */
    public void stopHotAppTimer() {
        // Cancels and nulls the timer and its task so that startHotAppTimer can start afresh.
        Log.d("TabIndexHomeActivity", "首页热门业务定时器即将关闭");
        if (hotAppTimer != null) {
            hotAppTimer.cancel();
            hotAppTimer = null;
        }
        if (hotAppTimerTask != null) {
            hotAppTimerTask.cancel();
            hotAppTimerTask = null;
        }
    }

    /**
     * 启动精彩应用定时器翻转效果
     */
    public void startGoodAppTimer() {
        // Needs a non-empty excitingAppList and no running apps timer.
        if (goodAppTimer == null && excitingAppList != null && excitingAppList.size() != 0) {
            goodAppTimer = new Timer();
            goodAppTimerTask = null;
            goodAppTimerTask = new TimerTask() {
                @Override
                public void run() {
                    goodAppRadom = goodAppRadom + 1;
                    // 当执行完尾部后，计数重置
                    if (goodAppRadom == excitingAppList.size()) {
                        // Wraps to -1, which updateGoodAppUI reads as the first app.
                        goodAppRadom = -1;
                    }
                    Log.d("TabIndexHomeActivity", "精彩应用当前翻转下标:" + goodAppRadom);
                    Message msg = new Message();
                    msg.what = START_GOODAPP_ANIM_RANDOM;
                    animationHandler.sendMessage(msg);
                }
            };
            if (goodAppTimer != null && goodAppTimerTask != null) {
                // One app flips once after 8 s; more apps repeat every 8 s.
                if (excitingAppList.size() == 1) {
                    Log.d("TabIndexHomeActivity", "精彩应用只翻转一次");
                    goodAppTimer.schedule(goodAppTimerTask, delay);
                } else if (excitingAppList.size() > 1) {
                    goodAppTimer.schedule(goodAppTimerTask, delay, period);
                }
            }
        }
    }

    /**
     * 关闭精彩应用定时器翻转效果
     */
    public void stopGoodAppTimer() {
        Log.d("TabIndexHomeActivity", "精彩应用定时器即将关闭");
        if (goodAppTimer != null) {
            goodAppTimer.cancel();
            goodAppTimer = null;
        }
        if (goodAppTimerTask != null) {
            goodAppTimerTask.cancel();
            goodAppTimerTask = null;
        }
    }

    /**
     * 启动业务使用定时器翻转效果
     */
    public void startBizTimer() {
        // Needs non-empty bizContents and no running business timer.
        if (bizTimer == null && bizContents != null && bizContents.size() != 0) {
            bizTimer = new Timer();
            bizTimerTask = null;
            bizTimerTask = new TimerTask() {
                @Override
                public void run() {
                    bizRadom = bizRadom + 1;
                    // 当执行完尾部后，计数重置
                    if (bizRadom == bizContents.size()) {
                        // Wraps to -1, which updateBizUI reads as the first entry.
                        bizRadom = -1;
                    }
                    Log.d("TabIndexHomeActivity", "业务使用当前翻转下标:" + bizRadom);
                    Message msg = new Message();
                    msg.what = START_BIZ_ANIM_RANDOM;
                    animationHandler.sendMessage(msg);
                }
            };
            if (bizTimer != null && bizTimerTask != null) {
                // Always scheduled to repeat, even with a single entry, unlike the other three
                // timers.
                bizTimer.schedule(bizTimerTask, delay, period);
            }
        }
    }

    /** 关闭业务使用定时器 */
    public void stopBizTimer() {
        Log.d("TabIndexHomeActivity", "业务使用定时器即将关闭");
        // Cancels and nulls the timer and its task so that startBizTimer can start afresh.
        if (bizTimer != null) {
            bizTimer.cancel();
            bizTimer = null;
        }
        if (bizTimerTask != null) {
            bizTimerTask.cancel();
            bizTimerTask = null;
        }
    }

    /**
     * 模拟点击账单总额项
     * 
     * @param isFormNotice 是否从余额提醒进入
     */
    public void performClick(boolean isFormNotice) {
        // The flag is stored before the click, so onClick sees it. It stays set until the next
        // call, and it changes onClick's logged-out path for item 1.
        this.isFormNotice = isFormNotice;
        if (oneItem != null) {
            // Fires item 1's click listener, which is this activity's onClick. Before initItem has
            // run, oneItem is null and nothing happens.
            oneItem.performClick();
        }
    }

    /**
     * Returns false to the BaseActivity hook of this name.
     */
    @Override
    protected boolean isOpenLog() { return false; }
}
