/*
 * Builds the "qdvcif" request, whose ginfo carries only the common fields BaseRequest's
 * constructor put in mTJson.
 */
package com.dradelia.google.api.request;

import com.dradelia.google.api.url.UrlParamsBuilder;
import com.dradelia.google.xutils.http.annotation.HttpRequest;

@HttpRequest(path = "qdvcif", builder = UrlParamsBuilder.class)
public class DeviceInfoRequest extends BaseRequest {

    /**
     * 初始化数据接口，只发送公共字段
     */
    public DeviceInfoRequest() {
        encryptGInfo();
    }
}
