/*
 * Builds the "pyordr" pay request from the order in McjlPayInfo and the logged-in account, then
 * encrypts it into ginfo for UrlParamsBuilder to post.
 */
package com.dradelia.google.api.request;

import com.dradelia.google.api.url.UrlParamsBuilder;
import com.dradelia.google.kernel.account.VisitorAccount;
import com.dradelia.google.open.McjlPayInfo;
import com.dradelia.google.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(path = "pyordr", builder = UrlParamsBuilder.class)
public class PayRequest extends BaseRequest {

    /**
     * Asks the server how to pay for the order. Same fields as PayOrderRequest without the pay
     * style; account must be non-null.
     */
    public PayRequest(McjlPayInfo mcjlPayInfo, VisitorAccount account) {
        buildGInfo(mcjlPayInfo, account);
    }

    private void buildGInfo(McjlPayInfo mcjlPayInfo, VisitorAccount account) {
        try {
            // JSON keys and getter names differ: placeid takes getPayOrderId, while purchasenumber
            // further down takes getPayMoid.
            mTJson.put("placeid", mcjlPayInfo.getPayOrderId());
            mTJson.put("serverid", mcjlPayInfo.getPayServerId());
            mTJson.put("servername", mcjlPayInfo.getPayServerName());
            mTJson.put("expansion", mcjlPayInfo.getPayExt());
            mTJson.put("playerid", mcjlPayInfo.getPayRoleId());
            mTJson.put("playlevel", mcjlPayInfo.getPayRoleLevel());
            mTJson.put("price", mcjlPayInfo.getPayMMoney());
            mTJson.put("purchasenumber", mcjlPayInfo.getPayMoid());
            // account is read with no null check, so a null account makes the constructor throw
            // NullPointerException, which the JSONException catch does not take.
            mTJson.put("uencrypt", account.getToken());
            mTJson.put("userid", account.getUserId());
            mTJson.put("account", account.getUserName());
            mTJson.put("purchaseid", mcjlPayInfo.getPayGoodsId());
            // A JSONException from any put above skips this call and leaves ginfo empty.
            encryptGInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
