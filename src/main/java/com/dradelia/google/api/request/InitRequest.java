/*
 * Builds the init request, which adds no payload keys of its own and calls encryptGInfo at once.
 */
package com.dradelia.google.api.request;

import com.dradelia.google.api.url.UrlParamsBuilder;
import com.dradelia.google.xutils.http.annotation.HttpRequest;

@HttpRequest(path = "ewrqz", builder = UrlParamsBuilder.class)
public class InitRequest extends BaseRequest {

    public InitRequest() {
        encryptGInfo();
    }
}
