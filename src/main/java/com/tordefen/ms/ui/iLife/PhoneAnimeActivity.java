/*
 * Shows a hidden-nav-bar list of five titles, a text header and a clickable footer. Each row opens
 * ServiceUseBrowserActivity with the URL at the same index in intenturls. That means titles and
 * intenturls are parallel lists and must stay the same length and order. A tap on the footer
 * launches an external app if it is installed. Otherwise it shows a dialog whose confirm action
 * opens a download page in the browser. Clicks are logged through optEventLog, and resume and
 * pause are logged under one key.
 */
package com.tordefen.ms.ui.iLife;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.base.BaseCommonListActivity;
import com.tordefen.ms.ui.more.DialogShow;
import com.tordefen.ms.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机看动漫
 * @Title: PhoneAnimeActivity.java 
 */
public class PhoneAnimeActivity extends BaseCommonListActivity {
	
	public static final String PARAM_CONTENT = "content";
	
	List<String> titles;
	
	/**
	 * Kept parallel to titles: entry i is the page opened for row i.
	 */
	List<String> intenturls;
	
	/**
	 * The package checked by checkBjMobileWifiApp and launched from the footer.
	 */
	private String packageName = "com.hisunflytone.android";
	
	/**
	 * Opened with a view intent when the package is not installed and the user confirms the
	 * dialog.
	 */
	private String packageURL = "http://a.10086.cn/pams2/m/s.do?gId=300002437539&c=172&j=l&p=72&src=90.110009.0101";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// numberOfRows reads titles without a null check, so both lists are built before control
		// passes to the superclass.
		inittitles();
		initIntentUrls();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected boolean isShowNavBar() {
		return false;
	}
	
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
		tv.setText("    看动漫！玩动漫！手机动漫让您玩转动漫世界！");
	
		LinearLayout v = new LinearLayout(this);
		
		// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT width and height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		params.setMargins(15, 15, 0, 0);
		v.addView(tv, params);
		return v;
	}
	
	@Override
	protected View viewOfFoot() {
		ImageView image = new ImageView(this);		
		image.setBackgroundResource(R.drawable.icon_phone_anime);
		// The ids 1 and 2 let the relative layout rules below place the texts against the image
		// and the title.
		image.setId(1);
		
		TextView tv = new TextView(this);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(15);
		tv.setText("这是一款让您看动漫、玩动漫手机应用，无限精彩尽在漫赏客户端！");
		
		TextView title = new TextView(this);
		title.setTextColor(Color.BLACK);
		title.setTextSize(18);
		title.setText("手机动漫客户端:");
		title.setId(2);
	
		RelativeLayout v = new RelativeLayout(this);
		RelativeLayout.LayoutParams imagerp = 
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		imagerp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		imagerp.leftMargin = 15;
		imagerp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		imagerp.topMargin = 20;
		v.addView(image,imagerp);
		
		RelativeLayout.LayoutParams titlerp = 
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titlerp.addRule(RelativeLayout.RIGHT_OF, 1);//在图片的右面
		titlerp.topMargin = 10;
		titlerp.leftMargin = 5;
		
		v.addView(title,titlerp);
	
		
		RelativeLayout.LayoutParams textrp = 
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textrp.addRule(RelativeLayout.RIGHT_OF, image.getId());//在图片的右面
		textrp.addRule(RelativeLayout.BELOW,title.getId());//在标题的下面
		textrp.leftMargin = 5;
		textrp.rightMargin = 15;
		v.addView(tv,textrp);
		
		// The whole footer area is one click target.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				optEventLog("0_4", "3_174", null);
				if(checkBjMobileWifiApp()){
					Intent mobileWifiAppIntent = getPackageManager().getLaunchIntentForPackage(packageName);
					// An installed package with no launch intent leads to no action.
					if(mobileWifiAppIntent != null){
						PhoneAnimeActivity.this.startActivity(mobileWifiAppIntent);
					}
				}else{	
					DialogShow dialog = new DialogShow(PhoneAnimeActivity.this);
					dialog.setIntentActivityListener(new DialogShow.intentActivityListener() {
						
						@Override
						public void ialistener() {
							Intent intentInstall = new Intent(Intent.ACTION_VIEW);
							intentInstall.setData(Uri.parse(packageURL));
							PhoneAnimeActivity.this.startActivity(intentInstall);
						}
					});
					dialog.setCancelEventListener(new DialogShow.cancelEventListener() {
						
						// Cancelling only closes the dialog; nothing else happens.
						@Override
						public void celistener() {
							
							
						}
					});
					dialog.show();
					// The message is set after show() is called on the dialog.
					dialog.setMessage("您的手机未发现该应用，是否立即下载？（如开始下载后浏览器未能自动关闭，请您手动点击手机“返回”进行关闭即可）");
				}
			}
		});
		return v;
	}

	private void inittitles(){
		titles=new ArrayList<String>();
		titles.add(getString(R.string.daily_smile));
		titles.add(getString(R.string.comic_world));
		titles.add(getString(R.string.jk_animation));
		titles.add(getString(R.string.newsletter_world));
		titles.add(getString(R.string.more_phone_anime));
	}
	
	private void initIntentUrls(){
		intenturls=new ArrayList<String>();
		intenturls.add("http://wap.dm.10086.cn/X/o/14144/541688/mv00?a=/content/MagezineContent&contentFlag=2&contentID=200000000278&categoryID=6515698370");
		intenturls.add("http://wap.dm.10086.cn/X/o/14144/541688/mv00?a=/content/MagezineContent&contentFlag=1&contentID=200000000279&categoryID=6515697949");
		intenturls.add("http://wap.dm.10086.cn/X/o/14144/541688/mv00?a=/content/MagezineContent&contentFlag=4&contentID=200000000281&categoryID=6515698617");
		intenturls.add("http://wap.dm.10086.cn/X/o/14144/541688/mv00?a=/content/MagezineContent&contentFlag=3&contentID=200000000280&categoryID=6515698609");
		intenturls.add("http://wap.dm.10086.cn");//手机动漫WAP
	}
	
	@Override
	protected int numberOfRows() {
		return titles.size();
	}

	@Override
	protected String textOfRow(int row) {
		return row < numberOfRows() ? titles.get(row) : null;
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
	protected void invokeItemClick(int row) {
		String title = null;
		// Row 4 uses a fixed title instead of its list entry, while its URL still comes from index
		// 4.
		if(row==4){
			title="手机动漫WAP";
		}else{
			title = titles.get(row);
		}
		optEventLog("0_4_1", "3_172", null);
		Intent intent=new Intent(this,ServiceUseBrowserActivity.class);
		// The row index reads intenturls directly, so every row with a title needs a URL at the
		// same position.
		intent.putExtra("phone_read_url", intenturls.get(row));
		intent.putExtra("phone_read_title", title);
		startActivity(intent);	
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed; that case
	 * is caught and gives false, and any returned info gives true.
	 */
	private boolean checkBjMobileWifiApp(){
		boolean ifFind = false;
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if(packageInfo !=null){
			ifFind = true;
		}
		return ifFind;
	}
	
	@Override
	protected void onResume() {
		// The same key is logged with 0 on resume and with 1 on pause.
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
