/*
 * Builds Combo objects from combo XML, with each combo's resources parsed by ComboRes.
 * getComboListFromXml splits the input into combo items. getComboFromXml reads the servicecode,
 * name and description attributes and passes the same item to ComboRes.getComboResListFromXml.
 */
package com.tordefen.ms.domain;

import com.tordefen.ms.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

public class Combo extends Base {
	private static final long serialVersionUID = -8150704162200969804L;

	public String code;

	public String name;

	public String desc;

	/**
	 * Null when the combo item has no res entries.
	 */
	public List<ComboRes> resVector;

	public List<ComboRes> getResVector() {
		return resVector;
	}

	/**
	 * 根据单条套餐xml生成一个套餐实体
	 * 
	 * @param xml
	 * @return
	 */
	public static Combo getComboFromXml(String xml) {
		Combo combo = null;

		if (xml == null || "".equals(xml)) {
			return combo;
		}
		combo = new Combo();
		// The attribute read here is servicecode, not code.
		combo.code = XmlUtil.getValueByAttr(xml, "servicecode");
		combo.name = XmlUtil.getValueByAttr(xml, "name");
		combo.desc = XmlUtil.getValueByAttr(xml, "description");
		combo.resVector = ComboRes.getComboResListFromXml(xml);

		return combo;
	}

	/**
	 * 根据多条套餐xml生成一个套餐实体集合
	 * 
	 * @param xml
	 * @return
	 */
	public static List<Combo> getComboListFromXml(String xml) {
		List<Combo> comboList = null;

		// Null or empty input returns null at once; no items also gives null rather than an empty
		// list.
		if (xml == null || "".equals(xml)) {
			return comboList;
		}

		// 使用XmlUtil解析xml，解析出套餐的xml数据
		XmlUtil xmlUtil = new XmlUtil(xml, "combo");
		// 获取xml套餐数据
		List<String> strList = xmlUtil.getItemsFromXml();

		if (strList != null && strList.size() != 0) {
			comboList = new ArrayList<Combo>();

			int strListSize = strList.size();
			for (int i = 0; i < strListSize; i++) {
				comboList.add(getComboFromXml(strList.get(i)));
			}
		}

		return comboList;
	}
}
