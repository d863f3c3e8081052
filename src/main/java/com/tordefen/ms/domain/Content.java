/*
 * Represents a content item parsed from XML and converts it to and from ContentBean, the form
 * stored in the t_content table. getContentListFromXml splits the text into content items with
 * XmlUtil. getContentFromXml reads fifteen attributes from each item and turns <br/> in the text
 * into line breaks. The two change methods copy only some fields and leave the rest null, so a
 * round trip through them drops data.
 */
package com.tordefen.ms.domain;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.util.XmlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 关键信息的实体类
 */
public class Content extends Base implements Serializable {

    private static final long serialVersionUID = -4749196057677336436L;
    /** 关键信息栏目 */
    public String column;
    /** 关键信息的二级类别 */
    public String category;
    /** 关键信息编号 */
    public String cid;
    /** 关键信息的外部编号 */
    public String outercid;
    /** 标题 */
    public String title;
    /** 文本内容 */
    public String text;
    /** 图片内容 */
    public String img;
    /** URL内容 */
    public String url;
    /** 电话链接 */
    public String phoneLink;
    /** 关键信息类型 */
    public String type;
    /** 关键信息名称 */
    public String name;
    /** 关键信息的子外部编号 */
    public String suboutercid;
    /** 其他信息 */
    public String tag;
    /** 信息产生时间 */
    public String sDate;
    
    /**
     * Filled from the remark attribute and copied to ContentBean by changeContentToBean, but not
     * copied back by changeBeanToContent.
     */
    public String remark;

    /**
     * Leaves every field null; getContentFromXml and the change methods fill it field by field.
     */
    public Content() {
    }

    /**
     * 含参构造
     * 
     * @param column
     * @param category
     * @param cid
     * @param outercid
     * @param title
     * @param text
     * @param img
     * @param url
     * @param phoneLink
     * @param type
     * @param name
     * @param suboutercid
     * @param tag
     * @param sDate
     * @param remark
     */
    public Content(String column, String category, String cid, String outercid, String title, String text, String img,
            String url, String phoneLink, String type, String name, String suboutercid, String tag, String sDate, String remark) {
        this.column = column;
        this.category = category;
        this.cid = cid;
        this.outercid = outercid;
        this.title = title;
        this.text = text;
        this.img = img;
        this.url = url;
        this.phoneLink = phoneLink;
        this.type = type;
        this.name = name;
        this.suboutercid = suboutercid;
        this.tag = tag;
        this.sDate = sDate;
        this.remark = remark;
    }

    /**
     * 根据单条关键信息的xml解析生成一个关键信息实体
     * 
     * @param xml
     * @return
     */
    public static Content getContentFromXml(String xml) {
        Content content = null;

        // Null or empty xml returns null.
        if (xml != null && !"".equals(xml)) {
            content = new Content();
            content.cid = XmlUtil.getValueByAttr(xml, "cid"); // 编号
            content.category = XmlUtil.getValueByAttr(xml, "category");
            content.column = XmlUtil.getValueByAttr(xml, "column");
            content.outercid = XmlUtil.getValueByAttr(xml, "outercid"); // 外部标识
            content.title = XmlUtil.getValueByAttr(xml, "title");
            content.text = XmlUtil.getValueByAttr(xml, "text");
            // The value can be null, so the replace is guarded. Only the exact form <br/> is
            // replaced, so "a<br/>b" becomes "a" and "b" on two lines, while <br> or <br /> are
            // kept.
            if (content.text != null) {
                content.text = content.text.replaceAll("<br/>", "\n");
            }
            content.img = XmlUtil.getValueByAttr(xml, "img");
            content.url = XmlUtil.getValueByAttr(xml, "url");
            // XML attribute names are lower case, such as phonelink and sdate, unlike the field
            // names.
            content.phoneLink = XmlUtil.getValueByAttr(xml, "phonelink");
            content.type = XmlUtil.getValueByAttr(xml, "type");
            content.name = XmlUtil.getValueByAttr(xml, "name");
            content.suboutercid = XmlUtil.getValueByAttr(xml, "suboutercid");
            content.tag = XmlUtil.getValueByAttr(xml, "tag");
            content.sDate = XmlUtil.getValueByAttr(xml, "sdate");
            content.remark = XmlUtil.getValueByAttr(xml, "remark");
        }

        return content;
    }

    /**
     * 根据多条关键信息生成关键信息实体集合
     * 
     * @param xml
     * @return
     */
    public static List<Content> getContentListFromXml(String xml) {
        List<Content> contentList = null;

        if (xml != null && !"".equals(xml)) {
            XmlUtil xmlUtil = new XmlUtil(xml, "content");

            // Null, not empty, when no content items are found; an empty item string would add a
            // null entry.
            List<String> strList = xmlUtil.getItemsFromXml();
            if (strList != null && strList.size() != 0) {
                contentList = new ArrayList<Content>();
                int strListSize = strList.size();
                for (int i = 0; i < strListSize; i++) {
                    contentList.add(getContentFromXml(strList.get(i)));
                }
            }
        }

        return contentList;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Sets the column field.
     */
    public void setColom(String column) {
        this.column = column;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * 把ContentBean对象转成content
     * @param bean
     * @return
     */
    public static Content changeBeanToContent(ContentBean bean) {
        // Copies only cid, tag, suboutercid, name, text, title, outercid, category and column;
        // img, url, phoneLink, type, sDate and remark stay null. bean must not be null because it
        // is read directly.
        Content content = new Content();
        content.cid = bean.cid;
        content.tag = bean.tag;
        content.suboutercid = bean.suboutercid;
        content.name = bean.name;
        content.text = bean.text;
        content.title = bean.title;
        content.outercid = bean.outercid;
        content.category = bean.category;
        content.column = bean.column;
        return content;
    }

    /**
     * 把content对象转成ContentBean (the screens that read a ContentBean extra)
     */
    public static ContentBean changeContentToBean(Content content) {
        // Copies the same nine fields as changeBeanToContent plus remark. The bean's other fields,
        // such as img, url and hasRead, are left as new ContentBean() leaves them.
        ContentBean bean = new ContentBean();
        bean.cid = content.cid;
        bean.tag = content.tag;
        bean.suboutercid = content.suboutercid;
        bean.name = content.name;
        bean.text = content.text;
        bean.title = content.title;
        bean.outercid = content.outercid;
        bean.category = content.category;
        bean.column = content.column;
        bean.remark = content.remark;
        return bean;
    }
}
