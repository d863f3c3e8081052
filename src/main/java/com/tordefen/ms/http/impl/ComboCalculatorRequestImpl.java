/*
 * Sends the combo calculator inputs (brand, preferences, paramA to paramF and stackcomb) to the
 * server and reads the combo fields of the XML reply into a ComboCalculatorResponse. The response
 * is created on the document start event. Every start tag updates its result info through
 * ResultInfoBean.getResultIno. The comboCalculate tag opens the ComboCalculatorBean, whose voice,
 * flow and other combo fields the following tags fill.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ComboCalculatorBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.ComboCalculatorInterface;
import com.tordefen.ms.http.response.ComboCalculatorResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;
import com.tordefen.ms.util.StringUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class ComboCalculatorRequestImpl extends BaseRequest implements ComboCalculatorInterface {

	@Override
	public ComboCalculatorResponse comboCalculate(String tokenid, String brand,String preferences,String paramA,
			String paramB, String paramC, String paramD, String paramE,
			String paramF,String stackcomb) {

		String[] params = new String[] { "customerService.action", "tokenid",
				tokenid, "brand",
				brand, "option", "comboCalculate" ,
				"preferences" , preferences,
				"paramA" , paramA,
				"paramB" , paramB,
				"paramC" , paramC,
				"paramD" , paramD,
				"paramE" , paramE,
				"paramF" , paramF,
				"stackcomb" , stackcomb};
		ComboCalculatorResponse comboCalculatorResponse = null;
		HttpUtil hu = new HttpUtil();

		String response = hu.doGetHttpString(parseUrl(params));
		// Parsing is skipped whenever StringUtil.isNull reports the reply as null, and the method
		// then returns null.
		if (!StringUtil.isNull(response)) {
			StringReader reader = new StringReader(response);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(reader);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						comboCalculatorResponse = new ComboCalculatorResponse();
						break;
					case XmlPullParser.START_TAG:
						String startTagName = parser.getName();
						comboCalculatorResponse.resultInfoBean = ResultInfoBean
								.getResultIno(parser,
										comboCalculatorResponse.resultInfoBean,
										startTagName);
						// A combo child such as voiceCombo that arrives before comboCalculate
						// meets a null bean. The NullPointerException is caught below, and the
						// response returns with only what was read so far. A second comboCalculate
						// tag replaces the bean and drops the values read earlier.
						if ("comboCalculate".equals(startTagName)) {
							comboCalculatorResponse.comboCalculatorBean = new ComboCalculatorBean();
						} else if ("voiceCombo".equals(startTagName)) {
							comboCalculatorResponse.comboCalculatorBean.voiceCombo = parser
									.nextText();
						} else if ("flowCombo1".equals(startTagName)) {
							comboCalculatorResponse.comboCalculatorBean.flowCombo1 = parser
									.nextText();
						} else if ("flowCombo2".equals(startTagName)) {
							comboCalculatorResponse.comboCalculatorBean.flowCombo2 = parser
									.nextText();
						} else if ("flowCombo3".equals(startTagName)) {
							comboCalculatorResponse.comboCalculatorBean.flowCombo3 = parser
									.nextText();
						} else if ("otherCombo".equals(startTagName)) {
							comboCalculatorResponse.comboCalculatorBean.otherCombo = parser
									.nextText();
						}
						break;
					case XmlPullParser.END_TAG:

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
		return comboCalculatorResponse;
	}

}
