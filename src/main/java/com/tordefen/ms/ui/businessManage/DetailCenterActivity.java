/*
 * Shows the details of one service or package handed over in the launching Intent, and lets the
 * user order it, try it, order it by SMS, or jump to a screen that uses it. prepareForUIWidget
 * reads the extras and finds the views, then builds the HTML description and the action area from
 * the bean's tag and remark strings. A confirmed order or trial stores an ActionType in
 * currActionType and calls refreshData; excuteTaskInBackground sends the matching subscription
 * request, and finishInUIThread shows the result, extends the tag, logs the event and rebuilds the
 * text and buttons. All status checks are substring tests on the tag, so that string is the state
 * shared by every UI decision.
 */
package com.tordefen.ms.ui.businessManage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.BusinessUseBean;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.bean.LogOrderInfo;
import com.tordefen.ms.http.SubscribeComboServiceRequestInterface;
import com.tordefen.ms.http.SubscribeServiceRequestInterface;
import com.tordefen.ms.http.SubscribeTrailServiceRequestInterface;
import com.tordefen.ms.http.impl.SubscribeComboServiceRequestImpl;
import com.tordefen.ms.http.impl.SubscribeServiceRequestImpl;
import com.tordefen.ms.http.impl.SubscribeTrailServiceRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.preference.SessionPreference.SessionPreferenceType;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.ui.iLife.MobilePagerSendActivity;
import com.tordefen.ms.util.DataUtil;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.SmsUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailCenterActivity extends BaseActivity implements OnClickListener {

    /**
     * Extra keys set by the launcher. Each is read only when present, so a missing extra leaves
     * the defaults of null, false and false in place.
     */
    static final String INTENT_KEY_CONTENT_BEAN = "INTENT_KEY_CONTENT_BEAN";
    static final String INTENT_KEY_IS_COMBO = "INTENT_KEY_IS_COMBO";
    static final String INTENT_KEY_IS_FROM_CAN_TRY_SERVICE = "INTENT_KEY_IS_FROM_CAN_TRY_SERVICE";
    
    /**
     * HTML line-break pair and indent that initMainText places between each heading and each value
     * line of the detail text.
     */
    private final static String FORMAT_STR_BR = "<br/><br/>";
    private final static String FORMAT_STR_SPACE = "    ";
    
    /**
     * bigParams lets the main text wrap its full content, and smallParams fixes it to the
     * detail_center_default_text_height dimension. onClick swaps between them when the expand
     * button is pressed.
     */
    private LayoutParams bigParams;
    private LayoutParams smallParams;
    
    /**
     * Values stored as the tag of mBtnAction so that onClick knows whether the main button
     * currently means a trial or an order.
     */
    private static final String ACTION_TAG_ORDER = "order";
    private static final String ACTION_TAG_TRY = "try";
    
    /**
     * Prefixes expected inside the bean's remark for SMS ordering. For example,
     * "SMSORDERCODE=ABC|SMSADDRESS=123" gives the code "ABC" and the number "123", because onClick
     * strips each prefix plus one separator character.
     */
    private static final String KEY_SMS_ORDER_CODE = "SMSORDERCODE";
    private static final String KEY_SMS_ORDER_ADDRESS = "SMSADDRESS";
    
    private ImageButton mBtnDown;
    private Button mBtnAction;
    private TextView mTextMain;
    private LinearLayout mLayoutRecommond;
    
    private ContentBean intentContentBean = null;
    private boolean intentIsCombo = false;
    private boolean intentIsFromCanTryService = false;
    
    private boolean isShowPopWindow = false;
    
    /**
     * IDs given to the generated rows and buttons of the recommendation area. onClick handles a
     * row and its button the same way, except for LAY_ID_TO_DETAIL, which has no button
     * counterpart.
     */
    private static final int BTN_ID_ORDER = 9001;
    private static final int BTN_ID_TRY = 9002;
    private static final int BTN_ID_USE = 9003;
    
    private static final int LAY_ID_TO_DETAIL = 9004;
    private static final int LAY_ID_ORDER = 9005;
    private static final int LAY_ID_TRY = 9006;
    private static final int LAY_ID_USE = 9007;

    // 当前点击的按钮类型
    private ActionType currActionType = ActionType.ORDER_SERVICE;
    /**
     * Supplies the session token id sent with every subscription request. It is created in
     * prepareForUIWidget and set to null in onDestroy.
     */
    private SessionPreference sp;
    
    //已经定购，点击给 查看业务 增加逻辑。
    private Button relateBtn;
    
    private TextView titleTips;
    
    /**
     * Kind of request the next background task sends. doOrderService sets ORDER_SERVICE and
     * doTryService sets ORDER_TRY. Whether an order goes out as a package is decided by the
     * intentIsCombo flag, not by this value.
     */
    private enum ActionType{
        ORDER_SERVICE,
        ORDER_TRY,
        ORDER_COMBO
    }
    
    
    @Override
    protected boolean isOpenLog() {
        return false;
    }
    
    @Override
    protected void onDestroy() {
        // The references are dropped only after the base class has finished its own teardown.
        super.onDestroy();
        sp = null;
        intentContentBean = null;
    }
    
    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
        // The layout must be inflated before initWidget runs, because initWidget looks up every
        // view by id.
        setContentView(R.layout.detail_center_activity);
        
        Intent intent = this.getIntent();
        // A serialized ContentBean is read only if the key is present. Without it, initMainText
        // and initActionBtns take their null-bean paths, which hide the action button and the
        // recommendations.
        if(intent.hasExtra(INTENT_KEY_CONTENT_BEAN)){
            intentContentBean = (ContentBean)intent.getSerializableExtra(INTENT_KEY_CONTENT_BEAN);
        }
        if(intent.hasExtra(INTENT_KEY_IS_COMBO)){
            intentIsCombo = intent.getBooleanExtra(INTENT_KEY_IS_COMBO, false);
        }
        if(intent.hasExtra(INTENT_KEY_IS_FROM_CAN_TRY_SERVICE)){
            intentIsFromCanTryService = intent.getBooleanExtra(INTENT_KEY_IS_FROM_CAN_TRY_SERVICE, false);
        }
        
        // Created before any request can be made, since all three request branches read the token
        // from it.
        this.sp = new SessionPreference(this);
        
        // The order matters: initWidget assigns the views and layout params that initMainText and
        // initActionBtns write to.
        this.initWidget();   
        this.initMainText();
        this.initActionBtns();
        
    }
    
    @Override
    protected void prepareForBackgroundTask() {
        
    }
    
    @Override
    protected boolean isNeedBackgroundTask() {
        return false;
    }
    
    @Override
    protected BaseResponse excuteTaskInBackground() {
        // Stays null when no branch matches or when a request throws. finishInUIThread treats a
        // null response as failure and shows the generic sync-failure text.
        SubscribeServiceResponse response = null;
        
        //请求 试用
        if(ActionType.ORDER_TRY == currActionType){
            SubscribeTrailServiceRequestInterface subTryReq = new SubscribeTrailServiceRequestImpl(this);
            try{
                response = subTryReq.subscribeTrailService(sp.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
                        intentContentBean.outercid, intentContentBean.cid);
            }catch (Exception e){
                
            }
        }
        //请求 订购 套餐 或 业务
        else if(ActionType.ORDER_SERVICE == currActionType){
            // The flag can have been turned on by intentIsCombo(ContentBean) while the screen was
            // rendered, so a bean whose remark says ISCOMBO=YES is ordered through the package
            // request even if the launcher never set the extra.
            if(intentIsCombo){
                SubscribeComboServiceRequestInterface subServiceReq = new SubscribeComboServiceRequestImpl(this);
                try{
                    response = subServiceReq.subscribeComboService(sp.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
                            null,
                            intentContentBean.outercid, intentContentBean.cid);
                }catch (Exception e){
                    
                }
            }else{
                SubscribeServiceRequestInterface subServiceReq = new SubscribeServiceRequestImpl(this);
                try{
                    // Single-service order; it passes the same arguments as the package call,
                    // including null in the second position.
                    response = subServiceReq.subscribeService(sp.getString(SessionPreferenceType.SESSION_PREFERENCE_TOKENID),
                            null,
                            intentContentBean.outercid, intentContentBean.cid);
                }catch (Exception e){
                    
                }
            }
        }
        
        return response;
    }
    
    @Override
    protected void finishInUIThread(BaseResponse response) {
        SubscribeServiceResponse rsp = (SubscribeServiceResponse)response;
        // The message is chosen in two steps: msifdataBean.desc, when non-empty, overrides
        // resultInfoBean.message. If neither is set, the generic failure string is used.
        String resultMsg = null;
        
  //处理结果
        if(rsp != null){
            if(rsp.resultInfoBean != null && !StringUtil.isNull(rsp.resultInfoBean.message)){
                resultMsg = rsp.resultInfoBean.message;
            }
            if(rsp.msifdataBean != null && !StringUtil.isNull(rsp.msifdataBean.desc)){
                resultMsg = rsp.msifdataBean.desc;
            }
            
            // Local state changes only when status is 0. Any other status leaves the tag and flags
            // as they were, so the same buttons are rebuilt.
            if(ActionType.ORDER_TRY == currActionType){
                if(rsp.resultInfoBean != null){
                    if(rsp.resultInfoBean.status == 0){
                        //试用成功后：1.标题“免费试用”状态变为“已试用”，
                        intentIsFromCanTryService = false;
                        //2.重置业务tag
                        intentContentBean.tag = intentContentBean.tag + "," + "trialed";
                    }
                }
            }else if(ActionType.ORDER_SERVICE == currActionType){
                if(rsp.resultInfoBean != null){
                    if(rsp.resultInfoBean.status == 0){
                        //订购成功后：重置业务tag
                        intentContentBean.tag = intentContentBean.tag + "," + "ordered";
                    }
                }
            }
        }
        
        if(StringUtil.isNull(resultMsg)){
            resultMsg = getString(R.string.common_sync_fail_alert);
        }
        
        if(rsp!=null){
	        	// A status of -1 suppresses the result dialog. Every other status shows the chosen
	        	// message.
	        	if(rsp.resultInfoBean.status!=-1){
	        		            DialogUtil.createAlertDialog(this, getString(R.string.common_alert), resultMsg, 
	        		                    getString(R.string.common_confirm)).show(); 
	        	}
        }
        
        // Logging runs only when isOK() reports success. The module id passed to setMid depends on
        // intentIsCombo, and then an event is written with a payload type that depends on the
        // action.
        if(rsp != null && rsp.resultInfoBean != null && rsp.resultInfoBean.isOK()){
            if(ActionType.ORDER_COMBO == currActionType || ActionType.ORDER_SERVICE == currActionType){
                if(intentIsCombo){
                    setMid("0_3_1");    
                }else{
                    setMid("0_2_1");
                }
                // Order event payload: the outer id, the message shown to the user and the numeric
                // status as text.
                LogOrderInfo object=new LogOrderInfo();
                object.outerid = intentContentBean.outercid;
                object.reason = resultMsg;
                object.result = rsp.resultInfoBean.status+"";
                optEventLog(null,"3_1",object);
            }else if(ActionType.ORDER_TRY == currActionType){
                if(intentIsCombo){
                    setMid("0_3_1");    
                }else{
                    setMid("0_2_1");
                }
                LogBussinessInfo object = new LogBussinessInfo();
                object.cid=intentContentBean.cid;
                // The payload is built after the tag was extended above, so experienced reports
                // "1" for a trial that has just succeeded.
                object.experienced = isTryed(intentContentBean)?"1":"0";
                object.ordered = isOrdered(intentContentBean) ?"1":"0";
                optEventLog(null,"3_3",object);
            }
        }
        // The text and buttons are rebuilt after every response, including failures and a null
        // response.
        refreshen();
    }
    
    private void refreshen() {
        // Same two steps as the initial setup, re-run so that the updated tag and flags are
        // reflected.
        this.initMainText();
        this.initActionBtns();
    }
    
    private void initWidget(){
        mBtnDown = (ImageButton)findViewById(R.id.detail_btn_down);
        mBtnAction = (Button)findViewById(R.id.detail_btn_action);
        relateBtn = (Button) findViewById(R.id.relate_btn_action);
        titleTips = (TextView) findViewById(R.id.title_tips);
        mTextMain = (TextView)findViewById(R.id.detail_text_main);
        mLayoutRecommond = (LinearLayout)findViewById(R.id.detail_layout_recommond);
        TextView bottomText = (TextView)findViewById(R.id.detail_text_alert);
        
        // The bottom notice is a fixed title followed by fixed content, both from resources.
        bottomText.setText(getString(R.string.business_detail_text_alert_title)+
                getString(R.string.business_detail_text_alert_content));
        
        mBtnDown.setOnClickListener(this);
        mBtnAction.setOnClickListener(this);
        relateBtn.setOnClickListener(this);
        
        bigParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Height in pixels from a dimension resource, so the collapsed size follows the device
        // density.
        smallParams = new LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.detail_center_default_text_height));
        
        // The main text starts collapsed. The expand button's tag is still null at this point, so
        // its first click takes the expanding branch in onClick.
        mTextMain.setLayoutParams(smallParams);
    }
    
    private void initMainText(){
        // With no bean, nothing is written and the text keeps whatever the layout set.
        if(intentContentBean == null){
            return;
        }
        
        // Without sections, the bean's plain text is shown as-is, and the tips line and related
        // button keep their layout defaults.
        if(intentContentBean.contentSecBeanList == null || intentContentBean.contentSecBeanList.size() <= 0){
            mTextMain.setText(intentContentBean.text);
            return;
        }
        
        StringBuffer sb = new StringBuffer();
        // "Ordered" is checked first, so a tag holding both "ordered" and "trialed" shows the
        // ordered tips and the related-recommendations button.
        if(isOrdered(intentContentBean)){
            titleTips.setText("您已订购该业务。");
            titleTips.setVisibility(View.VISIBLE);
            relateBtn.setVisibility(View.VISIBLE);
            relateBtn.setText("查看相关推荐业务");
        }else if(isTryed(intentContentBean)){
            titleTips.setText("您已体验该业务。");
            titleTips.setVisibility(View.VISIBLE);
            relateBtn.setVisibility(View.VISIBLE);
            relateBtn.setText("其它可体验业务");
        }else{
            relateBtn.setVisibility(View.GONE);
            titleTips.setVisibility(View.GONE);
        }
        // This call can also set the intentIsCombo field as a side effect, which later changes the
        // request type and the module id.
        if(intentIsCombo(intentContentBean)){
            sb.append(getBlackString("套餐名称"));
            sb.append(FORMAT_STR_BR);
            sb.append(FORMAT_STR_SPACE+getCommonString(intentContentBean.totalname));
        }else{
            sb.append(getBlackString("业务名称"));
            sb.append(FORMAT_STR_BR);
            sb.append(FORMAT_STR_SPACE+getCommonString(intentContentBean.name));
        }
        sb.append(FORMAT_STR_BR);
        
        // A section with an empty heading is skipped entirely. A heading whose list is null, empty
        // or a single empty string gets one placeholder line. Otherwise each entry becomes one
        // indented grey line. For example, heading "A" with list ["x","y"] yields a black "A", a
        // break, then "x" and "y" each on its own indented line.
        for(ContentSecBean bean : intentContentBean.contentSecBeanList){
            if(!StringUtil.isNull(bean.st)){
                sb.append(getBlackString(bean.st));
                sb.append(FORMAT_STR_BR);
                if(bean.plist == null || bean.plist.size() == 0){
                    sb.append(FORMAT_STR_SPACE+getCommonString("无"));
                    sb.append(FORMAT_STR_BR);
                }else{
                    if(bean.plist.size() == 1 && TextUtils.isEmpty(bean.plist.get(0))){
                        sb.append(FORMAT_STR_SPACE+getCommonString("无"));
                        sb.append(FORMAT_STR_BR);
                    }else{
                        for(String p : bean.plist){
                            sb.append(FORMAT_STR_SPACE+getCommonString(p));
                            sb.append(FORMAT_STR_BR);
                        }    
                    }
                }
            }
        }
        
        // The accumulated markup is turned into styled text here, so the font colours from
        // getBlackString and getCommonString apply only through this call.
        mTextMain.setText(Html.fromHtml(sb.toString()));
    }
    
    private void initActionBtns(){
        // Collects at most two rows. Every branch below adds no more than two, which is why only
        // indexes 0 and 1 are read further down.
        List<RelativeLayout> recommondList = new ArrayList<RelativeLayout>();        
        if(intentContentBean == null){
            mBtnAction.setVisibility(View.GONE);
            mLayoutRecommond.setVisibility(View.GONE);
        }else{
            // 套餐
            if(this.intentIsCombo || this.intentIsCombo(intentContentBean)){
                if(this.isCanOrder(intentContentBean)){
                    mBtnAction.setText(getString(R.string.business_detail_text_btn_action_order));
                    mBtnAction.setTag(ACTION_TAG_ORDER);
                    mBtnAction.setVisibility(View.VISIBLE);
                } else {
                    mBtnAction.setVisibility(View.GONE);
                }
            }
            // 业务
            else{
                // 如果是从 免费体验界面 进入
                if(intentIsFromCanTryService){
                    if(isCanTry(intentContentBean)){
                        mBtnAction.setText(getString(R.string.business_detail_text_btn_action_try));
                        mBtnAction.setTag(ACTION_TAG_TRY);
                        mBtnAction.setVisibility(View.VISIBLE);
                    }else{
                        mBtnAction.setVisibility(View.GONE);
                    }
                    // This row's text contains the phrase that getRecommondView checks while the
                    // from-trial flag is set, so tapping the row opens the order detail screen
                    // instead of ordering directly.
                    if(this.isCanOrder(intentContentBean)){
                        recommondList.add(getRecommondView("如果您对该业务十分感兴趣,欢迎立即订购！"
                                        , getString(R.string.business_detail_text_btn_action_order)
                                        , BTN_ID_ORDER
                                        , LAY_ID_ORDER));
                    }
                    // The "use" row needs both the "setable" tag from the server and a local entry
                    // in the application's name lookup.
                    if(this.isServerCanUse(intentContentBean)){
                    	if(this.isLocalCanSet(intentContentBean)){
                    		 String str = "开通本业务后，可";
                             // The first substring match on the service name chooses the sentence
                             // ending. A name with no match empties the string, so the row is
                             // still added but with blank text next to its button.
                             if(intentContentBean.name.indexOf("来电提醒") != -1){
                                 str += "对您的关机提示音进行设置";
                             }
                             else if(intentContentBean.name.indexOf("智能应答") != -1){
                                 str += "对您的挂机提示音进行设置";
                             }
                             else if(intentContentBean.name.indexOf("副号码") != -1){
                                 str += "将您的副号码状态设置为开机/关机、接收/不收短信等状态";
                             }
                             else if(intentContentBean.name.indexOf("亲情通") != -1){
                                 str += "添加关爱对象，并可随时查询关爱对象位置等";
                             }
                             else if(intentContentBean.name.indexOf("彩铃") != -1){
                                 str += "对您的彩铃进行设置";
                             }
                             else if(intentContentBean.name.indexOf("新闻早晚报") != -1 || 
                                     intentContentBean.name.indexOf("生活好管家") != -1 || 
                                     intentContentBean.name.indexOf("天气预报") != -1){
                                 str += "对30天内漏收手机报进行补发";
                             }
                             else if(intentContentBean.name.indexOf("手机阅读") != -1 || intentContentBean.name.indexOf("手机悦读会会员") != -1){
                                 str += "免费阅读包内精彩好书";
                             }
                             else if(intentContentBean.name.indexOf("手机支付") != -1){
                                 str += "使用手机支付账户余额交话费";
                             }
                             else{
                                 str = "";
                             }
                             // The closing full stop is added only to a non-empty sentence.
                             if(!TextUtils.isEmpty(str)){
                                 str += "。";
                             }
                    		recommondList.add(getRecommondView(str
                                    , getString(R.string.business_detail_text_btn_action_use)
                                    , BTN_ID_USE
                                    , LAY_ID_USE));
                    	}
                       
                    }
                }
                // 如果不是从 免费体验界面 进入
                else{
                    // Once ordered, the main button is hidden and the trial row is never offered,
                    // so only the "use" row can remain.
                    if(isOrdered(intentContentBean)){
                        mBtnAction.setVisibility(View.GONE);
                    }else{
                        if(this.isCanOrder(intentContentBean)){
                            mBtnAction.setText(getString(R.string.business_detail_text_btn_action_order));
                            mBtnAction.setTag(ACTION_TAG_ORDER);
                            mBtnAction.setVisibility(View.VISIBLE);
                        } else {
                            mBtnAction.setVisibility(View.GONE);
                        }
                        
                        // The trial row here advertises a seven-day trial. Whether it is shown
                        // depends only on isCanTry.
                        if(this.isCanTry(intentContentBean)){
                            recommondList.add(getRecommondView("本业务可以免费体验哦,体验期为7天,到期前您将收到短信提醒。"
                                    , getString(R.string.business_detail_text_btn_action_try)
                                    , BTN_ID_TRY
                                    , LAY_ID_TRY));
                        }
                    }
                    
                    if(this.isServerCanUse(intentContentBean)){
                    	if(this.isLocalCanSet(intentContentBean)){
                    		
                        if(LogUtil.isDebugEnabled()){
                            LogUtil.LogD(DetailCenterActivity.class, intentContentBean.name+" service can use");
                        }
                        
                        // The opening wording depends on whether the service is already ordered:
                        // "can now be used" versus "can be used after ordering".
                        String str = (isOrdered(intentContentBean))?"您已开通本业务，现在即可":"开通本业务后，可";
                        
                        // Same name-to-sentence matching as in the from-trial branch above. Any
                        // change to the list has to be made in both places.
                        if(intentContentBean.name.indexOf("来电提醒") != -1){
                            str += "对您的关机提示音进行设置";
                        }
                        else if(intentContentBean.name.indexOf("智能应答") != -1){
                            str += "对您的挂机提示音进行设置";
                        }
                        else if(intentContentBean.name.indexOf("副号码") != -1){
                            str += "将您的副号码状态设置为开机/关机、接收/不收短信等状态";
                        }
                        else if(intentContentBean.name.indexOf("亲情通") != -1){
                            str += "添加关爱对象，并可随时查询关爱对象位置等";
                        }
                        else if(intentContentBean.name.indexOf("彩铃") != -1){
                            str += "对您的彩铃进行设置";
                        }
                        else if(intentContentBean.name.indexOf("新闻早晚报") != -1 || 
                                intentContentBean.name.indexOf("生活好管家") != -1 || 
                                intentContentBean.name.indexOf("天气预报") != -1){
                            str += "对30天内漏收手机报进行补发";
                        }
                        else if(intentContentBean.name.indexOf("手机阅读") != -1 || intentContentBean.name.indexOf("手机悦读会会员") != -1){
                            str += "免费阅读包内精彩好书";
                        }
                        else if(intentContentBean.name.indexOf("手机支付") != -1){
                            str += "使用手机支付账户余额交话费";
                        }
                        else{
                            str = "";
                        }
                        
                        if(!TextUtils.isEmpty(str)){
                            str += "。";
                        }
                        
                        recommondList.add(getRecommondView(str
                                , getString(R.string.business_detail_text_btn_action_use)
                                , BTN_ID_USE
                                , LAY_ID_USE));
                    }
                 }
                }
            }
            
            // 处理推荐信息的显示
            if(recommondList.size() > 0){
                // Old rows are cleared first, because refreshen calls this method again after each
                // response.
                mLayoutRecommond.removeAllViews();
                if(recommondList.size() == 1){
                    mLayoutRecommond.addView(recommondList.get(0), LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                }else{
                    mLayoutRecommond.addView(recommondList.get(0), LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    // With two rows, a thin divider view sized by ViewUtil.dipToPx(0.1f) is placed
                    // between them.
                    View line = new View(this, null, R.style.Login_Input_divider);
                    mLayoutRecommond.addView(line, LayoutParams.FILL_PARENT, ViewUtil.dipToPx(0.1f, getResources()));
                    mLayoutRecommond.addView(recommondList.get(1), LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                }
                
                mLayoutRecommond.setVisibility(View.VISIBLE);
            }else{
                // An empty list hides the area, for example for an ordered package or a service
                // that is neither triable nor usable.
                mLayoutRecommond.setVisibility(View.GONE);
            }
        }
    }
    
    private RelativeLayout getRecommondView(String text,String btnText, int btnId, int layoutId){
        // Builds one row: a button pinned to the right and vertically centred, with text filling
        // the space to its left. Both the button and the row call back into onClick.
        RelativeLayout layout = new RelativeLayout(this);
        
        Button btn = new Button(this);
        btn.setText(btnText);
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(16);
        btn.setBackgroundResource(R.drawable.style_button2_selector);
        // The id must be set before params2 refers to it through LEFT_OF, otherwise the text could
        // not be placed to the left of the button.
        btn.setId(btnId);
        btn.setOnClickListener(this);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(btn, params1);
         
        TextView leftText = new TextView(this);
        leftText.setText(text);
        leftText.setTextSize(16);
        leftText.setTextColor(getResources().getColor(R.color.color_black));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.LEFT_OF,btnId);
        layout.addView(leftText, params2);
        
		// 针对免费体验进入的详情页，点击“立即订购”文本，
		// 直接跳转到订购详情画面。
        if(intentIsFromCanTryService && text.indexOf("立即订购")!=-1){
        	layout.setId(LAY_ID_TO_DETAIL);
        }else{
        	layout.setId(layoutId);
        }
        // Padding of 3dp horizontally and 7dp vertically, converted to pixels for the current
        // screen.
        layout.setPadding(DataUtil.dip2px(this, 3),DataUtil.dip2px(this, 7),DataUtil.dip2px(this, 3),DataUtil.dip2px(this, 7));
        layout.setOnClickListener(this);
        
        return layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // “查看更多”按钮
        if(id == R.id.detail_btn_down){
                // The expand state lives in the button's tag. Any value other than "nowUp",
                // including the initial null, counts as collapsed, so a click expands.
                if("nowUp".equals(mBtnDown.getTag())){
                    mTextMain.setLayoutParams(smallParams);
                    mBtnDown.setTag("nowDown");
                    mBtnDown.setImageResource(R.drawable.business_detail_more);
                }else{
                    mTextMain.setLayoutParams(bigParams);
                    mBtnDown.setTag("nowUp");
                    mBtnDown.setImageResource(R.drawable.business_detail_more_up);
                }
        }
        // “立即订购”“免费体验”按钮
        else if(id == R.id.detail_btn_action){
            	//需要用户确认后以短信订购的业务,先弹框确认，再由本机发送订购短信。
            	if(intentContentBean.remark != null && intentContentBean.remark.indexOf(KEY_SMS_ORDER_CODE) != -1){
            		String orderInfo = null;
        			String smsNumber = null;
        			
                	// split takes a regular expression, so the pipe is escaped. A remark with
                	// fewer than two parts leaves both values null and the "no order code" toast
                	// is shown.
                	String[] params = intentContentBean.remark.split("\\|");
            		if(params != null && params.length > 1){
            			//订购指令
                		orderInfo = params[0].substring(KEY_SMS_ORDER_CODE.length() + 1);
            			//短信发送号码
                		smsNumber = params[1].substring(KEY_SMS_ORDER_ADDRESS.length() + 1);
            		}
            		
            		if(orderInfo != null && smsNumber != null){
            			// Final copies that the anonymous dialog listener can capture.
            			final String mSmsNumber = smsNumber;
            			final String mSmsCode = orderInfo;
            			
            			// 创建按钮对话框
            			DialogUtil.createDialog(this, "提醒", "确定订购" + intentContentBean.name + "吗？\n(温馨提示：将使用本机SIM卡发送一条短信)", "确定", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    	
                                    	// The confirmation toast appears only when SmsUtil reports
                                    	// the send as successful. A failed send shows nothing.
                                    	boolean sendResult = SmsUtil.sendSms(DetailCenterActivity.this, mSmsNumber, mSmsCode);
                                    	if(sendResult){
                                    		Toast.makeText(DetailCenterActivity.this, "订购短信已发出,请留意您的收件箱。", Toast.LENGTH_SHORT).show();
                                    	}
                                    }
                                }).show();
            		}else{
            			Toast.makeText(DetailCenterActivity.this, "未查询到订购代码", Toast.LENGTH_SHORT).show();
            		}
            	}else{
                    // The tag set by initActionBtns decides the action. A button without either
                    // tag does nothing.
                    if(ACTION_TAG_TRY.equals(mBtnAction.getTag())){
                        doTryService();
                    }
                    // 订购
                    else if(ACTION_TAG_ORDER.equals(mBtnAction.getTag())){
                        doOrderService();
                    }
            	}
        }
        else if(id == R.id.relate_btn_action){
            	//查看相关推荐业务 or 其它可以体验业务
            	if(isOrdered(intentContentBean)){
            		((BusinessOrComboDetailActivity)getParent()).forceClickButtonAtIndex(0);
            		
            	}else{
            		// When not ordered, the related button opens the free-trial list. The ordered
            		// branch above instead calls forceClickButtonAtIndex(0) on the parent, which
            		// works only when this activity runs as a child of
            		// BusinessOrComboDetailActivity.
            		Intent intent = new Intent(this,FreeTrialActivity.class);
            		startActivity(intent);
            	}
        }
        // 各推荐“立即订购”
        else if(id == LAY_ID_ORDER || id == BTN_ID_ORDER){
                // The row and the button both go through the same confirmation dialog as the main
                // order button.
                doOrderService();
        }
        // 从免费体验进入时，点击“立即订购”推荐文本，
        // 跳转到订购详情页面
        else if(id == LAY_ID_TO_DETAIL){
            	gotoOrderDetailActivity();
        }
        // 各推荐“免费体验”
        else if(id == LAY_ID_TRY || id == BTN_ID_TRY){
                doTryService();
        }
        // 各推荐“使用”
        else if(id == LAY_ID_USE || id == BTN_ID_USE){
                // The target screen is looked up by the bean's name first and by its title if that
                // fails. itemName follows whichever lookup was used, so the mobile-paper screens
                // receive the matching key.
                if (intentContentBean != null && intentContentBean.name != null){
                    BusinessUseBean businessUseBean = BMCCService2xApplication.instance.getBusinessUseName(intentContentBean.name);
                    String itemName = intentContentBean.name;
                    if(businessUseBean == null){
                        // 按名称匹配不到时，按标题匹配
                        businessUseBean = BMCCService2xApplication.instance.getBusinessUseName(intentContentBean.title);
                        itemName = intentContentBean.title;
                    }

                    // Nothing happens when neither lookup finds an entry or the entry has no
                    // target class, and no event is logged in that case.
                    if(businessUseBean != null && businessUseBean.businessUseClass != null){
                        Intent intent = new Intent(this, businessUseBean.businessUseClass);
                        // Each business type gets its own extras. Several pass the bean under
                        // "content" with a numeric "type" and an "isordered" flag, the paper types
                        // pass only the item name, and TYPE_SJZF passes nothing extra.
                        switch (businessUseBean.businessType) {
                            case TYPE_XWZWB:
                                intent.putExtra(MobilePagerSendActivity.MOBILE_PAGE_ITEM, itemName);
                                break;
                            case TYPE_TQYBZXB:
                                intent.putExtra(MobilePagerSendActivity.MOBILE_PAGE_ITEM, itemName);
                                break;
                            case TYPE_SHHGJ:
                                intent.putExtra(MobilePagerSendActivity.MOBILE_PAGE_ITEM, itemName);
                                break;
                            case TYPE_QQT:
                                intent.putExtra("content", intentContentBean);
                                intent.putExtra("type", 1);
                                intent.putExtra("isordered", true);
                                break;
                            case TYPE_SJYD:
                            {
                            	// The bean's url field is overwritten before the bean is attached.
                            	// Because intentContentBean is this screen's own instance, the new
                            	// value persists here after the target screen is opened.
                            	intentContentBean.url = "http://wap.cmread.com.com/";
                                intent.putExtra("content", intentContentBean);
                                intent.putExtra("type", 5); 
                                intent.putExtra("isordered", true);
                            }
                                break;
                            case TYPE_LDTX:
                                intent.putExtra("content", intentContentBean);
                                intent.putExtra("type", 2);
                                intent.putExtra("isordered", true);
                                break;
                            case TYPE_FHM:
                                intent.putExtra("content", intentContentBean);
                                intent.putExtra("type", 4);
                                intent.putExtra("isordered", true);
                                break;
                            case TYPE_ZNYD:
                                intent.putExtra("content", intentContentBean);
                                intent.putExtra("type", 3);
                                intent.putExtra("isordered", true);
                                break;
                            case TYPE_SJZF:
                                break;
                            case TYPE_CL:
                            	// This case uses the key "param_content" rather than "content",
                            	// after replacing the url in the same way as above.
                            	intentContentBean.url = "http://bj.12530.com/wap";
                                intent.putExtra("param_content", intentContentBean);
                                break;
                            default:
                                break;
                        }
                        // 统计
                        if(this.intentIsCombo){
                            setMid("0_3_1");    
                        }else{
                            setMid("0_2_1");
                        }
                        LogBussinessInfo object = new LogBussinessInfo();
                        object.cid=intentContentBean.cid;
                        object.experienced = isTryed(intentContentBean)?"1":"0";
                        object.ordered = isOrdered(intentContentBean) ?"1":"0";
                        optEventLog(null,"3_4",object);
                        startActivity(intent);
                    }
                }
        }
    }
    
    // 点击 “立即订购”按钮
    private void doOrderService(){
        // Asks for confirmation with the service name filled into the resource template. Only the
        // positive button triggers the request. Cancelling changes no state.
        DialogUtil.createDialog(DetailCenterActivity.this, 
                getString(R.string.common_alert), 
                String.format(getString(R.string.business_detail_alert_whether_order), 
                        intentContentBean.name), 
                        getString(R.string.business_detail_alert_action_order), 
                        getString(R.string.common_canel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // excuteTaskInBackground branches on currActionType, so the field is set
                        // before refreshData is called.
                        currActionType = ActionType.ORDER_SERVICE;
                        refreshData();
                    }
                }).show();
    }
    
    
	private void gotoOrderDetailActivity() {
		// Opens the order detail screen with a flag saying the order or trial status is already
		// known, together with the bean and the package flag.
		Intent intent = new Intent(getParent(),BusinessOrComboDetailActivity.class);
		intent.putExtra("INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS",true);
		intent.putExtra("INTNET_KEY_CONTENT_BEAN", intentContentBean);
		intent.putExtra("INTENT_KEY_IS_COMBO",intentIsCombo);
		startActivity(intent);
	}
    
    
    // 点击 “免费体验”按钮
    private void doTryService(){
        // Trial counterpart of doOrderService: the same dialog flow, with trial wording.
        DialogUtil.createDialog(DetailCenterActivity.this, 
                getString(R.string.common_alert), 
                String.format(getString(R.string.business_detail_alert_whether_try), 
                        intentContentBean.name), 
                        getString(R.string.business_detail_alert_action_try), 
                        getString(R.string.common_canel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Selects the trial request for the background task that refreshData is
                        // about to run.
                        currActionType = ActionType.ORDER_TRY;
                        refreshData();
                    }
                }).show();
    }
    
    private String getBlackString(String str){
        // Wraps text in a black font tag for headings. The text is not escaped, so markup inside
        // bean fields is interpreted by Html.fromHtml.
        return "<font color=\"#000000\">"+str+"</font>";
    }
    
    private String getCommonString(String str){
        // Grey font wrapper for value lines, with the same unescaped concatenation.
        return "<font color=\"#8F8F8F\">"+str+"</font>";
    }
    
    private boolean isOrdered(ContentBean contentBean){
        // Substring test: any tag containing "ordered", such as "x,ordered", counts as ordered. A
        // null bean or tag counts as not ordered.
        return (contentBean != null && contentBean.tag != null && contentBean.tag.indexOf("ordered") != -1) ? true :false;
    }
    
    private boolean isCanOrder(ContentBean contentBean){
        // The bean must not be null. A null tag, or one containing "disable" or "ordered", means
        // the service cannot be ordered.
        return (contentBean.tag != null && contentBean.tag.indexOf("disable") == -1 && contentBean.tag.indexOf("ordered") == -1) ? true : false;
    }
    
    private boolean isTryed(ContentBean contentBean){
        // Null-safe, like isOrdered. A tag containing "trialed" means the trial was already used.
        return (contentBean != null && contentBean.tag != null && contentBean.tag.indexOf("trialed") != -1) ? true : false;
    }
    
    private boolean isCanTry(ContentBean contentBean){
        // All four conditions must hold. For example, "trial,mytrial" is triable, while
        // "trial,mytrial,trialed" or "trial,mytrial,ordered" is not. Since "mytrial" contains
        // "trial", the first test adds nothing once the second passes.
        return (contentBean.tag != null && contentBean.tag.indexOf("trial") != -1 && contentBean.tag.indexOf("mytrial") != -1 && contentBean.tag.indexOf("trialed") == -1 && contentBean.tag.indexOf("ordered") == -1) ? true : false;
    }
    
    private boolean isServerCanUse(ContentBean contentBean){
        // A tag containing "setable" marks the service as usable from the app. The bean must not
        // be null.
        return (contentBean.tag != null && contentBean.tag.indexOf("setable") != -1) ? true : false;
    }
    
    private boolean intentIsCombo(ContentBean contentBean){
        // Caches the result in the field: once true, it stays true for the life of the activity
        // and the remark is no longer read.
        if(intentIsCombo){
            return intentIsCombo;
        }
        
        // A remark containing "ISCOMBO=YES" turns the package flag on. Otherwise the field is set
        // to false.
        intentIsCombo =  (contentBean != null && contentBean.remark != null && contentBean.remark.indexOf("ISCOMBO=YES") != -1) ? true : false;
        return intentIsCombo;
    }
    
    private boolean isLocalCanSet(ContentBean contentBean){
    	// True only when the application instance exists and its name lookup knows this bean's
    	// name. Unlike the "use" click, there is no fallback to the title here.
    	return (BMCCService2xApplication.instance != null && 
    			contentBean != null && 
    			BMCCService2xApplication.instance.getBusinessUseName(contentBean.name) != null);
    }
    
    @Override
    protected void onResume() {
        // The module id is chosen before the entry log, so the event is filed under the package or
        // the service page as appropriate.
        if(this.intentIsCombo){
            setMid("0_3_1");
        }else{
            setMid("0_2_1");
        }
        optInLog();
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        // Mirrors onResume: the same module id is set before the exit log is written and before
        // the base class pauses.
        if(this.intentIsCombo){
            setMid("0_3_1");
        }else{
            setMid("0_2_1");
        }   
        
        optOutLog();
        super.onPause();
    }
}
