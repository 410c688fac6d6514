/*
 * Parses order options into OrderInfo. Every response must carry showName, and the presence of
 * orderMsg decides between the subscription form and the buy-only form. Message texts pass through
 * TextDecoder.decode before they are stored.
 */
package com.quararex.client.book.model;

import com.quararex.client.book.download.TextResponseHandler;
import com.quararex.client.book.util.TextDecoder;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderInfoParser extends TextResponseHandler {
    @Override
    public final Object parseContent(final int status, final String text) {
        OrderInfo orderInfo = new OrderInfo();
        try {
                JSONObject json = new JSONObject(text);
                orderInfo.showName = json.getString("showName");
                // With orderMsg, the response offers two order paths, each with its own message
                // and URL, and all four keys are required. Without it, buyOnly is set and buyMsg
                // fills orderMsg, leaving both URLs unset.
                if (json.has("orderMsg")) {
                    orderInfo.buyOnly = false;
                    orderInfo.orderMsg = TextDecoder.decode(json.getString("orderMsg"));
                    orderInfo.orderUrl = json.getString("orderUrl");
                    orderInfo.fascOrderUrl = json.getString("fascOrderUrl");
                    orderInfo.fascOrderMsg = TextDecoder.decode(json.getString("fascOrderMsg"));
                } else {
                    orderInfo.buyOnly = true;
                    orderInfo.orderMsg = TextDecoder.decode(json.getString("buyMsg"));
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderInfo;
    }
}
