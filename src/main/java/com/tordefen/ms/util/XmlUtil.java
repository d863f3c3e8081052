/*
 * Extracts text from XML by plain substring search, without a parser, so tags must appear exactly
 * as `<name>` and `</name>` with no attributes. An instance holds the document and an item tag and
 * returns each complete item block. The static methods return the text between one pair, or every
 * pair, of a named tag.
 */
package com.tordefen.ms.util;

import java.util.ArrayList;
import java.util.List;

public class XmlUtil {

	private String item;

	private String xml;

	/**
	 * construct
	 * 
	 * @param xml
	 *            对象
	 * @param item
	 *            标签
	 */
	public XmlUtil(String xml, String item) {
		this.xml = xml;
		this.item = item;
	}

	/**
	 * 从XML串中获取某个项目对应的XML串的列表
	 * 
	 * @return List<String>
	 */
	public List<String> getItemsFromXml() {
		// Stays null, rather than empty, when no opening tag is found.
		List<String> itemArr = null;
		int index = 0;
		int index2 = 0;
		try {
			// The loop condition searches from just past the last matched opening tag, so it
			// continues while a further opening tag exists.
			while (xml.indexOf("<" + item + ">", index) != -1) {
				if (itemArr == null)
					itemArr = new ArrayList<String>();
				String tmp = null;
				try {
					tmp = xml.substring(xml.indexOf("<" + item + ">", index),
							xml.indexOf("</" + item + ">", index2)
									+ ("</" + item + ">").length());
				} catch (Exception e) {
					e.printStackTrace();
					// If a closing tag is missing, `substring` throws and the items collected so
					// far are returned.
					return itemArr;
				}
				// The two cursors advance independently past each opening and each closing tag,
				// pairing the nth opening with the nth closing. For "<a>1</a><a>2</a>" with item
				// "a", the first pass takes 0..8, then `index`=3 and `index2`=8; the second pass
				// takes 8..16.
				index = xml.indexOf("<" + item + ">", index)
						+ ("<" + item + ">").length();
				index2 = xml.indexOf("</" + item + ">", index2)
						+ ("</" + item + ">").length();
				if (itemArr != null)
					itemArr.add(tmp);
			}
			return itemArr;
		} catch (Exception e) {
			return itemArr;
		}
	}

	/**
	 * 根据某个XML串获取某个标签的值
	 * 
	 * @param itemStr
	 *            XML
	 * @param attr
	 *            标签名称
	 * @return String
	 */
	public static String getValueByAttr(String itemStr, String attr) {
		String str = null;
		if (itemStr == null)
			return str;
		// The closing tag is searched from the opening tag's position, so a stray closing tag
		// earlier in the string is skipped. Only the first pair is read.
		int tagLastIndex = itemStr.indexOf("<" + attr + ">");
		try {
			str = itemStr.substring(itemStr.indexOf("<" + attr + ">")
					+ ("<" + attr + ">").length(), itemStr.indexOf("</" + attr
					+ ">", tagLastIndex));
		} catch (Exception e) {
		}
		return str;
	}
	
	 /**
	 * @描述：根据某个XML串获取某个标签的所有值
	 * @param itemStr
	 * @param attr
	 * @return valueArr
	 */
	public static List<String> getValueByAttrList(String itemStr, String attr) {
		List<String>valueArr=null;
		if (itemStr == null)
			return valueArr;
		valueArr=new ArrayList<String>();
		String str = null;
		// Each pass takes the first value, then drops the text through the first closing tag. It
		// stops when no closing tag remains, returning an empty list rather than null.
		int count=itemStr.indexOf("</" + attr+ ">");	
		try {
			while(count>0){
				int tagLastIndex=itemStr.indexOf("<" + attr + ">");
				str = itemStr.substring(itemStr.indexOf("<" + attr + ">")
						+ ("<" + attr + ">").length(), itemStr.indexOf("</" + attr
						+ ">", tagLastIndex));
				 itemStr=itemStr.substring(itemStr.indexOf("</" + attr + ">") + ("</" + attr + ">").length());
			  count=itemStr.indexOf("</" + attr + ">");
			  valueArr.add(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valueArr;
	}
}
