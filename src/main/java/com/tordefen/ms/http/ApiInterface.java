/*
 * Declares the client's server calls: login and password handling, account, bill, points and
 * location queries, catalogue listings and subscriptions. Every method except sendLog returns a
 * Result. A caller should check isOK or getStatus before reading the payload getter that matches
 * the call. sendLog returns nothing, so no status comes back from it.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.domain.Result;

public interface ApiInterface {
	public Result firstLogin(String post_serv, String ltype, String verify,
			String brand, String platform, String areaCode);

	public Result logout(String ts);

	public Result getRandomPwd(String ts, String rsptype);

	public Result validateRandomPwd(String rand_pwd, String rsptype);

	public Result resetPassword(String rand_pwd, String rand_verify,
			String rsptype, String sessionid);

	public Result queryAppList(String srctype, String ismaidian);

	public Result queryBalance(String areaCode);

	public Result queryCurrentBill(String billid, String areaCode);

	public Result queryHomeLoc(String userRpKey, String number);

	public Result queryBillByMonth(String recvname, String formatRp,
			String month);

	public Result queryPointsBalance(String custidentifyno);

	/**
	 * Paging here is given as int index and size. queryWLANByDistrict, by contrast, takes
	 * page_capacity and page_no as Strings.
	 */
	public Result queryPointSprod(String intgType, String coupType,
			int pageIndex, int pageSize);

	public Result queryPrizeContentById(String userid, String prodseq, String couptype);

	public Result queryPointPrizeTitle(String couptype, String couponstatus);

	public Result queryAddrbyKeyWord(String intRpKey, String keyWord, String queryType);

	public Result queryDistricts(String intRpKey, String region_id, String nodeCity);

	public Result queryAddrByCategory(String intRpKey, String nodeCity, String places_type,
			int pageNo, int perPage);

	public Result queryWLANByDistrict(String intRpKey, String region_id,
			String coordinate_loc, String radius_loc, String places_type,
			String page_capacity, String page_no, String nodeCity);

	public Result queryNodeCityList(String carrier);

	public Result resetOtherTypePassword(String destNumber, String rsptype,
			String code_value, String operationType, String newpassword,
			String areaCode);

	public Result changePassword(String oldpassword, String newpassword, String strategyData, String loginRandomCode);
	
	public Result queryComboBalance(String ts);

	/**
	 * subscribeService and unsubscribMyService both identify the service by srvNo, but only the
	 * unsubscribe call also takes a productNo.
	 */
	public Result subscribeService(String note, String srvNo,
			SubscribeActionType actionType);

	public Result unsubscribMyService(String note, String srvNo,
			String productNo);

	public Result queryOrderedBusiness(String ts);

	public Result upgrade(String ts, String platform, int vercode);

	public Result queryComboType(String brand, String type);

	public Result queryBusinessType(String brand, String type);

	/**
	 * Both category listings take page_size before page_no, which is the reverse of the pageNo,
	 * pageSize order in queryActionListByKey. Swapping them still compiles, because both are ints.
	 */
	public Result queryBusinessListByCategory(String brand, String is_calling, String businessType, String nodeCity, int page_size, int page_no);

	public Result queryComboListByCategory(String brand, String combo_type,String businessType, String nodeCity, int page_size, int page_no);

	public Result queryAppDetailListByCategory(String grp_id, String nodeCity,
			String brand, String type, int page_size, int page_no);

	public Result queryActionListByKey(String mstel, String key, String nodeCity,
			int pageNo, int pageSize);

	/**
	 * Shared by subscribeService, subscribeApp and subscribeCombo. It selects one of four actions:
	 * nothing, order, unorder or search.
	 */
	public enum SubscribeActionType {
		ACTION_TYPE_NOTHING, ACTION_TYPE_ORDER, ACTION_TYPE_UNORDER, ACTION_TYPE_SEARCH
	}

	public Result queryActionList(String brand, String nopush, String nodeCity, int pageNo, int pageSize);

	public Result queryNoticeList(String brand, String publishTime,
			String nodeCity, int pageNo, int pageSize);
	
	public Result subscribeApp(String userno, String projno, SubscribeActionType action);
	
	public Result subscribeCombo(String userno, String productno, SubscribeActionType action);

	/**
	 * Returns void, so unlike every other call here there is no status to check.
	 */
	public void sendLog(String clientLog, String cxdr_path, String userno, String code);
	
	public Result submitFeedback(String content, String nodeCity, String userno);
}
