/*
 * Builds the "vrfpch" request that hands a Google Play purchase to the server for checking: its
 * raw JSON, the account id set when ordering, and its signature.
 */
package com.dradelia.google.api.request;

import com.dradelia.google.api.url.UrlParamsBuilder;
import com.dradelia.google.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(path = "vrfpch", builder = UrlParamsBuilder.class)
public class VerifyRequest extends BaseRequest {
    /**
     * Google 支付校验接口
     *
     * @param originalJson 购买数据（Purchase 的原始 JSON）
     * @param accountId    下单时的 obfuscatedAccountId
     * @param signature    购买签名
     */
    public VerifyRequest(String originalJson, String accountId, String signature) {
        try {
            mTJson.put("purchasedata", originalJson);
            // The accountId goes out under the key uuid.
            mTJson.put("uuid", accountId);
            mTJson.put("signature", signature);
            encryptGInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
