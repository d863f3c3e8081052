/*
 * Parses service business XML into Business objects. getBusinessListFromXml cuts the text into biz
 * items with XmlUtil, and getBusinessFromXml reads the code, name, desc, fee and feetype
 * attributes from each item.
 */
package com.tordefen.ms.domain;

import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务业务实体类
 */
public class Business extends Base {

    private static final long serialVersionUID = 4076154798521231866L;
    /** 生效状态标识 */
    public String bizType;
    /** 服务编码 */
    public String code;
    /** 服务名称 */
    public String name;
    /** 服务描述 */
    public String desc;
    /** 费用总额 */
    public String fee;
    /** 费用类型 */
    public String feetype;

    /**
     * bizFlag, sp and subdate, like bizType, are never set by the parsers here and stay null after
     * parsing.
     */
    public String bizFlag;
    public String sp;
    public String subdate;

    /**
     * 根据单条业务xml生成一个业务实体
     * 
     * @param xml
     * @return
     */
    public static Business getBusinessFromXml(String xml) {
        Business business = null;

        // StringUtil.isNull decides what counts as missing input; in that case the result is null.
        if (!StringUtil.isNull(xml)) {
            business = new Business();
            business.code = XmlUtil.getValueByAttr(xml, "code");
            business.name = XmlUtil.getValueByAttr(xml, "name");
            business.desc = XmlUtil.getValueByAttr(xml, "desc");
            business.fee = XmlUtil.getValueByAttr(xml, "fee");
            business.feetype = XmlUtil.getValueByAttr(xml, "feetype");
        }

        return business;
    }

    /**
     * 根据多条业务的xml解析生成一个业务实体集合
     * 
     * @param xml
     * @return
     */
    public static List<Business> getBusinessListFromXml(String xml) {
        // Stays null rather than empty when the input is missing or no biz items are found.
        List<Business> businessList = null;
        if (!StringUtil.isNull(xml)) {
            XmlUtil xmlUtil = new XmlUtil(xml, "biz");

            List<String> strList = xmlUtil.getItemsFromXml();
            if (strList != null && strList.size() != 0) {
                businessList = new ArrayList<Business>();
                int strListSize = strList.size();
                for (int i = 0; i < strListSize; i++) {
                    // An empty item string would add a null entry here.
                    businessList.add(getBusinessFromXml(strList.get(i)));
                }
            }
        }

        return businessList;
    }
}
