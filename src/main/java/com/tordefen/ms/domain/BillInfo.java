/*
 * Parses bill XML into BillInfo objects, each holding a name, a total and its fee detail lines
 * built by FeeDetail. getBillInfoListFromXml splits the text into billInfo items with XmlUtil and
 * hands each to getBillInfoFromXml. That method reads the attributes and calls
 * FeeDetail.getFeeDetailListFromXml on the same item text.
 */
package com.tordefen.ms.domain;

import android.text.TextUtils;

import com.tordefen.ms.util.XmlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单详单信息
 */
public class BillInfo extends Base implements Serializable {

    private static final long serialVersionUID = -1104236825994318472L;

    /** 账单名称 */
    public String billName;

    /** 合计金额 */
    public String totalFee;

    /** 费用详单 */
    public List<FeeDetail> feeDetailList;

    public BillInfo() {

    }

    /**
     * 含参构造
     * 
     * @param billName
     * @param totalFee
     * @param feeDetailList
     */
    public BillInfo(String billName, String totalFee, List<FeeDetail> feeDetailList) {
        this.billName = billName;
        this.totalFee = totalFee;
        this.feeDetailList = feeDetailList;
    }

    /**
     * 根据一条账单费用详单来生成一个含详单列表信息的账单实体对象
     * 
     * @param xml
     * @return
     */
    public static BillInfo getBillInfoFromXml(String xml) {
        // Stays null for null or empty input, so callers must check the result.
        BillInfo info = null;

        if (!TextUtils.isEmpty(xml)) {
            info = new BillInfo();
            info.billName = XmlUtil.getValueByAttr(xml, "billName");
            info.totalFee = XmlUtil.getValueByAttr(xml, "totalFee");
            // The same item text is searched for feeDetail entries; if there are none, the list is
            // null, not empty.
            info.feeDetailList = FeeDetail.getFeeDetailListFromXml(xml);
        }

        return info;
    }

    /**
     * 根据含多条账单费用详单的xml生成一个账单信息实体list
     * 
     * @param xml
     * @return
     */
    public static List<BillInfo> getBillInfoListFromXml(String xml) {
        // Returns null, not an empty list, when xml is empty or yields no billInfo items.
        List<BillInfo> list = null;
        if (!TextUtils.isEmpty(xml)) {
            XmlUtil xmlUtil = new XmlUtil(xml, "billInfo");

            List<String> strList = xmlUtil.getItemsFromXml();
            if (strList != null && strList.size() != 0) {
                list = new ArrayList<BillInfo>();
                int strListSize = strList.size();
                for (int i = 0; i < strListSize; i++) {
                    // An empty item string would add a null entry, because getBillInfoFromXml
                    // returns null for it.
                    list.add(getBillInfoFromXml(strList.get(i)));
                }
            }
        }

        return list;
    }

}
