/*
 * Builds a fixed list of recommended apps and checks which of them are installed on the device.
 * getExistAppList first rebuilds excitingAppList through initCustonApp, then looks up each package
 * with the package manager. It marks the packages it finds as isExisted and collects the missing
 * ones in noInstalAppList. Both lists and app are shared static state, replaced on each call, so
 * readers see the result of the latest call.
 */
package com.tordefen.ms.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tordefen.ms.bean.ExcitingAppBean;
import com.tordefen.ms.ui.R;

import java.util.ArrayList;
import java.util.List;

public class AppManagerUtil {
	
	/**
	 * 应用管理工具类，方便管理网上下载的应用程序
	 * 方法：
	 * 1 获得已经存在的应用程序信息
	 * 2 初始化应用程序类队列
	 */
	
	public static ExcitingAppBean app;
	/**
	 * Rebuilt with fresh beans on each initCustonApp call, so isExisted flags from an earlier
	 * check never carry over.
	 */
	public static List<ExcitingAppBean> excitingAppList;
	/**
	 * Holds only the entries whose package lookup threw NameNotFoundException; it stays empty when
	 * all of them are installed.
	 */
	public static List<ExcitingAppBean> noInstalAppList;
	
	/**
	 * 获得已经存在的应用程序信息
	 */
    public static void getExistAppList(Context context) {
		initCustonApp();
		noInstalAppList = new ArrayList<ExcitingAppBean>();
		for (ExcitingAppBean appBean:excitingAppList) {
			try {
				// getPackageInfo throws NameNotFoundException for a package that isn't installed,
				// so reaching the next lines means the app exists.
				ApplicationInfo applicaitonInfo = context.getPackageManager()
						.getPackageInfo(appBean.packageName, 0).applicationInfo;
				String applicationName = applicaitonInfo.loadLabel(
						context.getPackageManager()).toString();
				appBean.isExisted = true;
			} catch (PackageManager.NameNotFoundException e) {
				noInstalAppList.add(appBean);
			}
			
		}
	}
	
    
    /**
     * 定制的一些常用的应用程序推荐
     */
    public static void initCustonApp(){
    	// Gets a new list on each call; app only holds each bean while it is built and added, and
    	// ends up referring to the last entry.
    	excitingAppList = new ArrayList<ExcitingAppBean>();
    	
    	app = new ExcitingAppBean("随e行", "com.aspire.g3wlan.client", "", "完美适配中国移动WLAN热点！", "http://wap.10086.cn/download/CMCCWIFI_6.1.0.001_20120516.apk", "", R.drawable.icon_wlan, 0, 4.5f, false);
    	excitingAppList.add(app);
    	app = new ExcitingAppBean("百变彩铃", "com.jktx.ydcl", "", "随时随地管理、录制个性化彩铃，更多功能尽在百变彩铃", "http://ydhb.bbcl.cn/down/bbcl.apk", "", R.drawable.icon_bbcl, 0, 4.5f, false);
    	excitingAppList.add(app);
    	app = new ExcitingAppBean("彩显", "com.jiexun.caicall", "", "最给力的来去电大头贴，从此告别死板的系统通话界面！", "http://mm.10086.cn/download/android/205103?mmsrc=3310015839", "", R.drawable.icon_shining_show, 0, 4.0f, false);
    	excitingAppList.add(app);
    	app = new ExcitingAppBean("飞信",	"cn.com.fetion",			"",				"免费发短信，多终端永远在线",			"http://a.10086.cn/pams2/l/s.do?gId=100009866101377100000003613300000004294&c=1528&j=l&p=72&src=90.110009.0090",			"", R.drawable.icon_fetion,	0, 4.0f, false);
    	excitingAppList.add(app);
		app = new ExcitingAppBean("139邮箱",	"cn.cj.pe",			"",				"手机号就是邮箱名！随时随地，收发邮件",			"http://a.10086.cn/pams2/l/s.do?gId=100000344101377100000836801300001502369&c=1528&j=l&p=72&src=90.110009.0090",			"", R.drawable.icon_139mail, 0, 4.0f, false);
		excitingAppList.add(app);
		app = new ExcitingAppBean("和动漫",	"com.hisunflytone.android",		"",			"动感智慧，漫享生活！",			"http://a.10086.cn/pams2/m/s.do?gId=300002437539&c=172&j=l&p=72&src=90.110009.0101",			"", R.drawable.icon_phone_anime, 0, 4.0f, false);
		excitingAppList.add(app);
		app = new ExcitingAppBean("和生活",	"com.whty.wicity.china",			"",		"电影、旅游、交通、教育，贴近生活，为您服务！",	"http://d.wxcs.cn",			"", R.drawable.icon_wicity, 0, 4.5f, false);
		excitingAppList.add(app);
		app = new ExcitingAppBean("和阅读",	"com.ophone.reader.ui",			"",		"随时随地，享受阅读乐趣！",	"http://a.10086.cn/pams2/l/s.do?gId=100011707101377100000009645300000013959&c=1528&j=l&p=72&src=90.110009.0090",			"", R.drawable.icon_i_reader, 0, 3.0f, false);
		excitingAppList.add(app);
		
    }
}
