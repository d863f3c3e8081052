/*
 * Parses the res entries inside one combo's XML into ComboRes objects, each holding a resource
 * name, its total and its balance. getComboResListFromXml splits the text on res items, and
 * getComboResFromXml reads resname, total and balance from each.
 */
package com.tordefen.ms.domain;

import com.tordefen.ms.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

public class ComboRes extends Base {
	private static final long serialVersionUID = -1916082844275144468L;

	/** 资源名称 */
	public String resName;

	/** 资源总值 */
	public String total;

	/** 资源余额 */
	public String balance;

	/**
	 * 根据单条套餐中的套餐资源xml生成一个套餐资源实体
	 * 
	 * */
	public static ComboRes getComboResFromXml(String xml) {
		ComboRes res = null;
		if (xml == null || "".equals(xml)) {
			return res;
		}
		res = new ComboRes();
		// Attribute names are lower case, e.g. resname rather than resName.
		res.resName = XmlUtil.getValueByAttr(xml, "resname");
		res.total = XmlUtil.getValueByAttr(xml, "total");
		res.balance = XmlUtil.getValueByAttr(xml, "balance");

		return res;
	}

	/**
	 * 根据单条套餐的xml中的所有套餐资源xml生成一个套餐资源实体集合
	 * 
	 * @param xml
	 * @return
	 */
	public static List<ComboRes> getComboResListFromXml(String xml) {
		// Null, not empty, for empty input or when no res item is found; an empty item string
		// would add a null entry.
		List<ComboRes> resVector = null;

		if (xml == null || "".equals(xml)) {
			return resVector;
		}

		// 使用XmlUtil解析xml，解析出套餐资源的xml数据
		XmlUtil xmlUtil = new XmlUtil(xml, "res");
		// 获取xml套餐资源数据
		List<String> strList = xmlUtil.getItemsFromXml();

		if (strList != null && strList.size() != 0) {
			resVector = new ArrayList<ComboRes>();

			int strListSize = strList.size();
			for (int i = 0; i < strListSize; i++) {
				resVector.add(getComboResFromXml(strList.get(i)));
			}
		}

		return resVector;
	}
}
