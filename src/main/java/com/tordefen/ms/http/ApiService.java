/*
 * Wraps each server call the client makes as one synchronous HTTP request whose query string comes
 * from a flat String array: element 0 is the action path, followed by key/value pairs. Every
 * public method builds that array, has parseUrl turn it into a URL against
 * Commons.BMCCSERVICE_SERVER_URL, fetches the body through the single shared HttpUtil, and parses
 * the XML into a Result. Each Result also gets whichever domain object or list that call returns.
 * When no body comes back, most methods return a Result carrying DEFAULT_NULL instead. sendLog
 * alone runs on its own thread and returns nothing to the caller.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.domain.BillInfo;
import com.tordefen.ms.domain.Business;
import com.tordefen.ms.domain.Combo;
import com.tordefen.ms.domain.Content;
import com.tordefen.ms.domain.HomeLoc;
import com.tordefen.ms.domain.Login;
import com.tordefen.ms.domain.Msifdata;
import com.tordefen.ms.domain.Result;
import com.tordefen.ms.domain.Upgrade;
import com.tordefen.ms.util.Commons;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.XmlUtil;

import java.net.URLEncoder;

/**
 * Implements ApiInterface with one method per server call; the only instance state is the HttpUtil
 * below, and each call builds its own parameter array, so calls do not depend on one another's
 * order.
 */
public class ApiService implements ApiInterface {
	/**
	 * Created lazily by the first getInstance call and then reused for every later call.
	 */
	private static ApiService instance;
	
	/**
	 * Status code given to a Result whenever getHttpString returns null, so the methods that check
	 * return a Result object rather than null.
	 */
	private static final int DEFAULT_NULL = 1879048191;
	
	/**
	 * One HttpUtil serves every request, including those sent from the threads that sendLog
	 * starts.
	 */
	private HttpUtil httpUtil = new HttpUtil();
	
	/**
	 * Returns the one shared instance, creating it on the first call; the private constructor
	 * leaves this as the only way to obtain an ApiService.
	 */
	public static ApiService getInstance() {
		if (instance == null) {
			instance = new ApiService();
		}
		return instance;
	}

	private ApiService() {
	}
	
	@Override
	public Result queryBalance(String userId) {
		// No empty check on userId here: if StringUtil.isNull reports it empty, parseUrl drops the
		// tokenid pair and the request is still sent without it.
		String[] param = {"customerService.action", "option", "queryBalance", "tokenid", userId};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		// A null body means no response text came back; the Result then carries only DEFAULT_NULL
		// and no string result.
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			// Status fields come from the whole XML body, then only the value of the msifdata
			// attribute is kept as the string result.
			result = Result.getHttpResultFromXml(string);
			result.setStringResult(XmlUtil.getValueByAttr(string, "msifdata"));
		}
		return result;
	}

	@Override
	public Result queryComboBalance(String userId) {
		String[] param = {"customerService.action", "option", "queryComboBalance", "tokenid", userId};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			// Parses the combo list out of the body and, unlike queryBalance, keeps the entire XML
			// text as the string result.
			result.setComboList(Combo.getComboListFromXml(string));
			result.setStringResult(string);
		}
		return result;
	}

	@Override
	public Result queryOrderedBusiness(String userId) {
		Result result;
		// An empty userId returns DEFAULT_NULL at once and no request is made.
		if (StringUtil.isNull(userId)) {
			return new Result(DEFAULT_NULL);
		}
		String[] param = {"customerService.action", "option", "queryService", "tokenid", userId};
		String string = httpUtil.getHttpString(parseUrl(param));
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setBusinessList(Business.getBusinessListFromXml(string));
		}
		return result;
	}

	@Override
	public Result queryCurrentBill(String userId, String mspin) {
		Result result;
		if (StringUtil.isNull(userId)) {
			return new Result(DEFAULT_NULL);
		}
		// Same action as queryBillByMonth but with reqtype 2 and no month pair; an empty mspin is
		// dropped by parseUrl.
		String[] param = {"customerService.action", "option", "queryBillData", "tokenid", userId, "mspin", mspin, "reqtype", "2"};
		String string = httpUtil.getHttpString(parseUrl(param));
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setStringResult(XmlUtil.getValueByAttr(string, "msifdata"));
		}
		return result;
	}

	@Override
	public Result queryBillByMonth(String userId, String mspin, String month) {
		Result result;
		if (StringUtil.isNull(userId)) {
			return new Result(DEFAULT_NULL);
		}
		// Sends reqtype 1 with a month pair; because parseUrl skips empty values, an empty month
		// or mspin is left out of the URL rather than sent blank.
		String[] param = {"customerService.action", "option", "queryBillData", "tokenid", userId, "mspin", mspin, "month", month, "reqtype", "1"};
		String string = httpUtil.getHttpString(parseUrl(param));
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			// Both the bill list and the msifdata attribute value are read from the same response
			// body.
			result.setBillInfoList(BillInfo.getBillInfoListFromXml(string));
			result.setStringResult(XmlUtil.getValueByAttr(string, "msifdata"));
		}
		return result;
	}

	@Override
	public Result queryPointsBalance(String userId) {
		String[] param = {"customerService.action", "option", "queryPointsBalance", "tokenid", userId};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			String value = XmlUtil.getValueByAttr(string, "msifdata");
			result.setStringResult(value);
		}
		return result;
	}

	@Override
	public Result queryHomeLoc(String userId, String phoneNo) {
		Result result;
		if (StringUtil.isNull(userId)) {
			return new Result(DEFAULT_NULL);
		}
		// The looked-up number goes under phone_no, while userId is still sent as tokenid.
		String[] param = {"customerService.action", "option", "queryHomeLoc", "tokenid", userId, "phone_no", phoneNo};
		String string = httpUtil.getHttpString(parseUrl(param));
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setHomeLocResult(HomeLoc.getHomeLocFromXml(string));
		}
		return result;
	}

	@Override
	public Result submitFeedback(String userId, String type, String feedback) {
		// parseUrl GBK-encodes the feedback text into the query string; an empty type or feedback
		// drops that pair.
		String[] param = {"customerService.action", "option", "submit_feedback", "tokenid", userId, "fbtype", type, "feedback", feedback};
		String string = httpUtil.getHttpString(parseUrl(param));
		// The body is handed to the parser exactly as returned, with no DEFAULT_NULL branch, so
		// the Result here depends on how getHttpResultFromXml treats a null argument.
		return Result.getHttpResultFromXml(string);
	}

	@Override
	public Result queryActionList(String userId, String brand, String areaCode, int sid, int psize) {
		// sid and psize are sent as decimal text, so sid 0 and psize 10 end the query with
		// sid=0&psize=10&; Qbrand and outercid are skipped when empty.
		String[] param = {"customerService.action", "option", "queryContent", "tokenid", userId, "column", "actinfo", "Qbrand", brand, "outercid", areaCode, "sid", String.valueOf(sid), "psize", String.valueOf(psize)};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}

	@Override
	public Result queryAddrByCategory(String userId, String category, String coloum, int sid, int psize) {
		// The column name comes from the caller here, and the pairs appear in the URL in exactly
		// this array order.
		String[] param = {"customerService.action", "option", "queryContent", "column", coloum, "tokenid", userId, "category", category, "sid", String.valueOf(sid), "psize", String.valueOf(psize)};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}

	@Override
	public Result queryDistricts(String userId, String coloum, String category) {
		// Same request as queryAddrByCategory without the sid and psize paging pairs.
		String[] param = {"customerService.action", "option", "queryContent", "column", coloum, "tokenid", userId, "category", category};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}

	@Override
	public Result queryPointSprod(String userId, String brand, int sid, int psize) {
		// The column is fixed to pointsprod, the same column queryPointPrizeTitle and
		// queryPrizeContentById use.
		String[] param = {"customerService.action", "option", "queryContent", "column", "pointsprod", "tokenid", userId, "Qbrand", brand, "sid", String.valueOf(sid),"psize", String.valueOf(psize)};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}

	@Override
	public Result queryComboType(String tokenId, String brand) {
		// Uses the queryContentType option with column combo_category, yet its list is parsed with
		// the same Content parser as the queryContent calls.
		String[] param = {"customerService.action", "option", "queryContentType", "column", "combo_category", "Qbrand", brand, "tokenid", tokenId};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}

	@Override
	public Result queryNoticeList(String userId, String brand, String areaCode, int sid, int psize) {
		// Same shape as queryActionList with column notice in place of actinfo; the column pair
		// comes before tokenid here, which only changes their order in the URL.
		String[] param = {"customerService.action", "option", "queryContent", "column", "notice", "tokenid", userId, "Qbrand", brand, "outercid", areaCode, "sid", String.valueOf(sid), "psize", String.valueOf(psize)};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}
	
	@Override
	public Result queryActionListByKey(String userId, String brand, String key, int sid, int psize) {
		// Uses option queryActinfo and sends the search term as key; an empty key leaves the pair
		// out.
		String[] param = {"customerService.action", "option", "queryActinfo", "tokenid", userId, "Qbrand", brand, "key", key, "sid", String.valueOf(sid), "psize", String.valueOf(psize)};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}

	/**
	 * Builds the request URL from the base address, the action in param[0] and a '?' followed by
	 * key=value& for each pair. The array must hold the action then whole pairs, so its length is
	 * odd; for example {"logout.action", "tokenid", "abc"} becomes the base address plus
	 * logout.action?tokenid=abc&.
	 */
	private String parseUrl(String[] param) {
		StringBuffer sb = new StringBuffer();
		sb.append(Commons.BMCCSERVICE_SERVER_URL);
		sb.append(param[0]);
		sb.append('?');
		
		// Any exception in the loop, from encoding or from an array ending in a key with no value,
		// ends the loop, and the text built up to that point is returned.
		try {
			// i starts at the first key; the i++ inside the body moves to its value and the loop's
			// own i++ moves to the next key, so each pass consumes one pair.
			for (int i = 1, length = param.length; i < length; i++) {
				String attr = param[i++];
				String value = param[i];
				// A pair is left out when StringUtil.isNull reports either its key or its value
				// empty, which is how optional arguments are dropped.
				if (StringUtil.isNull(attr) || StringUtil.isNull(value)) {
					continue;
				}
				sb.append(attr);
				sb.append('=');
				// Only the value is URL-encoded, using the GBK charset; keys are written as given.
				sb.append(URLEncoder.encode(value, "GBK"));
				// Every kept pair ends with '&', so the finished URL ends with '&' after the last
				// pair, or ends in '?' when no pair is kept.
				sb.append('&');
			}
		} catch (Exception e) {
		}
		
		return sb.toString();
	}
	
	@Override
	public Result logout(String userId) {
		// Uses logout.action directly rather than customerService.action, and only the status
		// fields are parsed.
		String[] param = {"logout.action", "tokenid", userId};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
		}
		return result;
	}

	@Override
	public Result upgrade(String userId, String curVer, int mode) {
		// mode is sent as decimal text, and the response is parsed into both the status fields and
		// an Upgrade.
		String[] param = {"upgrade.action", "tokenid", userId, "curver", curVer, "mode", String.valueOf(mode)};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setUpgrade(Upgrade.getUpgradeFromXml(string));
		}
		return result;
	}
	
	@Override
	public void sendLog(final String userId, final String optType, final String contentId, final String optDesc) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String[] param = {"optLog.action", "tokenid", userId, "opttype", optType, "cid", contentId, "optdesc", optDesc};
				Result.getHttpResultFromXml(httpUtil.getHttpString(parseUrl(param)));
			}
		}).start();
	}
	
	@Override
	public Result unsubscribMyService(String userId, String mspin, String bizcode) {
		Result result;
		// Sends the unsubscribe with mspin and bizcode; the reply is also parsed with
		// Msifdata.getMsifdata instead of being kept as a string.
		String[] param = {"customerService.action", "option", "unsubscribMyService", "tokenid", userId, "mspin", mspin, "bizcode", bizcode};
		String string = httpUtil.getHttpString(parseUrl(param));
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setMsifdata(Msifdata.getMsifdata(string));
		}
		return result;
	}
	
	@Override
	public Result queryComboListByCategory(String userId, String brand, String category, String areaCode, int sid, int psize) {
		// fmtText is always sent as 0 and column as combo; paging uses the same decimal sid and
		// psize as the other list calls.
		String[] param = {"customerService.action", "option", "queryContent", "column", "combo", "fmtText", "0", "tokenid", userId, "Qbrand", brand, "category", category, "outercid", areaCode, "sid", String.valueOf(sid), "psize", String.valueOf(psize)};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}
	
	@Override
	public Result queryBusinessType(String userId, String brand) {
		// Same queryContentType request as queryComboType, but for column bizinfo.
		String[] param = {"customerService.action", "option", "queryContentType", "column", "bizinfo", "tokenid", userId, "Qbrand", brand};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}

	@Override
	public Result firstLogin(String phoneNumber, String password, String userId, String curVer, String channel, String loginType) {
		// Login sends userId under sysuid rather than tokenid, together with mdn, cuspwd, curver,
		// channel and loginType.
		String[] param = {"login.action", "sysuid", userId, "curver", curVer, "mdn", phoneNumber, "cuspwd", password, "channel", channel, "loginType", loginType};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			// One login reply carries both login data and upgrade data, so both are parsed from
			// the same body.
			result.setLoginResult(Login.getLoginFromXml(string));
			result.setUpgrade(Upgrade.getUpgradeFromXml(string));
		}
		return result;
	}
	
	@Override
	public Result queryPointPrizeTitle(String userId, String brand) {
		String[] param = {"customerService.action", "option", "queryContentTitle", "column", "pointsprod", "tokenid", userId, "Qbrand", brand};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}
	
	@Override
	public Result queryPrizeContentById(String userId, String brand, String cid) {
		// Asks for a single pointsprod item by cid, so the reply is parsed into one Content with
		// setContentResult instead of a list.
		String[] param = {"customerService.action", "option", "queryContent", "column", "pointsprod", "tokenid", userId, "Qbrand", brand, "cid", cid};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentResult(Content.getContentFromXml(string));
		}
		return result;
	}

	@Override
	public Result resetPassword(String mdn, String userName, String cardNumber, String randomPass) {
		// Goes to resetmspinnew.action without any tokenid, identifying the account by mdn plus
		// the two check parameters and the random password.
		String[] param = {"resetmspinnew.action", "mdn", mdn, "chkparam1", userName, "chkparam2", cardNumber, "randomPwd", randomPass};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setMsifdata(Msifdata.getMsifdata(string));
		}
		return result;
	}

	@Override
	public Result changePassword(String tokenid, String oldPass, String newPass, String confimPass) {
		// All three passwords go to the server under oldmspin, newmspin and repeatnew; newPass and
		// confimPass are not compared here.
		String[] param = {"customerService.action", "option", "chgmspin", "tokenid", tokenid, "oldmspin", oldPass, "newmspin", newPass, "repeatnew", confimPass};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setMsifdata(Msifdata.getMsifdata(string));
		}
		return result;
	}

	@Override
	public Result queryWLANByDistrict(String xDL, String yDL, String xTR, String yTR, String x, String y, String coloum, String tokenid) {
		// The six coordinates come before option and column in the array, so they also come first
		// in the URL; any empty coordinate is left out.
		String[] param = {"customerService.action", "xld", xDL, "yld", yDL, "xru", xTR, "yru", yTR, "x", x, "y", y, "option", "queryContent", "column", coloum, "tokenid", tokenid};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}
	
	@Override
	public Result getRandomPwd(String mdn, String type) {
		String[] param = {"sendRandomPwd.action", "mdn", mdn, "type", type};
		String string = httpUtil.getHttpString(parseUrl(param));
		// Only status fields are parsed, and a null body still yields DEFAULT_NULL.
		return null == string ? new Result(DEFAULT_NULL) : Result.getHttpResultFromXml(string);
	}

	@Override
	public Result queryAddrbyKeyWord(String coloum, String tokenid, String keyWord) {
		// Searches content in the caller's column by keyWord, which parseUrl GBK-encodes like
		// every value.
		String[] param = {"customerService.action", "option", "queryContent", "column", coloum, "keyWord", keyWord, "tokenid", tokenid};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}

	@Override
	public Result resetOtherTypePassword(String mdn, String familiarMobile1, String familiarMobile2, String familiarMobile3, String newPass, String randomPwd) {
		// Sent to resetmenew.action without a tokenid; the three mobile numbers, new password and
		// random password each become their own pair.
		String[] param = {"resetmenew.action", "mdn", mdn, "mobile1", familiarMobile1, "mobile2", familiarMobile2, "mobile3", familiarMobile3, "newPwd", newPass, "randomPwd", randomPwd};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setMsifdata(Msifdata.getMsifdata(string));
		}
		return result;
	}

	@Override
	public Result validateRandomPwd(String mdn, String randomPwd) {
		// Checks a random password for mdn with no tokenid; the reply is also parsed with
		// Msifdata.getMsifdata.
		String[] param = {"validateRandomPwd.action", "mdn", mdn, "randomPwd", randomPwd};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setMsifdata(Msifdata.getMsifdata(string));
		}
		return result;
	}

	@Override
	public Result queryAppList(String tokenid, String brand) {
		// The column is fixed to splendidapplist, and no paging pairs are sent.
		String[] param = {"customerService.action", "option", "queryContent", "column", "splendidapplist", "Qbrand", brand, "tokenid", tokenid};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}
	
	@Override
	public Result queryBusinessListByCategory(String tokenId, String category, String brand, String areaCode, int sid, int psize) {
		// Qbrand is listed twice, so when brand is not empty it appears twice in the query string,
		// and fmtText=0 ends the URL.
		String[] param = {"customerService.action", "option", "queryContent", "column", "bizinfo", "Qbrand", brand, "tokenid", tokenId, "category", category, "Qbrand", brand, "outercid", areaCode, "sid", String.valueOf(sid), "psize", String.valueOf(psize), "fmtText", "0"};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}
	
	@Override
	public Result subscribeService(String tokenId, String cid, SubscribeActionType actionType) {
		// actionID is the ordinal of actionType, so reordering the SubscribeActionType constants
		// changes the number sent to the server; the first constant sends actionID=0.
		String[] param = {"customerService.action", "option", "subscribeService", "tokenid", tokenId, "cid", cid, "actionID", String.valueOf(actionType.ordinal())};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setMsifdata(Msifdata.getMsifdata(string));
		}
		return result;
	}
	
	@Override
	public Result subscribeCombo(String tokenId, String cid, SubscribeActionType actionType) {
		// Same as subscribeService but with option subscribeComboService.
		String[] param = {"customerService.action", "option", "subscribeComboService", "tokenid", tokenId, "cid", cid, "actionID", String.valueOf(actionType.ordinal())};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setMsifdata(Msifdata.getMsifdata(string));
		}
		return result;
	}
	
	@Override
	public Result queryAppDetailListByCategory(String tokenId, String category, String brand, String areaCode, int sid, int psize) {
		// Mirrors queryBusinessListByCategory, including the repeated Qbrand, with column
		// splendidapp.
		String[] param = {"customerService.action", "option", "queryContent", "column", "splendidapp", "Qbrand", brand, "tokenid", tokenId, "category", category, "Qbrand", brand, "outercid", areaCode, "sid", String.valueOf(sid), "psize", String.valueOf(psize), "fmtText", "0"};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}
	
	@Override
	public Result subscribeApp(String tokenId, String cid, SubscribeActionType actionType) {
		// Same as subscribeService but with option subscribeSplendidApp; actionID again depends on
		// enum order.
		String[] param = {"customerService.action", "option", "subscribeSplendidApp", "tokenid", tokenId, "cid", cid, "actionID", String.valueOf(actionType.ordinal())};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setMsifdata(Msifdata.getMsifdata(string));
		}
		return result;
	}

	@Override
	public Result queryNodeCityList(String tokenId) {
		// Uses queryContentTitle with column nodeaddrcategory and sends only the token besides.
		String[] param = {"customerService.action", "option", "queryContentTitle", "column", "nodeaddrcategory", "tokenid", tokenId};
		String string = httpUtil.getHttpString(parseUrl(param));
		Result result;
		if (null == string) {
			result = new Result(DEFAULT_NULL);
		} else {
			result = Result.getHttpResultFromXml(string);
			result.setContentList(Content.getContentListFromXml(string));
		}
		return result;
	}
	
}
