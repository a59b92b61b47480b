/*
 * Builds the request that ties an account to external data, sent to the path and URL builder named
 * in the annotation. The constructor fills the inherited mTJson payload with the bind type and
 * data, adds the account's name and token when an account is given, and then calls encryptGInfo.
 */
package com.dradelia.google.api.request;

import com.dradelia.google.api.url.UrlParamsBuilder;
import com.dradelia.google.kernel.account.VisitorAccount;
import com.dradelia.google.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(path = "bfghrt", builder = UrlParamsBuilder.class)
public class BindRequest extends BaseRequest {
    /**
     * 绑定接口
     *
     * @param tiedType 绑定类型
     * @param tiedData 绑定数据
     * @param account  用户对象
     */
    public BindRequest(String tiedType, String tiedData, VisitorAccount account) {
        buildGInfo(tiedType, tiedData, account);
    }

    private void buildGInfo(String tiedType, String tiedData, VisitorAccount account) {
        try {
            // With a null account, only the tiedtype and tieddata keys are put.
            if (account != null) {
                mTJson.put("account", account.getUserName());
                mTJson.put("uencrypt", account.getToken());
            }
            mTJson.put("tiedtype", tiedType);
            mTJson.put("tieddata", tiedData);

            // Runs only after every put succeeds; if a put throws, the catch skips it.
            encryptGInfo();


        } catch (JSONException e) {
            // The exception is printed and swallowed, so the constructor still returns normally.
            e.printStackTrace();
        }
    }
}
