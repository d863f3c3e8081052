/*
 * Greets a VIP user after login and then moves on. prepareForUIWidget reads the optional
 * post-login target class and bundle from the launching intent and builds the greeting from the
 * brand name and card tier in the session. It then schedules a single Timer task to run five
 * seconds later. That task records that the welcome was shown, opens either the investigation
 * screen (passing along the post-login extras) or the post-login target, and finishes. onDestroy
 * cancels the timer so that a pending task is dropped once the screen is gone.
 */
package com.tordefen.ms.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.ui.more.MoreInvestigateActivity;
import com.tordefen.ms.util.IsMoreInvestigateUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 名称：WelcomeVIPActivity<br>
 * 描述：登陆后欢迎VIP界面<br>
 * 
 */
public class WelcomeVIPActivity extends BaseActivity
{
    Timer timer;
    TimerTask timerTask;
    SessionPreference sp;
    String vip;
    StringBuilder strBuilder;

    TextView welcomeTip;
    RelativeLayout welomeBg;
    private Intent mActioinIntent;
    
    /**
     * Extra keys for the starting intent: the Activity class to open after the welcome, and a
     * Bundle of extras for that Activity.
     */
    public static final String KEY_ACTION_BUNDLE_AFTER_LOGIN = "KEY_ACTION_BUNDLE_AFTER_LOGIN";
    public static final String KEY_ACTION_CLASS_AFTER_LOGIN = "KEY_ACTION_CLASS_AFTER_LOGIN";

    @Override
    protected boolean isNeedBackgroundTask()
    {
        return false;
    }

    @Override
    protected BaseResponse excuteTaskInBackground()
    {
        return null;
    }

    @Override
    protected void prepareForBackgroundTask()
    {
        
    }

    @Override
    protected void finishInUIThread(BaseResponse response)
    {
        
    }

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState)
    {
        setContentView(R.layout.welcome_vip_activity);
        Intent intent = getIntent();
        if (intent.hasExtra(KEY_ACTION_CLASS_AFTER_LOGIN))
        {
            // A Class object is Serializable, so it can travel as a serializable extra. A null
            // value leaves no target.
            Class cls = (Class) getIntent().getSerializableExtra(KEY_ACTION_CLASS_AFTER_LOGIN);
            if (cls != null)
            {
                mActioinIntent = new Intent(this, cls);
            }
        }
        // The bundle is used only when a target class was given.
        if (null != mActioinIntent)
        {
            if (intent.hasExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN))
            {
                Bundle bundle = getIntent().getBundleExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN);
                if (bundle != null)
                {
                    mActioinIntent.putExtras(bundle);
                }
            }
        }

        sp = new SessionPreference(this);
        vip = sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_VIP_TYPE);
        strBuilder = new StringBuilder();
        strBuilder.append("尊敬的") ;
        // The greeting starts as 尊敬的 plus the brand display name and VIP; the tier word and the
        // closing phrase follow.
        strBuilder.append(SessionPreference.getBrandNameByString(sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME))).append("VIP");

        welomeBg = (RelativeLayout) findViewById(R.id.welcome_bg);
        // Tiers are tested by substring in the order 金卡, 银卡, 钻卡, and the first match sets both the
        // text and the background. If none matches, no tier word is added and the layout's own
        // background stays. For example, a value containing 金卡 gives "尊敬的" + brand +
        // "VIP金卡客户，欢迎您！".
        if (vip.indexOf("金卡") != -1)
        {
            strBuilder.append("金卡");
            welomeBg.setBackgroundResource(R.drawable.welcome_vip_jin_bg);
        }
        else if (vip.indexOf("银卡") != -1)
        {
            strBuilder.append("银卡");
            welomeBg.setBackgroundResource(R.drawable.welcome_vip_yin_bg);
        }
        else if (vip.indexOf("钻卡") != -1)
        {
            strBuilder.append("钻卡");
            welomeBg.setBackgroundResource(R.drawable.welcome_vip_zuan_bg);
        }
        strBuilder.append("客户，欢迎您！");
        welcomeTip = (TextView) findViewById(R.id.welcome_tip);
        welcomeTip.setText(strBuilder.toString());
        timer = new Timer();
        // run executes on the Timer's own thread, not on the UI thread.
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // Marks the welcome as shown before leaving the screen.
                sp.setString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_WELCOME_VIP, "yes");
                // The timer and the task are cancelled and cleared from inside the task, so the
                // schedule ends and onDestroy finds nothing left to cancel.
                if (timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null)
                {
                    timerTask.cancel();
                    timerTask = null;
                }
                //需要时先进入调查页面，并把登录后的跳转信息传过去
                boolean isJump = IsMoreInvestigateUtil.getUniqueInstance(WelcomeVIPActivity.this).isJump();
                if(isJump){
                    Intent intent = new Intent(WelcomeVIPActivity.this, MoreInvestigateActivity.class);
                    // Copies the original target extras rather than mActioinIntent, so the
                    // investigation screen receives the same keys this screen was given.
                    transfer(intent);
                    startActivity(intent);
                    finish();
                }else{
                    if (mActioinIntent != null)
                    {
                        startActivity(mActioinIntent);
                    }
                    finish();
                }
                finish();
            }
        };
        // Runs once, 5000 ms later.
        timer.schedule(timerTask, 5000);
    }
    /**
     * Copies only the keys that are present in this screen's own intent.
     */
    private void transfer(Intent intent){
        Intent intentCurrent = getIntent();
        if(intentCurrent.hasExtra(KEY_ACTION_CLASS_AFTER_LOGIN)){
            intent.putExtra(KEY_ACTION_CLASS_AFTER_LOGIN, getIntent().getSerializableExtra(KEY_ACTION_CLASS_AFTER_LOGIN));
        }
        if(intentCurrent.hasExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN)){
            intent.putExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN, getIntent().getBundleExtra(KEY_ACTION_BUNDLE_AFTER_LOGIN));
        }
    }

    @Override
    protected void onDestroy()
    {
        // Each field is read into a local and cleared before cancelling, so the task's own null
        // checks see null afterwards.
        Timer t = timer;
        timer = null;
        if (t != null)
        {
            t.cancel();
        }
        TimerTask task = timerTask;
        timerTask = null;
        if (task != null)
        {
            task.cancel();
        }
        super.onDestroy();
    }
}
