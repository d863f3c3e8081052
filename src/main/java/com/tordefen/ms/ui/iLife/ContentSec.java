/*
 * Turns an XML string into ContentSec items. XmlUtil splits the string into sec elements, and each
 * element gives one item whose st comes from its st value and whose plist holds its p values.
 */
package com.tordefen.ms.ui.iLife;

import com.tordefen.ms.bean.BaseBean;
import com.tordefen.ms.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务详情：段落
 * 
 *
 */
public class ContentSec extends BaseBean {

	private static final long serialVersionUID = -3703932162009836472L;
	
	public String st; //段落类型
	public List<String> plist;//段落
	
	public static List<ContentSec> getContentSecListFromXml(String xml){
		// Input that StringUtil.isNull rejects yields null; otherwise a list comes back, which is
		// empty when no sec items are found.
		if(StringUtil.isNull(xml)){
			return null;
		}
		XmlUtil xmlUtil = new XmlUtil(xml, "sec");
		List<String> secStringList = xmlUtil.getItemsFromXml();
		List<ContentSec> secList = new ArrayList<ContentSec>();
		if(secStringList != null){
			for(String secString : secStringList){
				ContentSec sec = new ContentSec();
				sec.st = XmlUtil.getValueByAttr(secString, "st");
				sec.plist = XmlUtil.getValueByAttrList(secString, "p");
				secList.add(sec);
			}
		}
		return secList;
	}

}
