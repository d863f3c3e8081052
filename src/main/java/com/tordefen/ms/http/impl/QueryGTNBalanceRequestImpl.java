/*
 * Fetches account balances over HTTP and parses the XML into a GTNBalanceResponse that holds a
 * result status and one BalancesBean per balance element, filled from its type and amount
 * children. The response is created on the start-document event and a bean is appended on its
 * balance end tag, so a parse error still returns the entries completed before it.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.BalancesBean;
import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryGTNBalanceRequestInterface;
import com.tordefen.ms.http.response.GTNBalanceResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class QueryGTNBalanceRequestImpl extends BaseRequest implements
		QueryGTNBalanceRequestInterface {
	private static final String TAG_BALANCE = "balance";
	private static final String TAG_TYPE = "type";
	private static final String TAG_AMOUNT = "amount";

	@Override
	public GTNBalanceResponse queryGTNBalance(String tokenid) {
		// Only tokenid varies; the other strings are the same on every call.
		String[] params = { "customerService.action", "option",
				"queryGTNBalance", "tokenid", tokenid };

		GTNBalanceResponse gtnBalanceResponse = null;
		BalancesBean balancesBean = null;

		HttpUtil hu = new HttpUtil();
		String result = hu.doGetHttpString(parseUrl(params));
		// A null body returns null without parsing.
		if (result != null) {
			StringReader stringReader = new StringReader(result);
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(stringReader);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						gtnBalanceResponse = new GTNBalanceResponse();
						break;

					case XmlPullParser.START_TAG:
						String startName = parser.getName();
						// Each start tag is checked for result info before the balance checks, and
						// the returned value replaces the stored one.
						gtnBalanceResponse.resultInfoBean = ResultInfoBean
								.getResultIno(parser,
										gtnBalanceResponse.resultInfoBean,
										startName);
						if (TAG_BALANCE.equals(startName)) {
							balancesBean = new BalancesBean();
						} else if (TAG_TYPE.equals(startName)) {
							// nextText moves the parser to the matching end tag, so the end tags
							// of type and amount are stepped over by the next parser.next().
							balancesBean.type = parser.nextText();
						} else if (TAG_AMOUNT.equals(startName)) {
							balancesBean.amount = parser.nextText();
						}
						break;

					case XmlPullParser.END_TAG:
						String endName = parser.getName();
						if (TAG_BALANCE.equals(endName)) {
							gtnBalanceResponse.balancesBeanList
									.add(balancesBean);
						}

						break;
					}

					eventType = parser.next();
				}
			} catch (Exception e) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.LogE(this.getClass(), e.getMessage());
				}
			}
		}
		return gtnBalanceResponse;
	}
}
