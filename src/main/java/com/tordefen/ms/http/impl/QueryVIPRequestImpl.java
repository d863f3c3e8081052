/*
 * Fetches VIP content for one column over HTTP and turns the XML reply into a ContentResponse
 * using a pull parser. queryVIP builds the request parameters, gets the reply as a string, then
 * walks the parser events. Each content element becomes a ContentBean, and each sec element inside
 * it becomes a ContentSecBean holding its st title and p items. Children are attached to their
 * parent only when their end tag arrives, so the locals contentBean and contentSecBean carry the
 * open element from one event to the next.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ContentSecBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryVIPRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QueryVIPRequestImpl extends BaseRequest implements
		QueryVIPRequestInterface {

	/**
	 * ContentSecBean的标识，通常为：sec
	 */
	private static final String TAG_SEC = "sec";

	/**
	 * ContentSecBean的分组名,即st节点
	 */
	private static final String TAG_ST = "st";

	/**
	 * ContentSecBean的组内子项,即p节点
	 */
	private static final String TAG_P = "p";

	/**
	 * ContentBean的标识，通常为：content
	 */
	private static final String TAG_CONTENT = "content";

	/**
	 * ContentBean的文本,即text节点
	 */
	private static final String TAG_TEXT = "text";
	
	/**
	 * 空港贵宾
	 */
	public static final String TYPE_AIRPORT = "vipairport";
	
	/**
	 * 优惠券
	 */
	public static final String TYPE_COUPON = "vipprivilege";
	
	/**
	 * 积分兑换
	 */
	public static final String TYPE_EXCHANGE = "vipintegration";
	
	@Override
	public ContentResponse queryVIP(String tokenId, String queryType, String brand) {
		// The array holds the action name first, then name/value pairs in order; the column value
		// is the caller's queryType, which the TYPE_ constants above are there to supply.
		String params[] = new String[9];
		params[0] = "customerService.action";
		params[1] = "tokenid";
		params[2] = tokenId;
		params[3] = "option";
		params[4] = "queryContent";
		params[5] = "column";
		params[6] = queryType;
		params[7] = "qbrand";
		params[8] = brand;

		ContentResponse response = null;
		ContentBean contentBean = null;
		ContentSecBean contentSecBean = null;

		HttpUtil hu = new HttpUtil();
		// When the reply is null, parsing is skipped and the method returns null.
		String result = hu.doGetHttpString(parseUrl(params));
		if (result != null) {
			StringReader sr = new StringReader(result);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(sr);
				int eventCode = parser.getEventType();
				while (eventCode != XmlPullParser.END_DOCUMENT) {
					switch (eventCode) {
					// START_DOCUMENT is the first event the parser reports, so the response exists
					// before any start tag uses it.
					case XmlPullParser.START_DOCUMENT:
						response = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String nameStart = parser.getName();
						// Every start tag is offered to ResultInfoBean first, whatever the
						// branches below then do with it.
						response.resultInfoBean = ResultInfoBean.getResultIno(parser, response.resultInfoBean, nameStart);
						if (TAG_CONTENT.equals(nameStart)) {
							contentBean = new ContentBean();
						} else if (TAG_TEXT.equals(nameStart)) {
							try {
								// nextText reads up to the matching end tag, so the END_TAG case
								// never sees text, st or p; a failure here is ignored and the loop
								// goes on.
								contentBean.text = parser.nextText();
							} catch (Exception e) {
								// text节点读取失败时忽略
							}
						} else if (TAG_SEC.equals(nameStart)) {
							contentSecBean = new ContentSecBean();
						} else if (TAG_ST.equals(nameStart)) {
							contentSecBean.st = parser.nextText();
						} else if (TAG_P.equals(nameStart)) {
							if (contentSecBean.plist == null) {
								contentSecBean.plist = new ArrayList<String>();
							}
							contentSecBean.plist.add(parser.nextText());
						} else if (contentBean != null) {
							contentBean = ContentBean.getContent(parser, contentBean, nameStart);
						}
						break;
					case XmlPullParser.END_TAG:

						String nameEnd = parser.getName();
						if (TAG_SEC.equals(nameEnd)) {
							// Example: <content><sec><st>A</st><p>x</p><p>y</p></sec></content>
							// gives one ContentBean whose one section has st "A" and plist [x, y];
							// the section is attached at </sec>, the bean at </content>.
							contentBean.contentSecBeanList.add(contentSecBean);
						} else if (TAG_CONTENT.equals(nameEnd)) {
							response.contentBeanList.add(contentBean);
						}

						break;
					default:
						break;
					}
					eventCode = parser.next();
				}
			} catch (Exception e) {
				// Any other exception ends the loop, and the response built so far is still
				// returned.
				if (LogUtil.isDebugEnabled())
					LogUtil.LogE(getClass(), e.getMessage());
			}
		}
		return response;
	}

}
