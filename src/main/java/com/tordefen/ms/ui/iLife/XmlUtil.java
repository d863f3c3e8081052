/*
 * Pulls text out of XML-like strings by plain substring search for exact `<tag>` and `</tag>`
 * markers. A tag with attributes or spaces inside the brackets is not matched. The instance method
 * returns whole elements including their tags, and the static methods return only the text between
 * the tags.
 */
package com.tordefen.ms.ui.iLife;

import java.util.ArrayList;
import java.util.List;

public class XmlUtil {
	private String xml;
	private String item;

	public XmlUtil(String xml, String item) {
		this.xml = xml;
		this.item = item;
	}

	/**
	 * Returns null when no opening tag is found. Opening and closing positions advance separately,
	 * so the nth opening pairs with the nth closing. For example, `"<a>1</a><a>2</a>"` with item
	 * `"a"` gives `<a>1</a>` and `<a>2</a>`.
	 */
	public List<String> getItemsFromXml() {

		int start = 0, end = 0;
		List<String> items = null;
		String tmp = null;
		try {
			while (xml.indexOf("<" + item + ">",
					start) != -1) {
				if (items == null)
					items = new ArrayList<String>();
				try {
					tmp = xml.substring(xml.indexOf("<" + item + ">", start),
							xml.indexOf("</" + item + ">", end)
									+ ("</" + item + ">").length());
					start = xml.indexOf("<" + item + ">", start)
							+ ("<" + item + ">").length();
					end = xml.indexOf("</" + item + ">", end)
							+ ("</" + item + ">").length();
					if (items != null) {
						items.add(tmp);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return items;
				}
			}
		} catch (Exception e) {
		}

		return items;
	}

	/**
	 * Returns the inner text of the first element, so `"<n>5</n>"` with attr `"n"` gives `"5"`; a
	 * pair that can't be cut out leaves the result null.
	 */
	public static String getValueByAttr(String xml, String attr) {
		if (xml == null)
			return null;
		String tmp = null;
		int end;

		try {
			end = xml.indexOf("<" + attr + ">");
			tmp = xml.substring(xml.indexOf("<" + attr + ">")
					+ ("<" + attr + ">").length(),
					xml.indexOf("</" + attr + ">", end));
		} catch (Exception e) {

		}

		return tmp;
	}

	/**
	 * Repeatedly takes the first element's inner text, then drops everything up to and including
	 * the first closing tag. For example, `"<v>1</v><v>2</v>"` gives `"1"` and `"2"`. The result
	 * is an empty list, not null, when nothing matches.
	 */
	public static List<String> getValueByAttrList(String xml, String attr) {
		if (xml == null)
			return null;

		List<String> result = new ArrayList<String>();
		String tmp = null;

		while (xml.indexOf("</" + attr + ">") > 0) {
			try {
				int end = xml.indexOf("<" + attr + ">");
				tmp = xml.substring(xml.indexOf("<" + attr + ">")
						+ ("<" + attr + ">").length(),
						xml.indexOf("</" + attr + ">", end));
				xml = xml.substring(xml.indexOf("</" + attr + ">")
						+ ("</" + attr + ">").length());

				result.add(tmp);
			} catch (Exception e) {
				e.printStackTrace();
				// malformed input would otherwise never advance
				break;
			}

		}

		return result;
	}

}
