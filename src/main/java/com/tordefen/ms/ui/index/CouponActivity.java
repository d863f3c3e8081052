/*
 * Displays up to six discount images in a grid and routes taps to a detail page, an in-app browser
 * or an external browser. prepareForBackgroundTask reads the session token, and
 * excuteTaskInBackground queries the full action list. It then resolves each image from the shared
 * memory cache, then the SD-card folder, then the network, and finishInUIThread shows either the
 * grid or a hint. Click handling decorates the item URL using flags in its remark field, such as
 * an encrypted phone number or the client version. The static isHttpError flag carries the last
 * query outcome from the background step to the UI step.
 */
package com.tordefen.ms.ui.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.LogListItemInfo;
import com.tordefen.ms.http.QueryActionListRequestInterface;
import com.tordefen.ms.http.impl.QueryActionListRequestImpl;
import com.tordefen.ms.http.response.BaseResponse;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.preference.LoginPreference;
import com.tordefen.ms.preference.SessionPreference;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.application.BMCCService2xApplication;
import com.tordefen.ms.ui.base.BaseActivity;
import com.tordefen.ms.ui.businessManage.FreeTrialActivity;
import com.tordefen.ms.ui.custom.BitmapAdapter;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;
import com.tordefen.ms.ui.infoSearch.DiscountObjectDetailActivity;
import com.tordefen.ms.ui.infoSearch.DiscountObjectsActivity;
import com.tordefen.ms.ui.login.LoginActivity;
import com.tordefen.ms.util.Commons;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.ParamsUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.TripleDES;
import com.tordefen.ms.util.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView hintTxt;

	private GridView gridView = null;

	private String tokenId;
	private Button backBtn, nextBtn;

	private SessionPreference sp;

	/**
	 * Kept from the background query so finishInUIThread can filter its bean list.
	 */
	private ContentResponse couponResponse;

	private TextView title;

	private RelativeLayout navigation;

	/**
	 * Holds the beans whose images are in the memory cache; filled by filterBean4Img and indexed
	 * by grid position in onItemClick.
	 */
	private List<ContentBean> imageBeans;

	/**
	 * Bitmaps collected in the background step, in the order their beans were checked; the grid
	 * adapter displays this list.
	 */
	private List<Bitmap> images;

	/**
	 * Extra key under which the tapped bean is passed to DiscountObjectDetailActivity.
	 */
	static String INTENT_DISCOUNT_OBJECT_DETAIL = "intent_discount_object_detail";

	/**
	 * 上次请求优惠列表失败时为true，否则为false
	 */
	public static boolean isHttpError = false;

	private Button moreDiscountNewsButton;

	/* (non-Javadoc)
	 * @see com.tordefen.ms.ui.base.BaseActivity#prepareForUIWidget(android.os.Bundle)
	 */
	@Override
	protected void prepareForUIWidget(Bundle savedInstanceState) {
		this.setMid("1_3");
		this.setContentView(R.layout.index_coupon_activity);
		this.initNavigation();

		hintTxt = (TextView) findViewById(R.id.coupon_txtView);
		gridView = (GridView) this.findViewById(R.id.coupon_gridView);
	}

	/* (non-Javadoc)
	 * @see com.tordefen.ms.ui.base.BaseActivity#prepareForBackgroundTask()
	 */
	@Override
	protected void prepareForBackgroundTask() {
		// sp and tokenId must be set here, because the background query and the login check in
		// onItemClick both read them.
		sp = new SessionPreference(this);
		tokenId = sp
				.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_TOKENID);
	}

	/* (non-Javadoc)
	 * @see com.tordefen.ms.ui.base.BaseActivity#isNeedBackgroundTask()
	 */
	@Override
	protected boolean isNeedBackgroundTask() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.tordefen.ms.ui.base.BaseActivity#excuteTaskInBackground()
	 */
	@Override
	protected BaseResponse excuteTaskInBackground() {
		QueryActionListRequestInterface queryActionListRequest = new QueryActionListRequestImpl(
				this);
		// These two values are passed through unchanged as the numeric arguments of
		// queryActionList.
		int numberCurrentFrom = 0;
		int numberCurrentType = 100;

		// 未登录的情况下，tokenId传空。
		if (tokenId == null || "".equals(tokenId)) {
			couponResponse = queryActionListRequest.queryActionList("", "all",
					numberCurrentFrom, numberCurrentType);
		} else {
			// 已登录的情况下，tokenId传有值
			sp.getString(SessionPreference.SessionPreferenceType.SESSION_PREFERENCE_BRAND_NAME);
			couponResponse = queryActionListRequest.queryActionList(tokenId,
					"all", numberCurrentFrom, numberCurrentType);
		}

		// A missing or non-OK response sets isHttpError, which decides the hint text shown when no
		// image was loaded.
		if (couponResponse != null && couponResponse.resultInfoBean.isOK()) {
			CouponActivity.isHttpError = false;

			images = new ArrayList<Bitmap>();
			String pathOfFolder = null;
			// Without a ready SD card, pathOfFolder stays null, which skips both the folder check
			// and the file lookup below.
			if (ViewUtil.IsSDCardReady()) {
				pathOfFolder = Environment.getExternalStorageDirectory()
						.getPath()
						+ File.separatorChar + "BMCCService2x" + File.separatorChar;
			}
			// 最多取前6条的图片，依次从内存、本地文件、网络获取
			for (int location = 0; location < couponResponse.contentBeanList
					.size() && location < 6; location++) {
				boolean inMemory = false;
				boolean inFile = false;
				ContentBean contentBean = couponResponse.contentBeanList
						.get(location);
				// When a folder exists, img is accepted only if it resolves to a path inside that
				// folder, so a value such as ../x is skipped. Beans with no img are skipped as
				// well.
				if (contentBean != null && contentBean.img != null
						&& (pathOfFolder == null || isInsideFolder(
								pathOfFolder, contentBean.img))) {
					Bitmap bitmap = null;
					String fileName = contentBean.img;
					bitmap = BMCCService2xApplication.getApplicationInstance()
							.getMemoryCache().getFromMemory(fileName);
					if (bitmap != null) {
						inMemory = true;
						if (LogUtil.isDebugEnabled()) {
							LogUtil.LogD(CouponActivity.class, "地址为："
									+ fileName + "的图片内存中已经存在");
						}
					}
					if (!inMemory && ViewUtil.IsSDCardReady()
							&& !StringUtil.isNull(pathOfFolder)
							&& !StringUtil.isNull(fileName)) {
						if (ViewUtil.existInDirectory(pathOfFolder, fileName)) {
							bitmap = ViewUtil.getBitmap(pathOfFolder
									+ File.separatorChar + fileName);
							if (bitmap != null) {
								inFile = true;
								if (LogUtil.isDebugEnabled()) {
									LogUtil.LogD(CouponActivity.class, "地址为："
											+ fileName + "的图片本地文件中已经存在");
								}
							}
						}
					}

					if (!inMemory && !inFile) {
						try {
							if (LogUtil.isDebugEnabled()) {
								LogUtil.LogD(CouponActivity.class, "地址为："
										+ fileName + "的图片本地已经不存在，尝试从网上下载");
							}
							// The download URL is Commons.IMG_PRE_URL followed by img as given. A
							// malformed URL is only printed and leaves bitmap null.
							URL imgURL = new URL(
									Commons.IMG_PRE_URL + fileName);
							bitmap = HttpUtil.getRemoteImage(imgURL);
							if (bitmap != null) {
								if (LogUtil.isDebugEnabled()) {
									LogUtil.LogD(CouponActivity.class, "地址为："
											+ fileName
											+ "的图片本地已经不存在，成功从网上下载");
								}
								// Marks the memory cache as needing a sync; only images that had
								// to be downloaded set this flag.
								BMCCService2xApplication.instance
										.getMemoryCache().setNeedToSync(true);
							} else {
								if (LogUtil.isDebugEnabled()) {
									LogUtil.LogD(CouponActivity.class, "地址为："
											+ fileName
											+ "的图片本地已经不存在，未能成功从网上下载");
								}
							}
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					}
					// Images loaded from file or network are put into the memory cache, which
					// filterBean4Img later relies on to pick clickable beans. An image that could
					// not be loaded is left out of images.
					if (bitmap != null) {
						if (!inMemory) {
							BMCCService2xApplication.getApplicationInstance()
									.getMemoryCache()
									.saveToMemory(fileName, bitmap);
							if (LogUtil.isDebugEnabled()) {
								LogUtil.LogD(CouponActivity.class, "地址为："
										+ fileName + "保存到内存中");
							}
						}
						images.add(bitmap);
					}
				}
			}
			BMCCService2xApplication.getApplicationInstance().saveImg2SdCard();
		} else {
			CouponActivity.isHttpError = true;
		}
		return couponResponse;
	}

	/* (non-Javadoc)
	 * @see com.tordefen.ms.ui.base.BaseActivity#finishInUIThread(com.tordefen.ms.http.response.BaseResponse)
	 */
	@Override
	protected void finishInUIThread(BaseResponse response) {
		// The grid is shown only when at least one image loaded. Otherwise the hint reports either
		// a network error or no content, chosen by isHttpError.
		if (images != null && images.size() > 0) {
			hintTxt.setVisibility(View.GONE);
			BitmapAdapter adapter = new BitmapAdapter(this, images);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			this.filterBean4Img(couponResponse.contentBeanList);
		} else {
			gridView.setVisibility(View.GONE);
			if (isHttpError) {
				hintTxt.setText("网络连接异常，请稍候再试");
			} else {
				hintTxt.setText("暂无优惠图片资讯信息");
			}
			hintTxt.setVisibility(View.VISIBLE);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is bounds-checked against imageBeans because that list is built separately from
		// images and may differ in size.
		if (imageBeans != null && position < imageBeans.size()) {
			ContentBean bean = imageBeans.get(position);
			if (bean != null) {
				LogListItemInfo item = new LogListItemInfo();
				item.item_cid = bean.cid;
				item.cid = bean.cid;
				// Every tap on a non-null bean logs event 3_9 with its cid before any navigation.
				this.optEventLog(null, "3_9", item);
				if (!StringUtil.isNull(bean.remark)) {
					// 如果option中的islogin=1则需要传输手机号
					if ("1".equals(getIsLogin(bean.remark))) {
						// A login-required item opens LoginActivity when there is no session and
						// stops there, leaving the URL unchanged.
						if (!sp.isLogin()) {
							Intent intent = new Intent(this, LoginActivity.class);
							startActivity(intent);
							return;
						}
						if (!StringUtil.isNull(bean.url)) {
							String options = "?";
							if (bean.url.contains("?")) {
								options = "&";
							}
							LoginPreference lp = new LoginPreference(this);
							String mm = lp
									.getSecrecyString(LoginPreference.LoginSecrecyPreferenceType.LOGIN_SECRECY_PREFERENCE_PHONE_NUMBER);
							// The stored phone number is triple-DES encrypted and Base64 encoded,
							// then URL-encoded as GBK. If GBK is unsupported, the URL stays as it
							// was.
							mm = TripleDES
									.encryptAndBase64(mm,
											"TRIPLE_DES_KEY_PLACEHOLDER"
													.getBytes());
							try {
								bean.url = bean.url + options + "mm="
										+ URLEncoder.encode(mm, "GBK");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
					/*
					 * 如果:option 中的iscurver=1 curver=当前客户端版本
					 */
					if ("1".equals(getIsCurver(bean.remark))) {
						if (!StringUtil.isNull(bean.url)) {
							String str = "?";
							if (bean.url
									.contains("?")) {
								str = "&";
							}
							bean.url += str
									+ "curver="
									+ new ParamsUtil(this).getVersionString();
						}
					}
					forGotoDetail(bean);
				} else {
					forGotoDetail(bean);
				}
			}
		}
	}

	// 跳转到详情页
	private void forGotoDetail(ContentBean bean) {
		// An item with no URL opens the native detail screen. Otherwise getOpenFlag sends any
		// remark lacking openFlag=2 to the in-app browser.
		if (StringUtil.isNull(bean.url)) {
			Intent intent = new Intent(CouponActivity.this,
					DiscountObjectDetailActivity.class);
			intent.putExtra(INTENT_DISCOUNT_OBJECT_DETAIL, bean);
			startActivity(intent);
		} else {
			if ("1".equals(getOpenFlag(bean.remark))) {
				// 应用内打开
				Intent intent = new Intent(this, ServiceUseBrowserActivity.class);
				intent.putExtra("param_content", bean);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri CONTENT_URI_BROWSERS = Uri.parse(bean.url);
				intent.setData(CONTENT_URI_BROWSERS);
				// The stock browser is targeted explicitly; if no activity resolves for it, the
				// component is cleared so the VIEW intent goes to whatever app handles the URL.
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				if (intent.resolveActivity(getPackageManager()) == null) {
					// 无系统浏览器时交由默认浏览器打开
					intent.setComponent(null);
				}
				startActivity(intent);
			}
		}
	}

	private void initNavigation() {
		navigation = (RelativeLayout) this.findViewById(R.id.navigation);
		title = (TextView) navigation.findViewById(R.id.s_nav_common_text);
		title.setText("优惠资讯");
		backBtn = (Button) navigation.findViewById(R.id.s_nav_common_return);
		backBtn.setText(getString(R.string.common_return));
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogD(FreeTrialActivity.class, title.getText()
							.toString());
				}
				CouponActivity.this.finish();
			}
		});
		nextBtn = (Button) navigation
				.findViewById(R.id.s_nav_common_right_btn);
		// The right-hand navigation button has no use on this screen and is hidden.
		nextBtn.setVisibility(View.GONE);

		this.moreDiscountNewsButton = (Button) findViewById(R.id.goto_more_discount_news);
		moreDiscountNewsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				optEventLog(null, "3_196", null);
				Intent intent = new Intent(CouponActivity.this, DiscountObjectsActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Rebuilds imageBeans on every call, keeping in original order only the beans whose non-empty
	 * img key is currently in the memory cache. A null list leaves it empty.
	 */
	private void filterBean4Img(List<ContentBean> beans) {
		// 只保留图片已在内存中的条目
		imageBeans = new ArrayList<ContentBean>();
		if (beans == null) {
			return;
		}
		BMCCService2xApplication app = BMCCService2xApplication
				.getApplicationInstance();
		for (ContentBean bean : beans) {
			if (bean.img != null && !"".equals(bean.img)) {
				if (app.getMemoryCache().getFromMemory(bean.img) != null) {
					imageBeans.add(bean);
				}
			}

		}
	}

	/**
	 * Compares canonical paths, so .. segments are resolved first. The trailing separator stops a
	 * sibling such as folderX from matching folder, and a resolution failure returns false.
	 */
	private static boolean isInsideFolder(String folder, String fileName) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(folder, fileName).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Splits remark on |, takes segment pos and returns the text after its first =. With no = the
	 * whole trimmed segment is returned, and a missing segment gives an empty string. For
	 * a|b|time=10, pos 2 yields 10.
	 */
	private static String getRemarkInformation(String remark, int pos) {
		String[] array = remark.split("\\|");
		if (array == null || array.length <= pos) {
			return "";
		}
		String part = array[pos].trim();
		return part.substring(part.indexOf("=") + 1);
	}

	/**
	 *
	 * @param remark
	 * @return 备注第一段中等号后的取值
	 */
	public static String getIsCam(String remark) {
		return getRemarkInformation(remark, 0);
	}

	/*
	 * 登录标识 0 不需要 1 需要
	 */
	public static String getIsLogin(String remark) {
		// Matching is case-sensitive on the exact text isLogin=1 anywhere in the remark; a null
		// remark gives 0.
		if (remark != null && remark.indexOf("isLogin=1") > -1) {
			return "1";
		}
		return "0";
	}

	/*
	 * 是否需要传客户端版本 0 不需要 1 需要
	 */
	public static String getIsCurver(String remark) {
		if (remark != null && remark.indexOf("isCurver=1") > -1) {
			return "1";
		}
		return "0";
	}

	/**
	 * 打开方式，1为内嵌webview，2为外置浏览器,如果没有取到，则为1
	 */
	public static String getOpenFlag(String remark) {
		// Only openFlag=2 yields 2; any other remark, or null, yields 1.
		if (remark != null && remark.indexOf("openFlag=2") > -1) {
			return "2";
		}
		return "1";
	}

	/**
	 *
	 * @param remark
	 * @return 返回摄像时间
	 */
	public static String getCamTime(String remark) {
		return getRemarkInformation(remark, 2);
	}

	/**
	 * Joins the three /-separated parts, left-padding a one-character second or third part with 0;
	 * for example, Y/3/15 becomes Y0315. Any other part count returns an empty string.
	 */
	public static String formateDate(String date) {
		StringBuilder sb = new StringBuilder(10);
		String[] array = date.split("/");
		if (array != null && array.length == 3) {
			sb.append(array[0]);
			if (array[1].length() == 1) {
				sb.append("0").append(array[1]);
			} else {
				sb.append(array[1]);
			}
			if (array[2].length() == 1) {
				sb.append("0").append(array[2]);
			} else {
				sb.append(array[2]);
			}
		}
		return sb.toString();
	}
}
