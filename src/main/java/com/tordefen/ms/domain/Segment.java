/*
 * Turns XML into Segment objects. getSegmentListFromXml splits the reply into segment items with
 * XmlUtil and parses each item with getSegmentFromXml. That method reads the desc and guide
 * attributes and gathers every param value into a list.
 */
package com.tordefen.ms.domain;

import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

public class Segment extends Base {
	private static final long serialVersionUID = -834281964119136567L;
	public String desc;
	public String guide;
	public List<String> paramList;

	public List<String> getParamList() {
		return paramList;
	}

	public static Segment getSegmentFromXml(String xml) {
		if (StringUtil.isNull(xml))
			return null;
		Segment segment = new Segment();
		segment.desc = XmlUtil.getValueByAttr(xml, "desc");
		segment.guide = XmlUtil.getValueByAttr(xml, "guide");
		// getValueByAttrList collects the values of the repeated param attribute into one list, so
		// a segment can carry several parameters.
		segment.paramList = XmlUtil.getValueByAttrList(xml, "param");

		return segment;
	}

	public static List<Segment> getSegmentListFromXml(String xml) {
		if (StringUtil.isNull(xml))
			return null;
		List<Segment> segmentList = null;
		XmlUtil xmlUtil = new XmlUtil(xml, "segment");
		List<String> items = xmlUtil.getItemsFromXml();
		// A reply with no items yields null, not an empty list. An item that getSegmentFromXml
		// rejects is still added, as a null element.
		if (items != null && items.size() != 0) {
			segmentList = new ArrayList<Segment>();
			int len = items.size();
			for (int i = 0; i < len; i++) {
				segmentList.add(Segment.getSegmentFromXml(items.get(i)));
			}
		}
		return segmentList;
	}
}
