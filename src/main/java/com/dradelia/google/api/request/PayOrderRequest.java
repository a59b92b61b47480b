/*
 * Builds the payment order request by copying the order, server, role, price and goods fields from
 * the pay info into the inherited mTJson payload. It adds the pay style and the account's token,
 * id and name, then calls encryptGInfo once every key is set.
 */
package com.dradelia.google.api.request;

import com.dradelia.google.api.url.UrlParamsBuilder;
import com.dradelia.google.kernel.account.VisitorAccount;
import com.dradelia.google.open.McjlPayInfo;
import com.dradelia.google.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(path = "nghrt", builder = UrlParamsBuilder.class)
public class PayOrderRequest extends BaseRequest {

    public PayOrderRequest(McjlPayInfo mcjlPayInfo, VisitorAccount account, String payStyle) {
        buildGInfo(mcjlPayInfo, account, payStyle);
    }

    /**
     * Both mcjlPayInfo and account must be non-null; a null one throws NullPointerException, which
     * the JSONException catch does not handle.
     */
    private void buildGInfo(McjlPayInfo mcjlPayInfo, VisitorAccount account, String payStyle) {
        try {
            mTJson.put("placeid", mcjlPayInfo.getPayOrderId());
            mTJson.put("serverid", mcjlPayInfo.getPayServerId());
            mTJson.put("servername", mcjlPayInfo.getPayServerName());
            mTJson.put("expansion", mcjlPayInfo.getPayExt());
            mTJson.put("playerid", mcjlPayInfo.getPayRoleId());
            mTJson.put("playlevel", mcjlPayInfo.getPayRoleLevel());
            mTJson.put("price", mcjlPayInfo.getPayMMoney());
            mTJson.put("purchasenumber", mcjlPayInfo.getPayMoid());
            mTJson.put("paystyle", payStyle);
            mTJson.put("uencrypt", account.getToken());
            mTJson.put("userid", account.getUserId());
            mTJson.put("account", account.getUserName());
            mTJson.put("purchaseid", mcjlPayInfo.getPayGoodsId());
            // Reached only when every put succeeds; a JSONException skips it and is just printed.
            encryptGInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
