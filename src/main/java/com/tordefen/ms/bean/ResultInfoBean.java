/*
 * Holds the status fields that every server reply shares, and fills them one XML element at a
 * time. A pull-parser loop passes each start tag's name to getResultIno, which reads that
 * element's text into the matching field. Until a reply is parsed, the defaults stay in place:
 * status -10001 and a network-error message. So isOK is false until a status of 0 is read.
 */
package com.tordefen.ms.bean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 请求返回的公共字段
 */
public class ResultInfoBean extends BaseBean
{
	protected static final String TAG_BASE_NEXT_REQTIME = "nextReqTime";
	protected static final String TAG_BASE_NOTICE_VERSION = "noticeVersion";

    protected static final String TAG_BASE_STATUS = "status";
    protected static final String TAG_BASE_BRAND = "brand";
    protected static final String TAG_BASE_DELAY = "delay";
    protected static final String TAG_BASE_MESSAGE = "message";
    protected static final String TAG_BASE_MAX_COUNT = "maxCount";
    protected static final String TAG_BASE_CODE = "code";
    private static final long serialVersionUID = -852344009336829616L;

    /**
     * 请求状态码
     */
    public int status = -10001;

    /**
     * 返回的消息
     */
    public String message = "网络连接异常，请稍后重试";
    
    public String brand;

    public String delay;
    public String maxcount;
    public String code;
    public String nextReqTime = "0";
    public String noticeVersion = "0";
    /**
     * 返回的数据
     */
    public String StringResult;

    public boolean isOK()
    {
        return status == 0;
    }

    public boolean isTimeOut()
    {
        return message.contains("网络超时");
    }

    /**
     * Updates and returns the same bean it was given. A tag name that matches no branch leaves the
     * bean unchanged and does not advance the parser; the brand branch also reads nothing.
     */
    public static ResultInfoBean getResultIno(XmlPullParser pullParser, ResultInfoBean resultInfoBean, String tagName) throws XmlPullParserException, IOException
    {
        if (TAG_BASE_STATUS.equals(tagName))
        {
            try
            {
                // A non-numeric status is swallowed, so status keeps its earlier value, for
                // example the default -10001.
                resultInfoBean.status = Integer.parseInt(pullParser.nextText());
            } catch (Exception e)
            {
            }
        } else if (TAG_BASE_BRAND.equals(tagName))
        {
        	// 品牌不读取
        } else if (TAG_BASE_DELAY.equals(tagName))
        {
            resultInfoBean.delay = pullParser.nextText();
        } else if (TAG_BASE_MESSAGE.equals(tagName))
        {
            resultInfoBean.message = pullParser.nextText();
        } else if (TAG_BASE_MAX_COUNT.equals(tagName))
        {
            resultInfoBean.maxcount = pullParser.nextText();
        } else if (TAG_BASE_CODE.equals(tagName))
        {
            resultInfoBean.code = pullParser.nextText();
        }else if (TAG_BASE_NEXT_REQTIME.equals(tagName))
        {
        	resultInfoBean.nextReqTime = pullParser.nextText();
        }else if (TAG_BASE_NOTICE_VERSION.equals(tagName))
        {
        	resultInfoBean.noticeVersion = pullParser.nextText();
        }
        return resultInfoBean;
    }

}
