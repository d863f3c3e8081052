/*
 * Shows a fixed list of SMS commands and, when a row is tapped, sends the chosen command from this
 * device to TARGET_NUMBER. initData fills the list before the base list activity is created, and
 * the row callbacks read that list by index. invokeItemClick copies the tapped row into the shared
 * selectSmsCode, which the confirmation dialog's listener reads later. Unless the service is
 * ordered or on trial, a tap only offers to open the business detail page. The care-list row shows
 * the contacts passed in rather than sending anything.
 */
package com.tordefen.ms.ui.iLife;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogBussinessInfo;
import com.tordefen.ms.bean.UserCareFriendBean;
import com.tordefen.ms.http.response.UserCareFriendResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.businessManage.BusinessOrComboDetailActivity;
import com.tordefen.ms.ui.businessManage.TopBusinessHelper;
import com.tordefen.ms.ui.custom.SectionAdapter;
import com.tordefen.ms.ui.more.DialogShow;
import com.tordefen.ms.util.DialogUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.SmsUtil;

import java.util.ArrayList;
import java.util.List;

public class QQTSettingActivity extends SectionListActivity {

	
	/**
	 * Intent extra keys. onCreate casts the values to ContentBean and UserCareFriendResponse, so
	 * callers must put objects of those types under these keys.
	 */
	public final static String PARAM_CONTENT = "content";
	public static final String PARAM_USERCAREFRIEND = "userCareFriend";
	
	/**
	 * Destination for every SMS on this screen, both the direct sends and the number-input dialog.
	 */
	private final static String TARGET_NUMBER = "10658204";
	private List<ServiceUseSmsCode> smsList = null;
	private List<UserCareFriendBean> userList = null;
	private ContentBean content;
	private UserCareFriendResponse userContent;
	private String navBack = null;
	/**
	 * One reused holder for the tapped row's values. Each tap overwrites it, and the confirmation
	 * listener reads it instead of the local smsCode.
	 */
	private ServiceUseSmsCode selectSmsCode = new ServiceUseSmsCode();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 初始化列表数据
		smsList = initData();
		// The list is filled before super.onCreate, so numberOfRowInSection and textOfRow already
		// have rows while the base class sets up. content and userContent are read after that
		// call, so they are still null during it.
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		content = (ContentBean) intent.getSerializableExtra(PARAM_CONTENT);
		userContent = (UserCareFriendResponse) intent.getSerializableExtra(PARAM_USERCAREFRIEND);
		
	}
	@Override
	protected void invokeItemClick(SectionAdapter.IndexPath indexPath)
	{
		super.invokeItemClick(indexPath);
		// There is only one section, so the row index alone picks the entry, in the order initData
		// added them.
		ServiceUseSmsCode smsCode = this.smsList.get(indexPath.getRow());
		
		selectSmsCode.setPrefixCode(smsCode.getPrefixCode());
		selectSmsCode.setInputCode(smsCode.getInputCode());
		selectSmsCode.setSuffixCode(smsCode.getSuffixCode());
		selectSmsCode.setSmsCodeType(smsCode.getSmsCodeType());
		selectSmsCode.setSmsFunctionName(smsCode.getSmsFunctionName());
		
		// These are static status flags. If the service is neither ordered nor on trial, the tap
		// only shows DialogShow and returns without sending.
		boolean isOrdered = BusinessDetailOrderActivity.get_is_ordered();
		boolean trailing = BusinessDetailOrderActivity.isTrialing();
		
		if (!isOrdered && !trailing) {
			
			DialogShow dialogshow=new DialogShow(this);
			
			dialogshow.setIntentActivityListener(new DialogShow.intentActivityListener() {

				@Override
				public void ialistener() {
					Log.i("QQT", "dialog left btn click");
					// Opens the detail page with the current ContentBean and a true flag under the
					// second key.
					Intent intent = new Intent(getApplicationContext(),BusinessOrComboDetailActivity.class);
					intent.putExtra("INTNET_KEY_CONTENT_BEAN", content);
					intent.putExtra("INTENT_KEY_I_KONW_ORDER_OR_TRAIL_STATUS", true);
					startActivity(intent);
				}
			});
			dialogshow.setCancelEventListener(new DialogShow.cancelEventListener() {
				
				@Override
				public void celistener() {
				}
			});
			dialogshow.show();
			return;
		}
		
		try {
			final android.content.DialogInterface.OnClickListener dialogListener = new android.content.DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					// Need-input commands hand TARGET_NUMBER and the prefix and suffix codes to an
					// input dialog instead of sending here. No-input commands send only the prefix
					// code at once.
					if (selectSmsCode.getSmsCodeType() == ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNeedInput) {

						DialogUtil.createInputNumberAlertDialog(
								QQTSettingActivity.this, TARGET_NUMBER,
								selectSmsCode.getPrefixCode(),
								selectSmsCode.getSuffixCode()).show();

					} else if (selectSmsCode.getSmsCodeType() == ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput) {

						boolean success = SmsUtil.sendSms(
								QQTSettingActivity.this, TARGET_NUMBER,
								selectSmsCode.getPrefixCode());
						// Only a successful send is logged, with the content id and the
						// tried/ordered state encoded as "1" or "0", followed by a success toast.
						// A failed send shows nothing.
						if (success) {
							LogBussinessInfo info = new LogBussinessInfo();
							info.cid = content.cid;
							info.experienced = TopBusinessHelper.isTryed(content)?"1":"0";
							info.ordered = TopBusinessHelper.isOrdered(content)?"1":"0";
							
							LogUtil.optEventLog("0_4_1","3_6",info);
							
							Toast.makeText(
									QQTSettingActivity.this,
									getString(R.string.send_sms_success_tip),
									Toast.LENGTH_LONG).show();
						}

					}

				}

			};
			
			//关爱名单不需要弹出提示框
			if ("查看关爱名单".equals(smsCode.smsFunctionName)) {
				// The care-list row is matched by its display text and never sends an SMS. Its
				// contacts come from the UserCareFriendResponse passed in. They are shown only
				// when that response exists, reports OK and holds at least one friend; otherwise a
				// short toast appears.
				if (userContent != null
						&& userContent.resultInfoBean.isOK()
						&& userContent.userCareFriends != null
						&& userContent.userCareFriends.size() > 0) {

					DialogUtil.fetchContact(this, "关爱名单",
							userContent.userCareFriends);

				} else {

					Toast.makeText(this, "暂无关爱对象", Toast.LENGTH_SHORT).show();

				}
				return;

			}

			// Every other row first asks for confirmation, naming the function in the message.
			// dialogListener is the only listener supplied to this dialog.
			DialogUtil.createDialog(
					QQTSettingActivity.this,
					"提示:",
					"将为您" + smsCode.smsFunctionName
							+ "并使用本机发送短信，是否继续？", "确定", "取消", 
					dialogListener,null).show();
		} catch (Exception e) {
			
		}
		
	}
	
	@Override
	protected int numberOfSections()
	{
		return 1;
	}

	@Override
	protected int numberOfRowInSection(int section)
	{
		
		// Returns 0 for a null or empty list, otherwise its size, which is 10 after initData.
		return (null != smsList && smsList.size() != 0) ? smsList.size() : 0;
	}

	@Override
	protected String textOfSection(int section)
	{
		
		return null;
	}

	@Override
	protected String textOfRow(SectionAdapter.IndexPath indexPath)
	{
		ServiceUseSmsCode smsCode = this.smsList.get(indexPath.getRow());
		return smsCode.getSmsFunctionName();
	}

	@Override
	protected String textOfNavReturn()
	{
		
		return this.navBack;
	}

	@Override
	protected String textOfNav()
	{
		
		return "功能设置";
	}
	
	@Override
	protected boolean needSyncData() {
		return false;
	}
	
	@Override
	protected String textOfHead()
	{
		
		return null;
	}
	
	@Override
	protected View viewOfHead() {
		
		// The header is built in code: black 16sp text inside a LinearLayout with 15px left and
		// top margins.
		TextView tv = new TextView(this);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(16f);
		tv.setText("    如果您已开通该业务，请选择以下操作，"+"您可以添加删除关爱对象，并可以充分享受随时/定时定位、查询周边、找人路线等业务功能（目前仅支持对本机号码进行操作）：");
		
		LinearLayout v = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(15, 15, 0, 0);
		v.addView(tv,params);
		
		return v;
	}

	@Override
	protected String textOfFoot()
	{
		
		return null;
	}

	@Override
	protected boolean isShowNavBar()
	{
		
		return false;
	}
	
	/**
	 * Row order here is both the display order and the index that invokeItemClick uses. Each
	 * entry's type decides whether a tap asks for a number (NeedInput) or sends at once (NoInput).
	 */
	private List<ServiceUseSmsCode> initData()
	{
		
		List<ServiceUseSmsCode> smsCodeList = new ArrayList<ServiceUseSmsCode>();
		
		smsCodeList.add(
				new ServiceUseSmsCode("添加关爱对象到关爱列表", "GA", null, null,ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNeedInput)
		);
		smsCodeList.add(
				new ServiceUseSmsCode("删除关爱对象", "QGA", null, null,ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNeedInput)
		);
		smsCodeList.add(
				new ServiceUseSmsCode("查看关爱名单", "CK", null, null,ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput)
		);
		smsCodeList.add(
				new ServiceUseSmsCode("随时查询关爱对象位置", "DW", null, null,ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNeedInput)
		);
		smsCodeList.add(
				new ServiceUseSmsCode("随时查询自己位置", "DWW", null, null,ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput)
		);
		smsCodeList.add(
				new ServiceUseSmsCode("取消对关爱对象的定时位置查询", "QDS", null, null,ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNeedInput)
		);
		smsCodeList.add(
				new ServiceUseSmsCode("查询关爱对象的周边信息", "ZB", null, null,ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNeedInput)
		);
		smsCodeList.add(
				new ServiceUseSmsCode("查询自己的周边信息", "ZBW", null, null,ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput)
		);
		smsCodeList.add(
				new ServiceUseSmsCode("查询自己到关爱对象之间的公交路线", "ZR", null, null,ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNeedInput)
		);
		smsCodeList.add(
				new ServiceUseSmsCode("获取帮助信息", "BZ", null, null,ServiceUseSmsCode.ServiceUseSmsType.ServiceUseSmsTypeNoInput)
		);
		
		return smsCodeList;
	}
	
	@Override
	protected void onResume() {
		// Logs entering (0) and leaving (1) under event key 0_4_1 before calling the base class.
		LogUtil.optLog("0_4_1",0);
		super.onResume();
	}
	@Override
	protected void onPause() {
		LogUtil.optLog("0_4_1",1);
		super.onPause();
	}
	
}
