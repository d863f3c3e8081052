/*
 * Queries the combodetail content column for a category and collects each content element of the
 * XML reply as a ContentBean in a ContentResponse. A new bean starts at each content start tag.
 * ContentBean.getContent fills it from the tags inside, and the bean is appended to
 * contentBeanList at the matching end tag. Every start tag also updates result info through
 * ResultInfoBean.getResultIno.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.ComboDetailByTypeRequestInterface;
import com.tordefen.ms.http.response.ContentResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class ComboDetailByTypeRequestImpl extends BaseRequest implements ComboDetailByTypeRequestInterface {
	private static final String TAG_CONTENT = "content";

	@Override
	public ContentResponse comboDetailByType(String category) {

		String[] params = new String[] { "customerService.action", "option",
				"queryContent", "column","combodetail", "category", category };
		ContentResponse contentResponse = null;
		ContentBean contentBean = null;
		HttpUtil hu = new HttpUtil();

		String response = hu.doGetHttpString(parseUrl(params));
		if (response != null) {
			StringReader reader = new StringReader(response);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(reader);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						contentResponse = new ContentResponse();
						break;
					case XmlPullParser.START_TAG:
						String startTagName = parser.getName();
						contentResponse.resultInfoBean = ResultInfoBean
								.getResultIno(parser,
										contentResponse.resultInfoBean,
										startTagName);
						if (TAG_CONTENT.equals(startTagName)) {
							contentBean = new ContentBean();
						}
						// Runs for every start tag, including the content tag itself and any tag
						// before the first content, when contentBean is still null.
						contentBean = ContentBean.getContent(parser,
										contentBean, startTagName);
						break;
					case XmlPullParser.END_TAG:

						String endTagName = parser.getName();

						// Two content elements give two list entries, each a separate bean because
						// a new one is made at every content start tag.
						if (TAG_CONTENT.equals(endTagName)) {
							contentResponse.contentBeanList.add(contentBean);
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(getClass(), e.getMessage());
				}
			}
		}
		return contentResponse;
	}

}
