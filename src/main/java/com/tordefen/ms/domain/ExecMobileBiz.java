/*
 * Parses ExecMobileBiz XML items into objects holding a business name, description, date and
 * service code. getExecBizListFromXml splits the text on ExecMobileBiz elements, and
 * getExecBizFromXml reads each one.
 */
package com.tordefen.ms.domain;

import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务简单描述实体类
 */
public class ExecMobileBiz extends Base {
    private static final long serialVersionUID = -8389728769631910997L;
    public String bizName;
    public String bizDesc;
    public String exDate;
    public String serviceCode;

    /**
     * 根据xml建立一个业务描述实体
     * 
     * @param xml
     * @return
     */
    public static ExecMobileBiz getExecBizFromXml(String xml) {

        ExecMobileBiz biz = null;
        if (!StringUtil.isNull(xml)) {
            biz = new ExecMobileBiz();
            // Attribute names differ from field names: exdate, description, servicecode and name
            // fill exDate, bizDesc, serviceCode and bizName.
            biz.exDate = XmlUtil.getValueByAttr(xml, "exdate");
            biz.bizDesc = XmlUtil.getValueByAttr(xml, "description");
            biz.serviceCode = XmlUtil.getValueByAttr(xml, "servicecode");
            biz.bizName = XmlUtil.getValueByAttr(xml, "name");
        }

        return biz;
    }

    /**
     * 根据xml生成一个业务简述的实体集合
     * 
     * @param xml
     * @return
     */
    public static List<ExecMobileBiz> getExecBizListFromXml(String xml) {
        // Null rather than empty when the input is missing or yields no items.
        List<ExecMobileBiz> execBizList = null;

        if (!StringUtil.isNull(xml)) {
            // Items are looked up under ExecMobileBiz, unlike the lower-case element names the
            // other parsers use.
            XmlUtil xmlUtil = new XmlUtil(xml, "ExecMobileBiz");
            List<String> strList = xmlUtil.getItemsFromXml();
            if (strList != null && strList.size() != 0) {
                execBizList = new ArrayList<ExecMobileBiz>();
                int strListSize = strList.size();
                for (int i = 0; i < strListSize; i++) {
                    execBizList.add(getExecBizFromXml(strList.get(i)));
                }
            }
        }

        return execBizList;
    }
}
