/*
 * Serializable record for one content item, filled from XML by the static getContent. getContent
 * sets one field per element during a pull parse, and the caller moves through the elements. Other
 * fields, such as argsName, phoneNum and hasRead, are never set by getContent; MessageTask, for
 * example, sets argsName and phoneNum itself before saving. Of the public TAG_* constants, only
 * TAG_BRAND is an element name that getContent handles.
 */
package com.tordefen.ms.bean;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContentBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = -4749196057677336436L;

	public static final String ISCOMBO = "ISCOMBO=YES";

	/**
	 * order
	 */
	public static final String TAG_ORDER = "order";

	/**
	 * ordered
	 */
	public static final String TAG_ORDERED = "ordered";

	/**
	 * examinable
	 */
	public static final String TAG_EXAMINABLE = "examinable";

	/**
	 * mytrial
	 */
	public static final String TAG_MYTRAIL = "mytrial";

	/**
	 * Recommended
	 */
	public static final String TAG_RECOMENDED = "recommended";

	/**
	 * disable
	 */
	public static final String TAG_DISABLE = "disable";

	/**
	 * setable
	 */
	public static final String TAG_SETABLE = "setable";

	/**
	 * trial
	 */
	public static final String TAG_TRIAL = "trial";

	/**
	 * trialed
	 */
	public static final String TAG_TRIALED = "trialed";

	/**
	 * trialing
	 */
	public static final String TAG_TRIALING = "trialing";

	/**
	 * Brand
	 */
	public static final String TAG_BRAND = "brand";

	/********************
	 * 以下是服务器接口字段
	 * *****************************
	 */

	// ContentBean
	/**
	 * cid
	 */
	private static final String TAG_CID = "cid";

	/**
	 * category
	 */
	private static final String TAG_CATEGORY = "category";

	/**
	 * column
	 */
	private static final String TAG_COLUMN = "column";

	/**
	 * outercid
	 */
	private static final String TAG_OUTER_CID = "outercid";

	/**
	 * title
	 */
	private static final String TAG_TITLE = "title";

	/**
	 * 图片路径
	 */
	private static final String TAG_IMG = "img";

	/**
	 * 魔方推荐位链接
	 */
	private static final String TAG_URL = "url";

	/**
	 * 跳转到该魔方推荐位上的应用
	 */
	private static final String TAG_PHONE_LINK = "phonelink";

	/**
	 * type
	 */
	private static final String TAG_TYPE = "type";

	/**
	 * 名称
	 */
	private static final String TAG_NAME = "name";

	/**
	 * suboutercid
	 */
	private static final String TAG_SUBOUTER_CID = "suboutercid";

	/**
	 * TAG
	 */
	private static final String TAG_TAG = "tag";

	/**
	 * sdate
	 */
	private static final String TAG_SDATE = "sdate";

	/**
	 * 备注
	 */
	private static final String TAG_REMARK = "remark";

	/**
	 * 备注
	 */
	private static final String TAG_REMARK1 = "remark1";

	/**
	 * 备注
	 */
	private static final String TAG_REMARK2 = "remark2";

	/**
	 * edate
	 */
	private static final String TAG_EDATE = "edate";

	/**
	 * biztag
	 */
	private static final String TAG_BIZTAG = "biztag";

	/**
	 * summary
	 */
	private static final String TAG_SUMMARY = "summary";
	/**
	 * summary_fee
	 */
	private static final String TAG_SUMMARY_FEE = "summary_fee";
	/**
	 * totalname
	 */
	private static final String TAG_TOTALNAME = "totalname";

	/********************
	 * 以上是服务器接口字段
	 * *****************************
	 */

	/******************** 以下是自定义字段 *****************************/

	/**
	 * 参数名称
	 */
	public String argsName;

	/**
	 * phoneNum
	 */
	public String phoneNum;

	/**
	 * 是否已读
	 */
	public int hasRead = 0;

	/**
	 * cid
	 */
	public String cid;

	/**
	 * category
	 */
	public String category;

	/**
	 * column
	 */
	public String column;

	/**
	 * outercid
	 */
	public String outercid;

	/**
	 * title
	 */
	public String title;

	/**
	 * 图片路径
	 */
	public String img;

	/**
	 * 魔方推荐位链接
	 */
	public String url;

	/**
	 * 跳转到该魔方推荐位上的应用
	 */
	public String phoneLink;

	/**
	 * type
	 */
	public String type;

	/**
	 * 名称
	 */
	public String name;

	/**
	 * suboutercid
	 */
	public String suboutercid;

	/**
	 * TAG
	 */
	public String tag;

	/**
	 * sdate
	 */
	public String sDate;

	/**
	 * 备注
	 */
	public String remark;

	/**
	 * 备注
	 */
	public String remark1;

	/**
	 * 备注
	 */
	public String remark2;

	/**
	 * edate
	 */
	public String eDate;

	/**
	 * biztag
	 */
	public String bizTag;

	/**
	 * brand
	 */
	public String brand;

	/**
	 * cotentSecBeans，用于MF的第二现在和第三现在
	 */
	public List<ContentSecBean> contentSecBeanList = new ArrayList<ContentSecBean>();

	/********************
	 * 以下是通信圈的参数
	 * ****************************************************
	 */

	/**
	 * 文字
	 */
	public String text;

	/**
	 * summary
	 */
	public String summary;
	/**
	 * Filled from the "summary_fee" element.
	 */
	public String summary_fee;

	/**
	 * totalname
	 */
	public String totalname;

	/**
	 * 额外的Bean
	 */
	public String secBeanJSON;

	/********************
	 * 以上是通信圈的参数
	 * ****************************************************
	 */
	// ContenType对应,用于按ContentType取得Content
	public static ContentBean getContent(XmlPullParser parser,
			ContentBean contentBean, String tag)
			throws XmlPullParserException, IOException {
		// Matches tag against the element-name constants in order, case-sensitively, and fills the
		// first matching field. nextText reads the element's text and moves the parser to its end
		// tag. It requires the parser to be on that element's start tag and throws
		// XmlPullParserException if the element has child elements. An unknown or null tag matches
		// nothing, so neither the bean nor the parser changes, and the caller must skip that
		// element itself.
		if (TAG_CID.equals(tag)) {
			// For example, with the parser on <cid>42</cid> and tag "cid", cid becomes "42" and
			// the parser ends on </cid>.
			contentBean.cid = parser.nextText();
		} else if (TAG_CATEGORY.equals(tag)) {
			contentBean.category = parser.nextText();
		} else if (TAG_COLUMN.equals(tag)) {
			contentBean.column = parser.nextText();
		} else if (TAG_OUTER_CID.equals(tag)) {
			contentBean.outercid = parser.nextText();
		} else if (TAG_TITLE.equals(tag)) {
			contentBean.title = parser.nextText();
		} else if (TAG_IMG.equals(tag)) {
			contentBean.img = parser.nextText();
		} else if (TAG_URL.equals(tag)) {
			contentBean.url = parser.nextText();
		} else if (TAG_PHONE_LINK.equals(tag)) {
			contentBean.phoneLink = parser.nextText();
		} else if (TAG_TYPE.equals(tag)) {
			contentBean.type = parser.nextText();
		} else if (TAG_NAME.equals(tag)) {
			contentBean.name = parser.nextText();
		} else if (TAG_SUBOUTER_CID.equals(tag)) {
			contentBean.suboutercid = parser.nextText();
		} else if (TAG_TAG.equals(tag)) {
			contentBean.tag = parser.nextText();
		} else if (TAG_SDATE.equals(tag)) {
			contentBean.sDate = parser.nextText();
		} else if (TAG_REMARK.equals(tag)) {
			contentBean.remark = parser.nextText();
		} else if (TAG_REMARK1.equals(tag)) {
			contentBean.remark1 = parser.nextText();
		} else if (TAG_REMARK2.equals(tag)) {
			contentBean.remark2 = parser.nextText();
		} else if (TAG_EDATE.equals(tag)) {
			contentBean.eDate = parser.nextText();
		} else if (TAG_BIZTAG.equals(tag)) {
			contentBean.bizTag = parser.nextText();
		} else if (TAG_BRAND.equals(tag)) {
			// TAG_BRAND is declared among the public constants but is matched here like the
			// private element names.
			contentBean.brand = parser.nextText();
		}

		else if (TAG_SUMMARY.equals(tag)) {
			contentBean.summary = parser.nextText();
		} else if (TAG_SUMMARY_FEE.equals(tag)) {
			contentBean.summary_fee = parser.nextText();
		} else if (TAG_TOTALNAME.equals(tag)) {
			contentBean.totalname = parser.nextText();
		}
		// Returns the same instance it was given, now updated, so callers can reuse the result or
		// ignore it.
		return contentBean;
	}
}
