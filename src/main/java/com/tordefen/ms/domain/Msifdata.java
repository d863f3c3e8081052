/*
 * Parses a status and description pair from an XML reply, after first narrowing the reply to its
 * msifdata section.
 */
package com.tordefen.ms.domain;

import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.XmlUtil;

public class Msifdata extends Base {
	private static final long serialVersionUID = 7310165202089165206L;
	public String status;
	public String desc;

	public static Msifdata getMsifdata(String xml) {
		if (StringUtil.isNull(xml))
			return null;
		// If extracting the msifdata section throws, the empty catch swallows the exception. The
		// assignment then never happens, so status and desc are looked up in the whole reply.
		try {
		xml = XmlUtil.getValueByAttr(xml, "msifdata");
		} catch (Exception e) {
		}
		Msifdata msifdata = new Msifdata();
		msifdata.status = XmlUtil.getValueByAttr(xml, "status");
		msifdata.desc = XmlUtil.getValueByAttr(xml, "desc");

		return msifdata;
	}
}
