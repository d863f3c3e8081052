/*
 * Parses a home location XML into a province and a city.
 */
package com.tordefen.ms.domain;

import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.XmlUtil;

/**
 * 归属地信息实体
 */
public class HomeLoc extends Base {
    private static final long serialVersionUID = -7481323587722534089L;
    /** 省 */
    public String province;
    /** 市 */
    public String city;

    /**
     * 根据归属地xml生成归属地实体
     * 
     * @param xml
     * @return
     */
    public static HomeLoc getHomeLocFromXml(String xml) {
        HomeLoc homeLoc = null;
        // Returns null when StringUtil.isNull rejects the input.
        if (!StringUtil.isNull(xml)) {
            homeLoc = new HomeLoc();
            // The attribute names are short: c holds the city and p the province.
            homeLoc.city = XmlUtil.getValueByAttr(xml, "c");
            homeLoc.province = XmlUtil.getValueByAttr(xml, "p");
        }

        return homeLoc;
    }
}
