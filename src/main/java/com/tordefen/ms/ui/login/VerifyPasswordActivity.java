/*
 * Collects a phone number and a six-digit dynamic password, asks a service to send that password,
 * and then validates it before moving to a brand-specific password screen. The base list activity
 * shows one section of two rows and a footer; viewOfRow and viewOfFoot create the widgets that
 * onClick and the shared handler later read. Requesting a password runs on a plain thread and
 * reports back to the handler, which on success starts a one-second countdown. Codes picked up by
 * the SMS receiver or observer come back through the same handler and go into verifyPassword, and
 * autoLogin keeps a running verification from being started again.
 */
package com.tordefen.ms.ui.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.GetRandomPwdRequestInterface;
import com.tordefen.ms.http.ValidateRandomPwdRequestInterface;
import com.tordefen.ms.http.impl.GetRandomPwdRequestImpl;
import com.tordefen.ms.http.impl.ValidateRandomPwdServiceRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.SubscribeServiceResponse;
import com.tordefen.ms.receiver.SMSReceiver;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseGroupListActivity;
import com.tordefen.ms.ui.custom.CustomEditText;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.util.CustomToast;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.SmsContentObserver;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.TripleDES;
import com.tordefen.ms.util.ViewUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the base class's template methods with rows, footer and the validate call; the handler
 * ties the request thread, the SMS listeners and the views together.
 */
public class VerifyPasswordActivity extends BaseGroupListActivity implements View.OnClickListener {

    /**
     * Set by verifyPassword once both fields are filled, and cleared after a response or a cancel;
     * while it is true, codes delivered by SMS are ignored.
     */
    private boolean autoLogin = false;
    

    /**
     * Stay null until the list builds the rows and footer that create them.
     */
    private Button mBtnGetDynamicPwd, mBtnVerify;
    private TextView mTextViewTime;
    private EditText mEditTextNumber, mEditTextPwd;
    
    /**
     * Set on the number label so the number field can be placed RIGHT_OF it.
     */
    final private static int TEXT_NUMBER_ID = 901;
    /**
     * Set on the verify button built in code; onClick matches it in its switch.
     */
    final private static int VERIFY_BTN_ID = 904;
    
    /**
     * 用于登陆的号码
     */
    public final static String INTENT_LOGIN_NUMBER_TO_VERIFY = "INTENT_LOGIN_NUMBER_TO_VERIFY";
    
    /**
     * 当前正在输入的号码
     */
    private String mTmpInputNumber;
    /**
     * 当前正在输入的密码
     */
    private String mTmpInputPwd;
    
    /**
     * Bundle key under which the request thread stores the ResultInfoBean for the handler.
     */
    private final static String MESSAGE_GET_DYNAMIC_PWD="MESSAGE_GET_DYNAMIC_PWD";
    private final static int WHAT_GET_DYNAMIC_PWD = 0;
    private final static int WHAT_UPDATE_TIME = 1;
    //接收到了短信，自动填充验证码
    public final static int WHAT_RECEIVED_DYNAMIC_PWD = 2;

	/**
	 * Both listeners post WHAT_RECEIVED_DYNAMIC_PWD to the handler, so one SMS can arrive twice;
	 * autoLogin drops a copy that arrives once a verification is under way.
	 */
	private SMSReceiver receiver;
	private SmsContentObserver observer;

    
    /**
     * Created while the activity is constructed, so it uses the main looper and handleMessage may
     * touch views directly.
     */
    private Handler handler = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		
    		if(msg.what==WHAT_GET_DYNAMIC_PWD){
    			ResultInfoBean bean = null;
    			Bundle bundle = msg.getData();
    			String alertStr;
    			
    			// Success needs a bundle, a bean and status 0; because the assignment sits inside
    			// the condition, bean stays null when there is no bundle.
    			if(bundle != null && (bean = (ResultInfoBean) bundle.getSerializable(MESSAGE_GET_DYNAMIC_PWD)) != null && bean.status == 0) {
    				alertStr = getString(R.string.login_alert_get_dynamic_pwd_success);
    				
    				Message message = handler.obtainMessage();
    				message.what = WHAT_UPDATE_TIME;
    				// Starts the countdown at 59 so the get-password button stays disabled while
    				// it runs.
    				message.arg1 = 59;
    				handler.sendMessage(message);
    				
    				new CustomToast(VerifyPasswordActivity.this).showAutoHide(alertStr, 8000);
    			}else{
    				
        			// On failure the server's message is preferred over the generic text, and the
        			// button is enabled again because no countdown is started.
        			if(bundle!= null && bean!=null && !StringUtil.isNull(bean.message)){
        				alertStr = bean.message;
        			}else{
        				alertStr = getString(R.string.login_alert_get_verify_pwd_fail);
        			}

    				mBtnGetDynamicPwd.setEnabled(true);
    				Toast.makeText(VerifyPasswordActivity.this, alertStr , Toast.LENGTH_LONG).show();
    			}
    			
    			//如果接口反馈为登录次数已达上限，返回登陆界面
    			Pattern p = Pattern.compile("仅有[0-9]+次机会");
    			// Runs on whichever alert text was chosen, success or failure; a match opens
    			// LoginActivity and finishes this screen.
    			Matcher m = p.matcher(alertStr);
    			if(m.find()){
    				Intent i = new Intent(VerifyPasswordActivity.this,LoginActivity.class);
					startActivity(i);
    				finish();
    			}

    		}else if(msg.what == WHAT_UPDATE_TIME){
    			// Worked trace: 59 shows its label and reposts 58 after 1000 ms, and so on down to
    			// 1, which reposts 0; 0 fails the range test, so the default label comes back and
    			// the button is enabled about 59 seconds after success.
    			if(msg.arg1>0&&msg.arg1<61){
    				mTextViewTime.setText(msg.arg1 + "秒后可再获取");
    				
    				Message message = handler.obtainMessage();
    				message.arg1 = msg.arg1 -1;
    				message.what = WHAT_UPDATE_TIME;
    				handler.sendMessageDelayed(message, 1000);
    			}else{
    				mTextViewTime.setText(getString(R.string.login_text_dynamic_text));
    				mBtnGetDynamicPwd.setEnabled(true);
    			}
    		}else if(msg.what == WHAT_RECEIVED_DYNAMIC_PWD){
    			if(!autoLogin){
    				// msg.obj holds the six-digit code matched by the listener; it fills the
    				// password field and runs the same check as the verify button.
    				String pwd = msg.obj.toString();
    				mEditTextPwd.setText(pwd);
    				verifyPassword();
    			}
    		}
    	}
    };
    

    @Override
    protected void prepareForUIWidget(Bundle savedInstanceState) {
    	setMid("1_4_2");
        super.prepareForUIWidget(savedInstanceState);
        //注册短信接收广播
        receiver = new SMSReceiver(handler, "(\\d{6})", "10658256", WHAT_RECEIVED_DYNAMIC_PWD);
        // Ordered SMS broadcast; the highest priority places this receiver early among ordered
        // receivers.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        //设置最高优先级
      	filter.setPriority(Integer.MAX_VALUE);
        // Removed in onDestroy; the observer below uses the same pattern, sender and what code.
        registerReceiver(receiver, filter);
        
        //注册短信监听器
		observer = new SmsContentObserver(this, handler, "(\\d{6})", "10658256", WHAT_RECEIVED_DYNAMIC_PWD);
		// notifyForDescendants true, so changes under any path below the sms URI reach the
		// observer.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
				true, observer);
        
		//获取用于登陆的号码
        Intent intent = getIntent();
        // viewOfRow copies this value into the number field when it is not empty.
        if(intent.hasExtra(INTENT_LOGIN_NUMBER_TO_VERIFY)){
        	mTmpInputNumber = intent.getStringExtra(INTENT_LOGIN_NUMBER_TO_VERIFY);
        }
        
    }

    @Override
    protected int numberOfSections() {
        // One section whose two rows are the number row (row 0) and the password row (row 1).
        return 1;
    }

    @Override
    protected int numberOfRowInSection(int section) {
        return 2;
    }

    @Override
    protected String textOfSection(int section) {
        return null;
    }

    @Override
    protected String textOfRow(SectionAdapter.IndexPath indexPath) {
        return null;
    }

    @Override
    protected View viewOfRow(SectionAdapter.IndexPath indexPath) {
        View view;
        
        // Row 0 is built in code; any other row is inflated, and it supplies the get-password
        // button and the password field.
        if (indexPath.getRow() == 0) {
            
            RelativeLayout layout = new RelativeLayout(this);
            
            view = layout;
            
            TextView leftText = new TextView(this);
            leftText.setTextColor(Color.BLACK);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.bottomMargin = 5;
            textParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layout.addView(leftText, textParams);
            // The id has to be set before the RIGHT_OF rule below reads it through getId.
            leftText.setId(TEXT_NUMBER_ID);
            leftText.setText(R.string.login_text_number);
            
            
            
            
            CustomEditText numberEditText = new CustomEditText(this);
            numberEditText.setFocusable(true);
            numberEditText.requestFocus();
            mEditTextNumber = numberEditText.getEditText();
            
            if(!StringUtil.isNull(mTmpInputNumber)){
            	mEditTextNumber.setText(mTmpInputNumber);
            }
            
            // Phone keypad for the number.
            mEditTextNumber.setInputType(EditorInfo.TYPE_CLASS_PHONE);
            mEditTextNumber.setTextColor(Color.GRAY);
            
            LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            params.addRule(RelativeLayout.RIGHT_OF, leftText.getId());
            layout.addView(numberEditText, params);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.verify_password_row, null);
            mBtnGetDynamicPwd = (Button) (view.findViewById(R.id.btn_verify_pwd));
            mBtnGetDynamicPwd.setOnClickListener(this);
            
            CustomEditText cet = (CustomEditText) view.findViewById(R.id.editText_login_pwd);
            mEditTextPwd = cet.getEditText();
            // Numeric keypad, masked input and at most 6 characters, the same length as the code
            // the SMS listeners match.
            mEditTextPwd.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            mEditTextPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEditTextPwd.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
            mEditTextPwd.setTextColor(Color.BLACK);
        }
        
        return view;
    }
    
    @Override
    protected String textOfNav() {
        return getString(R.string.login_verify_title);
    }

    @Override
    protected String textOfNavReturn() {
        return getString(R.string.common_return);
    }

    @Override
    protected String textOfHead() {
        return null;
    }

    @Override
    protected String textOfFoot() {
        return getString(R.string.login_verify_bottom_alert);
    }
    
    @Override
    protected View viewOfFoot(){
        LinearLayout layout = new LinearLayout(this);
        
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, ViewUtil.dipToPx(15, getResources()), 0, 0);
        
        mTextViewTime = new TextView(this);
        mTextViewTime.setText(R.string.login_text_dynamic_text);
        mTextViewTime.setTextColor(Color.BLACK);
        mTextViewTime.setTextSize(20);
        mTextViewTime.setGravity(Gravity.CENTER);
        // Countdown label; the handler rewrites its text every second while the countdown runs.
        layout.addView(mTextViewTime, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        
        mBtnVerify = new Button(this);
        mBtnVerify.setId(VERIFY_BTN_ID);
        mBtnVerify.setText(R.string.login_verify_btn_verify);
        mBtnVerify.setTextColor(Color.WHITE);
        mBtnVerify.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mBtnVerify.setBackgroundResource(R.drawable.style_button6_selector);
        mBtnVerify.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(ViewUtil.dipToPx(25,getResources()),ViewUtil.dipToPx(10, getResources()),ViewUtil.dipToPx(25,getResources()),ViewUtil.dipToPx(25, getResources()));
        layout.addView(mBtnVerify, params);
        
        // Inflating with a root attaches the foot layout to it and returns that root, so footView
        // is layout and findViewById searches all of it.
        View footView = LayoutInflater.from(this).inflate(R.layout.s_list_view_foot, layout);
        TextView footText = (TextView)footView.findViewById(R.id.s_list_view_foot_text);
        footText.setText(R.string.login_verify_bottom_alert);
        
        
        return layout;
    }

    @Override
    protected boolean isNeedBackgroundTask() {
        return false;
    }

    @Override
    protected boolean isShowErrorDialog() {
        return false;
    }

    @Override
    protected BaseResponse excuteTaskInBackground() {
        ValidateRandomPwdRequestInterface validateReq = new ValidateRandomPwdServiceRequestImpl();
        // The password is 3DES-encrypted and Base64-encoded before sending, and the algorithm is
        // named in the call; both values are the ones verifyPassword captured, not the live
        // fields.
        String pwd = TripleDES.encryptAndBase64(mTmpInputPwd);
        
        SubscribeServiceResponse rsp = validateReq.validateRandomPwd(mTmpInputNumber, pwd, "3DES");
        
        return rsp;
    }

    @Override
    protected void finishInUIThread(BaseResponse response) {
        // Base handling runs first, before the brand decides where to go next.
        super.finishInUIThread(response);
        
        SubscribeServiceResponse rsp = (SubscribeServiceResponse) response;
        
        // With status 0, the brand picks the route: empty brand shows an alert and stays here,
        // "gotone" in any case opens GotonePasswordActivity, and any other brand opens
        // MzonePasswordActivity along with that brand.
        if (rsp != null && rsp.resultInfoBean != null && rsp.resultInfoBean.status==0) {
            String brand = rsp.resultInfoBean.brand;
            
            if (StringUtil.isNull(brand)) {
                DialogUtil.createAlertDialog(VerifyPasswordActivity.this, 
                        getString(R.string.common_alert), getString(R.string.login_alert_get_brand_fail), 
                        getString(R.string.common_confirm)).show();
            } else if ("gotone".equalsIgnoreCase(brand)) {
                Intent intent = new Intent(VerifyPasswordActivity.this, GotonePasswordActivity.class);
                // These extras read the current field text rather than mTmpInputNumber and
                // mTmpInputPwd.
                intent.putExtra("INTENT_RESET_PASSWORD_NUMBER", mEditTextNumber.getText().toString());
                intent.putExtra("INTENT_RESET_PASSWORD_RANDOM_PWD", mEditTextPwd.getText().toString());
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(VerifyPasswordActivity.this, MzonePasswordActivity.class);
                intent.putExtra("INTENT_RESET_PASSWORD_NUMBER", mEditTextNumber.getText().toString());
                intent.putExtra("INTENT_RESET_PASSWORD_RANDOM_PWD", mEditTextPwd.getText().toString());
                intent.putExtra("INTENT_RESET_PASSWORD_BRAND", brand);
                startActivity(intent);
                finish();
            }
            
        } else {
            String alertMsg;
            // Failure or missing response: the server message if there is one, otherwise a generic
            // failure text.
            if(rsp!=null&&rsp.resultInfoBean!=null&&!StringUtil.isNull(rsp.resultInfoBean.message)){
            	alertMsg=rsp.resultInfoBean.message;
            } else {
            	alertMsg = getString(R.string.login_alert_verify_pwd_fail);
            }
            DialogUtil.createAlertDialog(VerifyPasswordActivity.this, 
                    getString(R.string.common_alert), alertMsg, 
                    getString(R.string.common_confirm)).show();
        }
        
        // Cleared on every outcome so a later SMS code or click can verify again.
        autoLogin =  false;
    }

    private void doVerify() {
        // Starts the base class's refresh, which runs the validate call in excuteTaskInBackground.
        refreshData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_verify_pwd:{
        	// The number is saved into mTmpInputNumber so the request thread reads this value; an
        	// empty number sets a field error and sends no request.
        	mTmpInputNumber = mEditTextNumber.getText().toString();
        	if (StringUtil.isNull(mTmpInputNumber)) {
        		mEditTextNumber.setError(getString(R.string.login_alert_no_number));
        		break;
        	}
        	
        	//避免频繁点击
        	v.setEnabled(false);
        	
        	// The network call runs off the main thread; a null bean means no bundle is attached,
        	// so the handler shows the generic failure text and enables the button again.
        	new Thread(new Runnable() {
    			public void run() {
    				
    				GetRandomPwdRequestInterface grpr = new GetRandomPwdRequestImpl();
    		        ResultInfoBean bean = grpr.getRandomPwd(mTmpInputNumber, "1");
    		        
    		        Message msg = Message.obtain();
    		        msg.what = WHAT_GET_DYNAMIC_PWD;
    		        
    		        if(bean != null) {
    		            Bundle bundle = new Bundle();
    		            bundle.putSerializable(MESSAGE_GET_DYNAMIC_PWD, bean);
    		            msg.setData(bundle);
    		        }
    		        
    		        handler.sendMessage(msg);
    			}
    		}).start();
        	
        } break;
        case VERIFY_BTN_ID:
            // Same path as an SMS auto-fill.
            verifyPassword();
            break;
        default:
            // do nothing
            break;
        }
    }

	/**
	 * Used by the verify button and by SMS auto-fill; it copies both fields into the temporaries,
	 * marks the first empty field with an error, and starts validation only when both are filled.
	 */
	private void verifyPassword() {
		mTmpInputNumber = mEditTextNumber.getText().toString();
		mTmpInputPwd = mEditTextPwd.getText().toString();
		
		if (StringUtil.isNull(mTmpInputNumber)) {
			// 号码不能为空
			mEditTextNumber.setError(getString(R.string.login_alert_no_number));

		} else if (StringUtil.isNull(mTmpInputPwd)) {
			// 密码为空
			mEditTextPwd.setError(getString(R.string.login_alert_no_pwd));
		} else {
		    autoLogin = true;
			doVerify();
		}
	}
    
    @Override
    protected void onDestroy() {
    	//注销短信接收器和短信监听器
    	unregisterReceiver(receiver);
    	// Both listeners are removed before super.onDestroy, so no SMS message is posted to this
    	// screen after it is gone.
    	getContentResolver().unregisterContentObserver(observer);
    	super.onDestroy();
    }

    @Override
    protected void invokeWhenTaskCancel() {
        // Cleared so a later SMS code or click can start a new verification.
        autoLogin = false;
    }

	@Override
	protected boolean hideFirstSection() {
		// True is passed to the base class's hook for hiding the first section.
		return true;
	}

}
