/*
 * Presents ten information-query entries through BaseCommonListActivity's row callbacks and opens
 * the matching screen on tap. prepareForUIWidget copies itemNames into namofItemInfoList and
 * records the count before calling the base class. itemNames, introduce and infoserach_ico are
 * parallel arrays indexed by row. gotoActivity requires login for rows 0 to 5 and sends logged-out
 * users to LoginActivity. Row 0 waits for a result, and onActivityResult then picks a charge
 * screen from the stored brand name.
 */
package com.tordefen.ms.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.ui.infoSearch.BillActivity;
import com.tordefen.ms.ui.infoSearch.ChargeActivity;
import com.tordefen.ms.ui.infoSearch.ComboBalanceActivity;
import com.tordefen.ms.ui.infoSearch.CommonChargeActivity;
import com.tordefen.ms.ui.infoSearch.DiscountObjectsActivity;
import com.tordefen.ms.ui.infoSearch.GotoneChargeActivity;
import com.tordefen.ms.ui.infoSearch.IntegralServerActivity;
import com.tordefen.ms.ui.infoSearch.MyBusinessActivity;
import com.tordefen.ms.ui.infoSearch.NoticeActivity;
import com.tordefen.ms.ui.infoSearch.OrderComboActivity;
import com.tordefen.ms.ui.infoSearch.hall.HallMapActivity;
import com.tordefen.ms.ui.infoSearch.hall.WLANActivity;
import com.tordefen.ms.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class TabInfoSearchHomeActivity extends BaseCommonListActivity {

	static String INTENT_HALL_COLOUM = "intent_hall_flag";
	static String INTENT_HALL_DETAIL = "intent_hall_detail";
	static String INTENT_MAP_USE     = "intent_map_use";
	private SessionPreference sessionPref;
	
	/**
	 * Filled once in prepareForUIWidget. textOfRow indexes it directly, so row numbers must stay
	 * below itemInfoCount.
	 */
	private List<String> namofItemInfoList = new ArrayList<String>();
	
	// user info item
	private String[] itemNames = {"话费余额", "套餐余量", "账单查询", "我的套餐", "我的业务", "积分服务",  "优惠资讯", "营业厅", "WiFi热点", "移动公告"};
    /**
     * introduce and infoserach_ico must keep the order and length of itemNames, since each is read
     * with the same row index.
     */
    private String[] introduce = {"查询当月话费情况",
    		                      "查询套餐内免费资源使用情况",
    		                      "查询最近半年账单", 
    		                      "查询已订购套餐",
    		                      "查询当月已订购增值业务",
    		                      "查询当前积分",
    		                      "查询最新最热优惠资讯",
    		                      "查询营业厅地址信息",
    		                      "查询移动WiFi热点信息",
    		                      "查询河北移动近期公告"
    		                      };
    private int[] infoserach_ico = {R.drawable.infosearch_1, R.drawable.infosearch_2,	R.drawable.infosearch_3,	
    		R.drawable.infosearch_4, R.drawable.infosearch_5, R.drawable.infosearch_6,
    		R.drawable.infosearch_7, R.drawable.infosearch_8, R.drawable.infosearch_9,
    		R.drawable.infosearch_10};
	/**
	 * Zero until prepareForUIWidget runs, so numberOfRows reports an empty list before then.
	 */
	private int itemInfoCount = 0;
		
		
	public void refreshDateForView() {
		refreshCommonList();
	}

	@Override
	protected boolean isOpenLog() {
		return false;
	}
	
	@Override
	protected int numberOfRows() {
		return itemInfoCount;
	}

	@Override
	protected String textOfRow(int row) {
		return namofItemInfoList.get(row);
	}
	
    @Override
    protected String detailOfRow(int row) {
    	return  (row < numberOfRows() && row < introduce.length )? introduce[row] : super.detailOfRow(row);
    }
	
	@Override
    protected int imageOfRow(int row) {
		return infoserach_ico[row];
	}

	@Override
	protected String textOfNav() {
		super.textOfNav();
		// The base class's result is discarded, and this fixed title is shown instead.
		return "信息查询 ";
	}

	@Override
	protected void invokeItemClick(int row) {
		super.invokeItemClick(row);
		gotoActivity(row);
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
	protected void finishInUIThread(BaseResponse response) {
		super.finishInUIThread(response);
	}

	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		sessionPref = new SessionPreference(this);
		int size = itemNames.length;
		// Copies every name in array order; the ten names give itemInfoCount 10, which
		// numberOfRows returns.
		for (int count = 0; count < size ; ++count) {
			this.namofItemInfoList.add(this.itemNames[count]);
		}
		itemInfoCount = namofItemInfoList.size();
		super.prepareForUIWidget(savedInstanceState);
	}



	@Override
	protected void prepareForBackgroundTask() {

	}

	private void gotoActivity(int count) {
		
		Boolean hasLogined = true;
		if (!sessionPref.isLogin()) 
			hasLogined = false;
		Intent intent = null;
		
		// Rows 0 to 5 need login and rows 6 to 9 open directly. Any other index leaves intent
		// null, so nothing starts.
		switch ( count ) {
			case 0:
				if(!hasLogined) {
					// Row 0 passes no target class and asks for a result instead. onActivityResult
					// chooses the charge screen after LoginActivity returns.
					gotoLoginActivity(null, true);
					return;
				} 
				intent = new Intent(this, CommonChargeActivity.class); // 话费查询
				break;
			case 1:
				if(!hasLogined) {
					gotoLoginActivity(ComboBalanceActivity.class, false);
					return;
				}
				intent = new Intent(this, ComboBalanceActivity.class);	// 套餐余量查询
				break;
			case 2:
				if(!hasLogined) {
					gotoLoginActivity(BillActivity.class, false);
					return;
				} 
				intent = new Intent(this, BillActivity.class);	// 账单查询
				break;
			case 3:
				if(!hasLogined) {
					gotoLoginActivity(OrderComboActivity.class, false); 
					return;
				}
				intent = new Intent(this, OrderComboActivity.class); // 已订购套餐查询
				break;
			case 4:
				if(!hasLogined) {
					gotoLoginActivity(MyBusinessActivity.class, false); 
					return;
				} 
				intent = new Intent(this, MyBusinessActivity.class); // 已订购主动业务查询
				break;
			case 5:
				if(!hasLogined) {
					gotoLoginActivity(IntegralServerActivity.class, false); 
					return;
				} 
				intent = new Intent(this, IntegralServerActivity.class); // 积分服务
				break;
			case 6:
				intent = new Intent(this, DiscountObjectsActivity.class); // 优惠资讯
				break;
			case 7:
				intent = new Intent(this, HallMapActivity.class); // 营业厅
				// The hall map screen receives column keys, a log-report flag and a map id as
				// extras.
				intent.putExtra("INTENT_HALL_COLOUM", "businesshall");
				intent.putExtra("INTENT_HALL_SUB_COLOUM", "nodeaddrposition");
				intent.putExtra("IS_REPORT_LOG", true);
				intent.putExtra("MAP_MID", "2_8_1");
				break;
			case 8:
				intent = new Intent(this, WLANActivity.class); // WLAN
				break;
			case 9:
				intent = new Intent(this, NoticeActivity.class); // 移动公告
				break;
		}
		
		if( intent != null )
			startActivity(intent);
		
	}
	
	/**
	 * 
	 * @param clazz ：在登陆成功后需要打开的界面
	 * @param needResult ：是否要在登陆成功后返回
	 */
	private void gotoLoginActivity(Class clazz, Boolean needResult) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("KEY_ACTION_CLASS_AFTER_LOGIN", clazz);
		// When needResult is true, onActivityResult is called with request code 0 once
		// LoginActivity finishes.
		if (needResult) {
			startActivityForResult(intent, 0);
		} else {
			startActivity(intent);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Intent intent = null;
		// Only request code 0, the row-0 login, is handled, and the brand is read from the stored
		// session whatever resultCode is. An empty or missing brand opens nothing, the one brand
		// value checked here opens GotoneChargeActivity, and any other brand opens ChargeActivity.
		if (requestCode == 0) {
			String  brand = sessionPref.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME);
			if (TextUtils.isEmpty(brand)) {
				return;
			} else if (brand.equals("GOTONE")) {
				intent = new Intent(this, GotoneChargeActivity.class);
			} else {
				intent = new Intent(this, ChargeActivity.class);
			}
		}
		
		if (intent != null) {
			startActivity(intent);
		}
		
	}
}
