/*
 * Builds the request posted to the "bdtype" path: the common fields plus the login type, encrypted
 * into ginfo.
 */
package com.dradelia.google.api.request;

import com.dradelia.google.api.url.UrlParamsBuilder;
import com.dradelia.google.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(path = "bdtype", builder = UrlParamsBuilder.class)
public class BindTypeRequest extends BaseRequest {
    /**
     * 登录方式查询接口
     *
     * @param type 登录类型，"1" Google，"2" Facebook
     */
    public BindTypeRequest(String type) {
        try {
            mTJson.put("logintype", type);
            encryptGInfo();
        } catch (JSONException e) {
            // Here encryptGInfo was skipped, so ginfo stays empty and the body is posted as
            // "ginfo=".
            e.printStackTrace();
        }
    }
}
