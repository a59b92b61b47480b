/*
 * Builds the "sssnrq" query about the current order, adding the stored order number to the common
 * fields before encrypting.
 */
package com.dradelia.google.api.request;

import com.dradelia.google.api.url.UrlParamsBuilder;
import com.dradelia.google.kernel.SdkSessionStore;
import com.dradelia.google.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(path = "sssnrq", builder = UrlParamsBuilder.class)
public class SessionRequest extends BaseRequest {

    /**
     * 订单查询接口，查询当前订单的金额与支付方式
     */
    public SessionRequest() {
        // The order number is read here, so the query holds the order saved at construction time,
        // not at the time it is posted.
        try {
            // The order number saved when the pay request returned.
            mTJson.put("purchasenumber", SdkSessionStore.getCurrentOrderId());
            encryptGInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
