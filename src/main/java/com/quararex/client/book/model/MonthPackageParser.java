/*
 * Parses month-package subscription data and picks the text to show based on which URLs the server
 * sends. When NodeMonthDesc is absent, the object is returned empty. When it is present, the
 * confirm and cancel URL keys must also exist, or getString throws and only the fields read so far
 * are kept.
 */
package com.quararex.client.book.model;

import com.quararex.client.book.download.TextResponseHandler;
import org.json.JSONException;
import org.json.JSONObject;

public final class MonthPackageParser extends TextResponseHandler {
    @Override
    public final Object parseContent(final int status, final String text) {
        MonthPackage monthPackage = new MonthPackage();
        try {

            JSONObject json = new JSONObject(text);
            if (json.has("NodeMonthDesc")) {
                monthPackage.description = json.getString("NodeMonthDesc");
                monthPackage.confirmUrl = json.getString("NodeMonthConfirmUrl");
                monthPackage.cancelUrl = json.getString("NodeMonthCancelUrl");

                // An empty confirm URL replaces the server description with a fixed
                // already-subscribed message and an empty notice.
                if (monthPackage.confirmUrl == null || "".equals(monthPackage.confirmUrl)) {
                    monthPackage.description = "尊贵的会员，您已经成功订购畅销必读包，书包内图书本月全部免费，订购书包外VIP图书尊享八折优惠！";
                    monthPackage.notice = "";
                } else {
                    // A confirm URL without a cancel URL gets a fixed promotional description and
                    // notice. With both URLs present, the server description stays and notice is
                    // not set.
                    if (monthPackage.cancelUrl == null || "".equals(monthPackage.cancelUrl)) {
                        monthPackage.description = "高大上的包月终于来了，总价过千元的五十本经典名作免费畅读，文艺范瞬间提升有木有！每月5元订购包月，自动升级成高级会员，全站VIP书籍全部打八折！你没看错，百万图书通通打八折。";
                        monthPackage.notice = "（老板出国旅游未归，小编作死打折，一定要悄悄地订购，打枪的不要！）";
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return monthPackage;
    }
}
