// Stand-in for the carrier's server (test source root only): feedback from the More tab.
package com.tordefen.ms.stub;

/**
 * customerService option=submit_feedback&fbtype=..&feedback=.. (login required).
 * Each text is kept per account as a record {@code feedback|phone=|type=|text=}.
 */
public class MoreActions {

    static void register(CarrierServer s) {
        s.onSession("customerService/submit_feedback", MoreActions::submitFeedback);
    }

    private static String submitFeedback(Request r) {
        String text = r.param("feedback");
        if (text == null || text.trim().isEmpty()) {
            return Xml.fail(1, "意见内容不能为空");
        }
        r.store().add("feedback", "phone", r.phone(), "type", r.param("fbtype"), "text", text);
        return Xml.ok("感谢您的宝贵意见，我们会认真处理！").toString();
    }
}
