/*
 * Carries the outcome of one server call: a numeric status, a message, a brand, a delay and a max
 * count, which getHttpResultFromXml reads from the XML reply. It also holds slots, with setters,
 * where a caller can attach whatever parsed payload the call produced, such as a login, content,
 * lists of combos, businesses, segments or bills, and balances. isOK treats only status 0 as
 * success. Every other value fails, including the default -101 that stays when no status could be
 * parsed.
 */
package com.tordefen.ms.domain;

import com.tordefen.ms.bean.BalancesBean;
import com.tordefen.ms.util.XmlUtil;

import java.util.List;

public class Result extends Base {
	private static final long serialVersionUID = -5572483154631678013L;
	private Login LoginResult;
	private String StringResult;
	private List<Content> contentList;
	private Content contentResult;
	private HomeLoc homeLocResult;
	/**
	 * Starts at -101 so that a Result whose status was never set, or failed to parse, is never
	 * taken as OK by isOK.
	 */
	private int status = -101;
	private String message;
	private String delay;
	private String maxcount;
	private Upgrade upgrade;
	private Msifdata msifdata;
	private List<Combo> comboList;
	private List<Business> businessList;
	private List<ExecMobileBiz> execBizList;
	private List<Segment> segmentList;
	private List<BillInfo> billInfoList;
	private String brand;
	private List<BalancesBean> balances;

	public List<BalancesBean> getBalances() {
		return balances;
	}

	public void setBalances(List<BalancesBean> balances) {
		this.balances = balances;
	}

	public String getDelay() {
		return delay;
	}

	public Result() {

	}

	/**
	 * Lets a caller build a Result with a chosen status without parsing any reply.
	 */
	public Result(int st) {
		this.status = st;
	}

	public Login getLoginResult() {
		return LoginResult;
	}

	public void setLoginResult(Login loginResult) {
		this.LoginResult = loginResult;
	}

	public String getStringResult() {
		return StringResult;
	}

	public void setStringResult(String stringResult) {
		StringResult = stringResult;
	}

	public List<Content> getContentList() {
		return contentList;
	}

	public void setContentList(List<Content> contentList) {
		this.contentList = contentList;
	}

	public HomeLoc getHomeLocResult() {
		return homeLocResult;
	}

	public void setHomeLocResult(HomeLoc homeLocResult) {
		this.homeLocResult = homeLocResult;
	}

	public Content getContentResult() {
		return contentResult;
	}

	public void setContentResult(Content contentResult) {
		this.contentResult = contentResult;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public static Result getHttpResultFromXml(String xml) {
		Result result = new Result();
		// If the status attribute is absent or not an integer, parseInt throws and the empty catch
		// keeps the default. For example, a reply with status "abc" gives getStatus() == -101 and
		// isOK() == false.
		try {
			result.status = Integer.parseInt(XmlUtil.getValueByAttr(xml,
					"status"));
		} catch (Exception e) {
		}
		// These four attributes are read even when the status failed to parse. Each one holds
		// whatever getValueByAttr returns for a missing attribute.
		result.brand = XmlUtil.getValueByAttr(xml, "brand");
		result.message = XmlUtil.getValueByAttr(xml, "message");
		result.delay = XmlUtil.getValueByAttr(xml, "delay");
		result.maxcount = XmlUtil.getValueByAttr(xml, "maxCount");
		return result;
	}

	/**
	 * Only 0 counts as success, so the -101 default and any other code the server sends return
	 * false.
	 */
	public boolean isOK() {
		return status == 0;
	}

	public void setUpgrade(Upgrade upgrade) {
		this.upgrade = upgrade;
	}

	public Upgrade getUpgrade() {
		return upgrade;
	}

	public void setMaxcount(String maxcount) {
		this.maxcount = maxcount;
	}

	public String getMaxcount() {
		return maxcount;
	}

	public void setMsifdata(Msifdata msifdata) {
		this.msifdata = msifdata;
	}

	public Msifdata getMsifdata() {
		return msifdata;
	}

	public void setComboList(List<Combo> comboList) {
		this.comboList = comboList;
	}

	public List<Combo> getComboList() {
		return comboList;
	}

	public void setBusinessList(List<Business> businesses) {
		this.businessList = businesses;
	}

	public List<Business> getBusinessList() {
		return businessList;
	}

	public void setExecBizList(List<ExecMobileBiz> execBizList) {
		this.execBizList = execBizList;
	}

	public List<ExecMobileBiz> getExecBizList() {
		return execBizList;
	}

	public void setSegmentList(List<Segment> segmentList) {
		this.segmentList = segmentList;
	}

	public List<Segment> getSegmentList() {
		return segmentList;
	}

	public String getBrand() {
		return brand;
	}

	public void setBillInfoList(List<BillInfo> billInfoList) {
		this.billInfoList = billInfoList;
	}

	public List<BillInfo> getBillInfoList() {
		return billInfoList;
	}
}
