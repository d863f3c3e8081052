/*
 * Requests the account balance for a user and reads the flat XML reply into a BalanceResponse.
 * Each known tag's text is stored as it is met: msifdata into result, the four book amounts parsed
 * as floats, and the credit date kept as text.
 */
package com.tordefen.ms.http.impl;

import android.util.Xml;

import com.tordefen.ms.bean.ResultInfoBean;
import com.tordefen.ms.http.QueryBalanceRequestInterface;
import com.tordefen.ms.http.response.BalanceResponse;
import com.tordefen.ms.util.HttpUtil;
import com.tordefen.ms.util.LogUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询余额请求
 * 
 */
public class QueryBalanceRequestImpl extends BaseRequest implements
		QueryBalanceRequestInterface {

	private static final String TAG_MSIFDATA = "msifdata";

	private static final String TAG_BOOK_AMT = "bookAmt";

	private static final String TAG_BOOK_SUB = "bookSub";

	private static final String TAG_BOOK_SUB_SPEC = "bookSubSpec";

	private static final String TAG_BOOK_CREDIT = "bookCredit";

	private static final String TAG_book_Credit_Date = "bookCreditDate";

	/**
	 * 查询余额
	 * 
	 * @param userId
	 */
	@Override
	public BalanceResponse queryBalance(String userId) {
		BalanceResponse rb = null;
		// The action name comes first, followed by alternating names and values; only the option
		// and tokenid are sent.
		String[] params = new String[] { "customerService.action",
				"option",
				"queryBalance",
				"tokenid", userId, };
		HttpUtil hu = new HttpUtil();
		// A null result skips parsing, and null is returned.
		String result = hu.doGetHttpString (parseUrl (params));
		if (result != null) {
			StringReader read = new StringReader (result);
			XmlPullParser parser = Xml.newPullParser ();
			try {
				parser.setInput (read);
				int event = parser.getEventType ();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						rb = new BalanceResponse ();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName ();
						// Each start tag is offered to ResultInfoBean first, so status values are
						// read wherever they appear.
						rb.resultInfoBean = ResultInfoBean.getResultIno (parser,
								rb.resultInfoBean, tagName);
						if (TAG_MSIFDATA.equals (tagName)) {
							rb.result = parser.nextText ();
						} else if (TAG_BOOK_AMT.equals (tagName)) {
							// Text such as "12.50" becomes 12.5f; text that does not parse as a
							// float throws, which ends parsing and leaves later fields unset.
							rb.chargeDetailBean.bookAmt = Float
									.parseFloat (parser.nextText ());
						} else if (TAG_BOOK_SUB.equals (tagName)) {
							rb.chargeDetailBean.bookSub = Float
									.parseFloat (parser.nextText ());
						} else if (TAG_BOOK_SUB_SPEC.equals (tagName)) {
							rb.chargeDetailBean.bookSubSpec = Float
									.parseFloat (parser.nextText ());
						} else if (TAG_BOOK_CREDIT.equals (tagName)) {
							rb.chargeDetailBean.bookCredit = Float
									.parseFloat (parser.nextText ());
						} else if (TAG_book_Credit_Date.equals (tagName)) {
							// The date is stored as the raw text, with no parsing.
							rb.chargeDetailBean.bookCreditDate = parser
									.nextText ();
						}
						break;
					case XmlPullParser.END_TAG:
						// End tags are ignored because the fields are flat and no nesting is
						// tracked.
						break;
					case XmlPullParser.TEXT:
						break;
					default:
						break;
					}
					event = parser.next ();
				}
			} catch (Exception e) {
				// A parse error stops the loop; the response built so far is still returned, and
				// the message is logged only in debug mode.
				if (LogUtil.isDebugEnabled ()) {
					LogUtil.LogE (getClass (), e.getMessage ());
				}
			}
		}
		return rb;
	}

}
