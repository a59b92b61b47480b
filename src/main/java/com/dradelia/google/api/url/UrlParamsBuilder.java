package com.dradelia.google.api.url;

import com.dradelia.google.McjlAppProxy;
import com.dradelia.google.api.ApiResponse;
import com.dradelia.google.api.exception.ApiErrorException;
import com.dradelia.google.api.exception.ApiFailException;
import com.dradelia.google.api.request.BaseRequest;
import com.dradelia.google.xutils.http.annotation.HttpRequest;
import com.dradelia.google.xutils.http.app.ParamsBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Builder named by every request's @HttpRequest: posts the request's encrypted ginfo to
 * server_url + path and turns the reply's code into a result or an exception.
 */
public class UrlParamsBuilder implements ParamsBuilder {

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAIL = 1;
    private static final int CODE_ERROR = 2;

    /**
     * server_url from pet_sdk.ini ends with "/" and paths have no leading slash.
     */
    @Override
    public String buildUri(HttpRequest httpRequest, Object request) {
        return McjlAppProxy.getPlatformConfig().getServerUrl() + httpRequest.path();
    }

    /**
     * The only form field is ginfo, the text BaseRequest.encryptGInfo() stored.
     */
    @Override
    public String buildBody(Object request) {
        try {
            return "ginfo=" + URLEncoder.encode(((BaseRequest) request).getGInfo(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Code 0 gives an ApiResponse; code 1 throws ApiFailException(msg, data); code 2 throws
     * ApiErrorException(msg); any other code, or a reply that is not JSON, throws as well.
     */
    @Override
    public Object parseResult(String reply) throws Throwable {
        JSONObject json = new JSONObject(reply);
        int code = json.getInt("code");
        String msg = json.optString("msg");
        String data = json.isNull("data") ? "" : json.optString("data");
        switch (code) {
            case CODE_SUCCESS:
                ApiResponse response = new ApiResponse();
                response.state = json.optInt("state");
                response.data = data;
                return response;
            case CODE_FAIL:
                throw new ApiFailException(msg, data);
            case CODE_ERROR:
                throw new ApiErrorException(msg);
            default:
                throw new IllegalStateException("server reply code " + code + ", msg: " + msg);
        }
    }
}
