/*
 * Builds the "rgsacc" registration request; it sends the same account and password fields as
 * LoginRequest and differs only in the path it is posted to.
 */
package com.dradelia.google.api.request;

import com.dradelia.google.api.url.UrlParamsBuilder;
import com.dradelia.google.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(path = "rgsacc", builder = UrlParamsBuilder.class)
public class RegisterRequest extends BaseRequest {
    /**
     * 账号注册接口
     *
     * @param name 账号
     * @param pwd  密码
     */
    public RegisterRequest(String name, String pwd) {
        buildGInfo(name, pwd);
    }

    private void buildGInfo(String name, String pwd) {
        try {
            mTJson.put("account", name);
            mTJson.put("password", pwd);
            // Runs last so both credentials are inside ginfo; a JSONException skips it and ginfo
            // stays empty.
            encryptGInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
