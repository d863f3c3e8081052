/*
 * Parses the sec entries of an article XML into ContentSec objects. Each object gets a section
 * type from the st attribute and all p values, gathered by XmlUtil.getValueByAttrList.
 */
package com.tordefen.ms.domain;

import com.tordefen.ms.util.StringUtil;
import com.tordefen.ms.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 导购文章段落实体
 */
public class ContentSec extends Base{
    private static final long serialVersionUID = -3703932162009836472L;
    
    /**段落类型*/
    public String st;
    /**段落列表，多段落*/
    public List<String> plist;
    
    /**
     * 根据xml生成段落集合
     * @param xml
     * @return
     */
    public static List<ContentSec> getContentSecListFromXml(String xml){
        List<ContentSec> list = null;
        if (!StringUtil.isNull(xml)) {
            XmlUtil xmlutil = new XmlUtil(xml, "sec");
            List<String> tempList = xmlutil.getItemsFromXml();
            // Unlike the other parsers here, the list is created before the items are checked, so
            // input with no sec items gives an empty list. Only input that StringUtil.isNull
            // rejects gives null.
            list = new ArrayList<ContentSec>();
            if(tempList != null){
                // Every item becomes a ContentSec, even an empty one.
                for (String string : tempList) {
                    ContentSec sec = new ContentSec();
                    sec.st = XmlUtil.getValueByAttr(string, "st");
                    sec.plist = XmlUtil.getValueByAttrList(string, "p");
                    list.add(sec);
                }
            }
        }
        
        return list;
    }
}
