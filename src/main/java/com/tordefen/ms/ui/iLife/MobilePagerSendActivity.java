/*
 * Lets the user ask for a mobile paper to be sent again for one of the 30 days ending on the login
 * date. On creation it shows a wait dialog and fetches the paper list on a worker thread, parsing
 * its remark into hmp; message 1 then closes the dialog, binds the click handlers and preselects
 * any paper named in the MOBILE_PAGE_ITEM extra. Three choice dialogs set defaultItemCase,
 * defaultItemPhonePaperStyle and defaultItemTime, and the confirm button checks them before
 * sendAgainOrder posts the request. Worker threads only write fields and post messages, while the
 * main-thread handler owns positionDialog and all UI, routing the response status to a dialog,
 * toast, service lookup, SMS or call.
 */
package com.tordefen.ms.ui.iLife;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.http.GetAgainPaperRequestInterface;
import com.tordefen.ms.http.GetSMSReissueRequestInterface;
import com.tordefen.ms.http.QueryAllServiceTypesRequestInterface;
import com.tordefen.ms.http.QueryFormatServiceListRequestInterface;
import com.tordefen.ms.http.impl.GetAgainPaperRequestImpl;
import com.tordefen.ms.http.impl.GetSMSReissueRequestImpl;
import com.tordefen.ms.http.impl.QueryAllServiceTypesRequestImpl;
import com.tordefen.ms.http.impl.QueryFormatServiceListRequestImpl;
import com.tordefen.ms.http.response.CommonResultResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.util.DataUtil;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.SmsUtil;
import com.tordefen.ms.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 手机报补发页
 */
public class MobilePagerSendActivity extends Activity {
	/**
	 * Intent extra key whose string value is a paper name; initWidgetAction looks it up in hmp to
	 * preselect that paper.
	 */
	public static String MOBILE_PAGE_ITEM = "mobile_page_item";
	private GetAgainPaperRequestInterface api; 
	
	private Button rightButton;//右button
	private Button navReturn;//左button
	
	private TextView navText;//当前页名称
	private Thread getDatathread;
	/**
	 * Status code copied from the resend response; handler message 0 chooses its reaction from
	 * this value.
	 */
	private int user_status;
	/**
	 * Code from the resend response, used as the SMS body when status 7 offers to send the
	 * activation message.
	 */
	private String smsOrder;
	protected ContentBean contentResult;
	/**
	 * Paper name to PaperBean, built by syncData from the remark string; it stays null until that
	 * thread has parsed a non-null remark.
	 */
	protected HashMap<String, PaperBean> hmp;
	protected PaperBean defaultItemCasePaperBean;
	protected String rtnDisplayMessage;
	/**
	 * -1 means no paper chosen, and the confirm button stops on it; otherwise it also selects
	 * which click event is logged.
	 */
	protected int defaultItemCase = -1;
	/**
	 * Index into selectdays and dispdays, or -1 until a date is picked.
	 */
	protected int defaultItemTime = -1;
	/**
	 * Keys of hmp in the map's own order; positions returned by the name dialog index into this
	 * array.
	 */
	public String[] items = null;
	/**
	 * dispdays and selectdays are parallel: the same index gives the shown text and the value sent
	 * as svcDate.
	 */
	private String[] dispdays;//显示日期
	private String[] selectdays;//选择使用日期
	/**
	 * Written by the status 6 lookup thread and read when the user confirms the style 2 dialog.
	 */
	private ContentBean mselectedContent = null;
	
	private TextView case_name;//手机报名称
	private TextView case_time;//补发时间
	private TextView paper_style_name;//手机报类型
	private Button btn_ok;
	private ImageView arrow1;//arrow1,arrow3,arrow2
	private RelativeLayout phonepaper_style_layout;//下一个手机报类型
	private TextView title3;//标题3；
	/**
	 * Wait dialog opened by loadDataDialog or the confirm button and closed by handler messages or
	 * the timeout; it is nulled after cancel so a later message finds nothing to close.
	 */
	private AlertDialog positionDialog;//提示窗口，获取数据
	private ImageView arrow3,arrow2; 
	private String targetNumber;
	/**
	 * 0 for the morning edition, 1 for the evening one, -1 for none; it is only required when the
	 * paper's disStyle is "1".
	 */
	private int defaultItemPhonePaperStyle = -1;
	private String Page_Item = null;
	/**
	 * Position checked when the name dialog opens; -1 leaves nothing checked.
	 */
	private int	Item_num = -1;
	/**
	 * Created on the main thread by the confirm button to post the 30 second timeout.
	 */
	protected Handler delayhandler;
	
	//消息响应：用户状态查询和转发
	private Handler handler = new Handler()
	{
		// Message codes: 0 resend result ready, 1 paper list loaded, 2 failure, 3 matching service
		// found. The handler is created on the main thread, so every branch runs there.
		public void handleMessage(Message msg) 
		{
			if(msg.what == 0)//手机报补发
			{
				//回到主线程后，立即清除窗口或者对话框
				if(positionDialog != null && positionDialog.isShowing())
				{
					positionDialog.cancel();
					positionDialog = null;
				}
				
				// Statuses 0, 4, 99, 3 and 5 all show the server's message in a plain one-button
				// dialog.
				if(user_status == 0 || user_status == 4 || user_status == 99)//提示返回信息
				{
					showDialog(0,rtnDisplayMessage);
				}
				else if(user_status == 3 || user_status == 5)//提示返回信息
				{
					showDialog(0,rtnDisplayMessage);
				}
				else if(user_status == 6)//查询对应业务并引导到业务详情
				{
					//弹出加载框
					loadDataDialog();
					
					//使用子线程获取数据
			        new Thread(new Runnable(){
						@Override
						public void run() {
							// Status 6 looks for a service whose name equals the chosen paper, so
							// the user can be led to its detail page.
							String tokenid;
							String brandCode;
							try
							{
								//获取tokenid和brandcode
								tokenid = prefHelper.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
								brandCode = prefHelper.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME);
							}
							catch(Exception e)
							{
								e.printStackTrace();
								// If the session values cannot be read, message 2 closes the wait
								// dialog and shows the network toast.
								handler.sendEmptyMessage(2);
								return;
							}
							
							try
							{
								QueryAllServiceTypesRequestInterface req = new QueryAllServiceTypesRequestImpl();
								//查询所有业务类型
								ContentResponse result = req.queryAllServiceTypes(tokenid, brandCode);
								if(result != null && result.resultInfoBean.isOK())
								{
									// The first content entry's text is a '|'-separated list of
									// service type names; index 7 is the type searched for the
									// selected paper, so fewer than 8 names throws and is reported
									// through message 2, which closes the wait dialog.
									String[] serviceNames = result.contentBeanList.get(0).text.split("\\|");
									//查询该类型下的业务列表
									QueryFormatServiceListRequestInterface req2 = new QueryFormatServiceListRequestImpl();
									ContentResponse firstResult = req2.queryFormatServiceList(tokenid,serviceNames[7]);
									if(firstResult != null && firstResult.resultInfoBean.isOK())
									{
										List<ContentBean> lst = firstResult.contentBeanList;
										boolean matched = false;
										// Each entry with the same name posts its own message 3,
										// and mselectedContent ends as the last such entry.
										for(ContentBean c :lst){
											if(defaultItemCasePaperBean.paperName.equals(c.name)){
												mselectedContent = c;
												matched = true;
												handler.sendEmptyMessage(3);//通知主线程弹出业务详情提示
											}
										}
										// When no entry matches, message 2 below closes the wait
										// dialog opened before the thread started.
										if(matched)
										{
											return;
										}
									}
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							// Reached on a failed or non-OK query, a missing match or any
							// exception.
							handler.sendEmptyMessage(2);
						
						}
					}).start();
			        
				}else if (user_status == 7){//提示发送开通短信
					// Status 7 offers to send smsOrder as an SMS to targetNumber.
					showDialog(1,rtnDisplayMessage);
				}else if (user_status == 8){//提示拨打客服电话
					// Status 8 offers to call the customer service number.
					showDialog(3,rtnDisplayMessage);
				}
				else if (user_status == 2)
				{
					// Status 2 replaces the server's message with a fixed busy text.
					rtnDisplayMessage = "尊敬的客户，当前系统繁忙，请稍后再试！";
					Toast.makeText(MobilePagerSendActivity.this, rtnDisplayMessage, Toast.LENGTH_LONG).show();
				}
				else
				{
					// Any status not handled above is shown as a network problem.
					rtnDisplayMessage = "尊敬的客户，当前网络状况异常，请稍后再试！";
					Toast.makeText(MobilePagerSendActivity.this, rtnDisplayMessage, Toast.LENGTH_LONG).show();
				}
				

			}
			else if (msg.what == 1){//上一个页面跳转过来时自动选中对应的Item
				if(positionDialog != null && positionDialog.isShowing()){
					positionDialog.cancel();
					positionDialog = null;
				}
					// Click handlers are bound only after the list arrives, since they read hmp
					// and items.
					initWidgetAction();
				
			}else if (msg.what == 2){//网络状态异常
				// The toast only appears while the wait dialog is still open; if the 30 second
				// timeout already closed it, this failure shows nothing.
				if(positionDialog != null && positionDialog.isShowing())
				{
					positionDialog.cancel();
					positionDialog = null;
					
					String msg2 ="尊敬的客户，网络状况异常，请稍后再试！";
					
					Toast.makeText(MobilePagerSendActivity.this, msg2, Toast.LENGTH_LONG).show();
				}
			}else if (msg.what == 3){
				//回到主线程后，立即清除窗口或者对话框
				if(positionDialog != null && positionDialog.isShowing())
				{
					positionDialog.cancel();
					positionDialog = null;
				}
				// The prompt reuses rtnDisplayMessage from the resend response, not text from the
				// matched service.
				showDialog(2,rtnDisplayMessage);
				
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Logs entering page "4_3"; onDestroy logs the matching 1.
		LogUtil.optLog("4_3", 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobilepager_send);
        Intent intent = this.getIntent();
        Page_Item = intent.getStringExtra(MOBILE_PAGE_ITEM);
		//初始化变量
		prefHelper = new SessionPreference(MobilePagerSendActivity.this);
		api = new GetAgainPaperRequestImpl();
	    // This dialog stays until handler message 1 or 2 closes it.
	    loadDataDialog();
		// Starting the fetch before the views are found works because its result is handled only
		// through the main-thread handler, which cannot run before onCreate returns.
		syncData();

		initWidgets();
		
		title3 = (TextView)findViewById(R.id.title3);//标题3（选择手机报类型）
		phonepaper_style_layout = (RelativeLayout)findViewById(R.id.phonepaper_style_layout);//下一个手机报项
		
		case_name = (TextView)findViewById(R.id.case_name);//手机报名称
		case_time = (TextView)findViewById(R.id.case_time);//补发时间
		arrow1 = (ImageView)findViewById(R.id.s_section_list_item_arrow1);//arrow1
		arrow3 = (ImageView)findViewById(R.id.s_section_list_item_arrow3);//arrow3
		paper_style_name = (TextView)findViewById(R.id.paper_style_name);
		arrow2 = (ImageView)findViewById(R.id.s_section_list_item_arrow2);//arrow2
		
		//写死的短信接收号码
		targetNumber = "10086";
		btn_ok = (Button)findViewById(R.id.btn_ok);
	}
	
	/**
	 * 绑定基础的事件
	 */
	private void initWidgetAction() {
		// With no preselected name, nothing is chosen and every check on confirm starts from -1.
		if(!StringUtil.isNull(Page_Item)){
			case_name.setText(Page_Item);
			createSingSelectItem();
			// The paper is looked up by name, and Item_num is its position in items, since HashMap
			// order follows the keys' hashes, not the server list order.
			if((Page_Item.equals("新闻早晚报"))){
				// Only this name shows the morning/evening row on entry; the values 2, 0 and 1 set
				// here pick the logged event and clear the "no paper" check.
				title3.setVisibility(View.VISIBLE);
				phonepaper_style_layout.setVisibility(View.VISIBLE);
				defaultItemCase =2;
			}else if(Page_Item.equals("生活好管家")){
				defaultItemCase =0;
			}else{
				defaultItemCase =1;
			}
			// items was just filled by createSingSelectItem.
			defaultItemCasePaperBean = hmp.get(Page_Item);
			Item_num = Arrays.asList(items).indexOf(Page_Item);
		}
		// The name text and arrow1 open the paper dialog, arrow3 and the style text open the
		// edition dialog, and case_time and arrow2 open the date dialog.
		case_name.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				createSingSelectItem();
				createSingleSelectCaseDialog();
			}
			
		});
		
		arrow1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				createSingSelectItem();
				createSingleSelectCaseDialog();
			}
		});
		
		arrow3.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				createSingSelectItem();
				createPhoneStyleSelectCaseDialog();
			}
			
		});
		
		
		paper_style_name.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				createSingSelectItem();
				createPhoneStyleSelectCaseDialog();
			}
			
		});
		
		case_time.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				createSingSelectItem();
				createSingleSelectTimeDialog();
			}
			
		});
		
		arrow2.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View view) {
				createSingSelectItem();
				createSingleSelectTimeDialog();
			}
			
		});
		
		
		//确认按钮
		btn_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Checks run in order paper, edition (only when disStyle is "1"), then date; the
				// first missing choice shows its alert and nothing is sent.
				if(defaultItemCase == -1)
				{
					AlertDialog dialog = DialogUtil.createAlertDialog(MobilePagerSendActivity.this, "提醒", "请选择手机报！", "确定");
					dialog.show();
				}else if("1".equals(defaultItemCasePaperBean.disStyle)&&defaultItemPhonePaperStyle == -1){
					//判断当原手机报具备早晚报时，必须选择补发类型时
					AlertDialog dialog = DialogUtil.createAlertDialog(MobilePagerSendActivity.this, "提醒", "请选择手机报类型！", "确定");
					dialog.show();
				}else if(defaultItemTime == -1)
				{
					AlertDialog dialog = DialogUtil.createAlertDialog(MobilePagerSendActivity.this, "提醒", "请选择补发时间！", "确定");
					dialog.show();
				}else
				{	
					//弹出加载框
					positionDialog = DialogUtil.createWaitDialog(MobilePagerSendActivity.this, null, "正在发送数据中，请稍候");
					positionDialog.show();
					
					//延迟弹出超时窗关闭,注意handler与线程对应
					delayhandler = new Handler();
					delayhandler.postDelayed(new Runnable(){

						@Override
						public void run() {
							// After 30 seconds an open wait dialog is closed with a busy toast; a
							// later reply still arrives as message 0 and shows its own dialog.
							if(positionDialog != null && positionDialog.isShowing()){
								positionDialog.cancel();
								positionDialog = null;
								
								String msg ="尊敬的客户，当前系统繁忙，请稍后再试！";
								
								Toast.makeText(MobilePagerSendActivity.this, msg, Toast.LENGTH_LONG).show();
							}
							
						}
						
					}, 30*1000);
					
					sendAgainOrder();
					
					//日志点击
					if (defaultItemCase == 0){
						LogUtil.optEventLog("4_3", "3_162", null);
					}else if (defaultItemCase == 1){
						LogUtil.optEventLog("4_3", "3_161", null);
					}else{
						LogUtil.optEventLog("4_3", "3_160", null);
					}
				}
			}
			

		});
	}
	/*
	 * 获取短信，发送补发申请
	 */
	private void sendAgainOrder()
	{
		// The request is a flat list: the action name, then alternating keys and values, e.g.
		// option=SMSReissue, svcCode, svcDate and an optional tokenid.
		getDatathread  = new Thread(new Runnable(){

			@Override
			public void run()
			{
				try
				{
					//获取tokenid
					String tokenid = prefHelper.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);

					List<String> paramlst = new ArrayList<String>();
					paramlst.add("customerService.action");
					paramlst.add("option");
					paramlst.add("SMSReissue");
					paramlst.add("svcCode");
					paramlst.add(defaultItemCasePaperBean.paperCode);
					paramlst.add("svcDate");
					// Sends the date from selectdays, not the shortened text shown in case_time.
					paramlst.add(selectdays[defaultItemTime]);
					//增加tokenid参数
					if(!TextUtils.isEmpty(tokenid))
					{
						paramlst.add("tokenid");
						paramlst.add(tokenid);
					}
					// zyType is added only for papers with disStyle "1", as "z" for choice 0 and
					// "w" for choice 1.
					if("1".equals(defaultItemCasePaperBean.disStyle)){
						paramlst.add("zyType");
						if(defaultItemPhonePaperStyle == 0){
							paramlst.add("z");
						}else  if(defaultItemPhonePaperStyle == 1){
							paramlst.add("w");
						}
					}
					
					// A correctly sized array lets toArray fill it in place.
					String[] params = new String[paramlst.size()];
					
					GetSMSReissueRequestInterface rq = new GetSMSReissueRequestImpl();
					CommonResultResponse result = rq.getSMSReissue(paramlst.toArray(params));
					
					// A null response or status -101 is treated as no network and reported through
					// message 2.
					if(result != null  && result.resultInfoBean.status != -101)//无网络异常
					{	
						
						// These fields are written before message 0 is posted, so the handler
						// reads the values from this response.
						user_status = result.resultInfoBean.status;
						smsOrder = result.resultInfoBean.code;
						rtnDisplayMessage = result.resultInfoBean.message;
						handler.sendEmptyMessage(0);
					}				
					else
					{
						handler.sendEmptyMessage(2);//无网络状态
					}
					delayhandler = null;

				}
				catch(Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(2);	
					delayhandler = null;
				}
				
			}
		});
		
		getDatathread.start();
	}
	
	/**
	 * Requests the "dxbfinfo" column; its remark holds entries joined by "|", each
	 * "name=code=style", e.g. "A=c1=1|B=c2=0" yields two beans, A showing the edition row.
	 */
	private void syncData()
	{
		//使用子线程获取数据
        new Thread(new Runnable(){
			@Override
			public void run() {
				try
				{
					//获取tokenid
					String tokenid = prefHelper.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
					
					//构造请求参数
					List<String> paramlst = new ArrayList<String>();
					paramlst.add("customerService.action");
					paramlst.add("option");
					paramlst.add("queryContent");
					paramlst.add("column");
					paramlst.add("dxbfinfo");
					//增加tokenid参数
					if(!TextUtils.isEmpty(tokenid))
					{
						paramlst.add("tokenid");
						paramlst.add(tokenid);
					}
					String[] params = new String[paramlst.size()];
					
					//获取手机报列表
					ContentResponse result = api.getAgainPaper(paramlst.toArray(params));
					
					// A null response throws here and is reported through message 2.
					contentResult = result.contentBean;
				    String remark = contentResult.remark;
					if(remark != null){
						String[] keyvalues = remark.split("\\|");
						hmp = new HashMap<String,PaperBean>();
						for(int i=0;i<keyvalues.length;i++){
							// An entry with fewer than three "=" parts throws and ends the parse
							// with message 2; a repeated name overwrites the earlier bean.
							String[] values = keyvalues[i].split("=");
							PaperBean pb= new PaperBean();
							pb.paperName = values[0]; //手机报名称
							pb.paperCode = values[1]; //业务编码
							pb.disStyle = values[2];  //显示样式
							hmp.put(values[0],pb);
						}
						handler.sendEmptyMessage(1);
						return;
					}
					// A null remark leaves hmp unset and shows the network toast.
					handler.sendEmptyMessage(2);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
        	
        }).start();
	}
	
	
	/**
	 * 显示对话框
	 */
	private void showDialog(int style,String msg){
		// Returns while the activity is finishing so no dialog is attached to a closing window.
		if(this == null || this.isFinishing()){
			return ;
		}
		
		AlertDialog dialog;
		// Styles: 0 shows the message only, 1 sends the activation SMS, 2 opens the service detail
		// page, 3 calls customer service.
		if(style == 0){
			dialog = DialogUtil.createAlertDialog(MobilePagerSendActivity.this, "提醒", msg , "确定", 
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface arg0, int arg1) {
							return ;
						};
					});
			dialog.show();
		}else if(style ==1){
			dialog = DialogUtil.createDialog(MobilePagerSendActivity.this, "提醒", msg, "确定", "取消", 
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface arg0, int arg1) {
							// The follow-up notice is shown only when SmsUtil reports the SMS as
							// sent.
							boolean success = SmsUtil.sendSms(MobilePagerSendActivity.this, targetNumber, smsOrder);
							if (success) {
								String msg = "开通短信已发出，请注意接收该业务平台为您下发的提示短信，并以收到的开通成功提示短信作为开通最终依据，谢谢！";
								AlertDialog dialog = DialogUtil.createAlertDialog(MobilePagerSendActivity.this, "提醒", msg, "确定", 
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// 无动作
									}
								});
								dialog.show();
							}
						};
					});
			dialog.show();
		}else if(style ==2){
			dialog = DialogUtil.createDialog(MobilePagerSendActivity.this, "提醒", msg, "确定", "取消", 
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent(MobilePagerSendActivity.this, BusinessOrComboDetailActivity.class);
			            	// Passes the matched service's name under the key that the detail page
			            	// reads when no content bean is given.
			            	intent.putExtra("INTENT_KEY_BUSINESS_NAME_WHEN_NO_CONTENT_BEAN", mselectedContent.name);
							startActivity(intent);
						};
					});
			dialog.show();
		}else if(style ==3){
			dialog = DialogUtil.createDialog(MobilePagerSendActivity.this, "提醒", msg, "确定", "取消", 
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface arg0, int arg1) {
							// ACTION_CALL dials at once without the dialer's confirmation, and
							// Android requires the CALL_PHONE permission for it.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"10086"));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
							startActivity(intent);
						};
					});
			dialog.show();
		}
	}
	

	/**
	 * Rebuilds items from the keys of hmp; when hmp is empty, items keeps its earlier value.
	 */
	private void createSingSelectItem(){
		// 手机报列表不为空时，生成选项
		if (!hmp.isEmpty()) {
			items = hmp.keySet().toArray(new String[hmp.size()]);
			for(int i=0;i<items.length;i++){
				if(StringUtil.isNull(Page_Item)||!(Page_Item.equals(items[i]))) {
					continue;
				}else {
					break;
				}
				
			}
		}
	}
	
	/*
	 * 创建单选的对话框(手机报名称)
	 */
	private void createSingleSelectCaseDialog()
	{
		// Shows the paper names with Item_num checked; choosing one updates the text, the bean and
		// the stored positions.
		if(!hmp.isEmpty()) {
			items = hmp.keySet().toArray(new String[hmp.size()]);
			for(int i=0;i<items.length;i++){
				if(StringUtil.isNull(Page_Item)||!(Page_Item.equals(items[i]))) {
					continue;
				}else {
					break;
				}
			}
			DialogUtil.OnConfirmClickCallBack singleClick = new DialogUtil.OnConfirmClickCallBack(){

				@Override
				public void onItemClick(int position) {
					// Applied on each tap, before the positive button, so cancelling the dialog
					// keeps the last tapped paper.
					case_name.setText(items[position]);
					defaultItemCase = position;
					defaultItemCasePaperBean = hmp.get(items[position]);
					Item_num = position;
				}

			};
			DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(TextUtils.isEmpty(case_name.getText()))
					{
						Toast.makeText(MobilePagerSendActivity.this, "您没有选择手机报", Toast.LENGTH_SHORT).show();
					}else{
						// On confirm, the edition row is shown only for a paper whose disStyle is
						// "1" and hidden otherwise.
						if("1".equals(defaultItemCasePaperBean.disStyle)){
							title3.setVisibility(View.VISIBLE);
							phonepaper_style_layout.setVisibility(View.VISIBLE);
						}else{
							title3.setVisibility(View.GONE);
							phonepaper_style_layout.setVisibility(View.GONE);
						}
					}
				}
				
			};
			Dialog dialog = DialogUtil.createMultiChoiceDialog(MobilePagerSendActivity.this, "请选择手机报名称：", items, Item_num, "确定", "取消", positiveListener, null, singleClick);
			dialog.show();
		}
	}
	
	/*
	 * 创建单选的对话框(手机报类型)
	 */
	private void createPhoneStyleSelectCaseDialog()
	{
		// Index 0 and 1 of this array become "z" and "w" in sendAgainOrder.
		final String[] phone_paper_sytle = new String[]{"早报","晚报"};
		DialogUtil.OnConfirmClickCallBack singleClick = new DialogUtil.OnConfirmClickCallBack(){
			@Override
			public void onItemClick(int position) {
				paper_style_name.setText(phone_paper_sytle[position]);
				defaultItemPhonePaperStyle = position;
			}
		};
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Only warns when no paper is named; the tapped edition is still kept.
				if(TextUtils.isEmpty(case_name.getText()))
				{
					Toast.makeText(MobilePagerSendActivity.this, "您没有选择手机报", Toast.LENGTH_SHORT).show();
				}
			}
			
		};
		Dialog dialog = DialogUtil.createMultiChoiceDialog(MobilePagerSendActivity.this, "请选择手机报类型：", phone_paper_sytle, defaultItemPhonePaperStyle, "确定", "取消", positiveListener, null, singleClick);
		dialog.show();
	}
	
	
	/*
	 * 选择补发的时间
	 */
	private void createSingleSelectTimeDialog()
	{
		
		if(!hmp.isEmpty()) {
			// The date lists are rebuilt from the login date each time this dialog opens.
			dispTimes();
		
			DialogUtil.OnConfirmClickCallBack singleClick = new DialogUtil.OnConfirmClickCallBack(){

				@Override
				public void onItemClick(int position) {
					case_time.setText(dispdays[position]);
					defaultItemTime = position;
				}
				
			};
			DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(TextUtils.isEmpty(case_time.getText()))
					{
						Toast.makeText(MobilePagerSendActivity.this, "请选择补发日期", Toast.LENGTH_SHORT).show();
					}
				}
				
			};
			Dialog dialog = DialogUtil.createMultiChoiceDialog(MobilePagerSendActivity.this, "请选择要补发的时间  \n(每日仅限补发3条)", dispdays, defaultItemTime, "确定", "取消", positiveListener, null, singleClick);
			dialog.show();
		}
	}

	
	/**
	 * 初始化界面控件
	 */
	private void initWidgets()
	{
		// The right-hand navigation button is hidden and the back button finishes the activity.
		rightButton = (Button) findViewById(R.id.s_nav_common_right_btn);
		rightButton.setVisibility(View.GONE);	//设置为不可见
		
		navReturn = (Button) findViewById(R.id.s_nav_common_return);
		navReturn.setText(R.string.backtoilife);
		navReturn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
		//设置标题
		navText = (TextView) findViewById(R.id.s_nav_common_text);
		navText.setText(R.string.main_name_phonepageer_send);
	}
	
	/**
	 * 以登录日期为准，生成最近30天的补发日期
	 */
	private void dispTimes(){
        // Index 0 is the login day and index i is i days earlier, e.g. i = 2 gives the day two
        // days before login; 30 entries cover index 0 to 29.
        dispdays = new String[30];
        selectdays= new String[30];
        String currTime = prefHelper.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_LOGIN_DATE);
    	String tempday; 
    	for(int i=0;i<30;i++){
    		// Only the first 8 characters of the stored login date are passed, so it must hold at
    		// least that many.
    		tempday = DataUtil.getFutureDay(currTime.substring(0,8), -i);
    		selectdays[i] = tempday;
    		// The shown text drops the first five characters of DataUtil.getDate's output, while
    		// selectdays keeps the unformatted value.
    		dispdays[i] = DataUtil.getDate(tempday).substring(5);
    	}
	}
	

	//显示正在加载界面
	private void loadDataDialog(){
		// Replaces the positionDialog reference; callers use it only when no earlier wait dialog
		// is still open.
		positionDialog = DialogUtil.createWaitDialog(MobilePagerSendActivity.this, null, "正在获取数据，请稍候");
		positionDialog.show();
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.optLog("4_3", 1);
		super.onDestroy();
	}
	
	//手机报数据结构
	class PaperBean{
		//名称
		public String paperName = "";
		//业务编码
		public String paperCode = "";
		//样式
		public String disStyle = "";//1表示早晚报
	}
	
	/**
	 * 会话信息首选项
	 */
	SessionPreference prefHelper;
}
