/*
 * Builds the "lgnacc" login request: the account name and password join the common fields, and the
 * whole object is encrypted into ginfo.
 */
package com.dradelia.google.api.request;

import com.dradelia.google.api.url.UrlParamsBuilder;
import com.dradelia.google.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(path = "lgnacc", builder = UrlParamsBuilder.class)
public class LoginRequest extends BaseRequest {
    /**
     * 账号登录接口
     *
     * @param name 账号
     * @param pwd  密码
     */
    public LoginRequest(String name, String pwd) {
        buildGInfo(name, pwd);
    }

    private void buildGInfo(String name, String pwd) {
        try {
            mTJson.put("account", name);
            mTJson.put("password", pwd);
            // Encryption comes after both puts; called earlier, the credentials would not be
            // inside ginfo.
            encryptGInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
