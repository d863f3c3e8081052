/*
 * Parses the feeDetail entries of bill XML into FeeDetail name and value pairs; BillInfo calls
 * getFeeDetailListFromXml with each bill item. The list method splits the text on feeDetail items,
 * and getFeeDetailFromXml reads feeName and feeValue from each.
 */
package com.tordefen.ms.domain;

import com.tordefen.ms.util.XmlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 费用详单项
 */
public class FeeDetail extends Base implements Serializable {

    private static final long serialVersionUID = -8759239792764954262L;

    /** 费用名称 */
    public String feeName;

    /** 费用数值 */
    public String feeValue;

    public FeeDetail() {

    }

    /**
     * 含参构造
     * 
     * @param feeName
     * @param feeValue
     */
    public FeeDetail(String feeName, String feeValue) {
        // Values are kept as strings; no number parsing happens here.
        this.feeName = feeName;
        this.feeValue = feeValue;
    }

    /**
     * 根据费用详单的xml获取对应的实体对象
     * 
     * @param xml
     * @return
     */
    public static FeeDetail getFeeDetailFromXml(String xml) {
        FeeDetail feeDetail = null;

        // Null or empty xml returns null; any other text always yields an object.
        if (xml != null && !"".equals(xml)) {
            feeDetail = new FeeDetail();
            feeDetail.feeName = XmlUtil.getValueByAttr(xml, "feeName");
            feeDetail.feeValue = XmlUtil.getValueByAttr(xml, "feeValue");
        }

        return feeDetail;
    }

    /**
     * 根据含多个费用详单的xml获取对应的费用详单实体集合
     * 
     * @param xml
     * @return
     */
    public static List<FeeDetail> getFeeDetailListFromXml(String xml) {

        // Stays null if the input is empty or no feeDetail item is found, so
        // BillInfo.feeDetailList can be null.
        List<FeeDetail> feeDetailList = null;

        if (xml != null && !"".equals(xml)) {

            // 使用XmlUtil解析xml，解析出费用详单的xml数据
            XmlUtil xmlUtil = new XmlUtil(xml, "feeDetail");

            // 获取xml费用详单数据
            List<String> strList = xmlUtil.getItemsFromXml();
            if (strList != null && strList.size() != 0) {
                feeDetailList = new ArrayList<FeeDetail>();
                int strListSize = strList.size();
                for (int i = 0; i < strListSize; i++) {
                    feeDetailList.add(getFeeDetailFromXml(strList.get(i)));
                }
            }
        }
        return feeDetailList;
    }

}
