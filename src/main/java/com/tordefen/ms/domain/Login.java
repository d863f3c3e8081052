/*
 * Builds a Login from a server XML reply by reading seven named attributes through
 * XmlUtil.getValueByAttr, one field each. Only the token id has a getter, so callers read the
 * other values directly as public fields.
 */
package com.tordefen.ms.domain;

import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.XmlUtil;

public class Login extends Base {
	private static final long serialVersionUID = -8869115086440701204L;
	public String vipType;// 客户类型
	public String logid;
	public String brand;
	public String sysTime;
	public String usersysid;
	public String tokenid;
	public String areaCode;

	public static Login getLoginFromXml(String xml) {
		// Input that StringUtil.isNull accepts yields null rather than a Login with empty fields,
		// so callers must null-check the result.
		if (StringUtil.isNull(xml))
			return null;
		Login user = new Login();
		user.vipType = XmlUtil.getValueByAttr(xml, "vip_type");
		user.logid = XmlUtil.getValueByAttr(xml, "logid");
		user.brand = XmlUtil.getValueByAttr(xml, "brand");
		user.sysTime = XmlUtil.getValueByAttr(xml, "systime");
		user.usersysid = XmlUtil.getValueByAttr(xml, "usersysid");
		user.tokenid = XmlUtil.getValueByAttr(xml, "tokenid");
		user.areaCode = XmlUtil.getValueByAttr(xml, "areaCode");
		return user;
	}

	public String getTokenid() {
		return tokenid;
	}

}
