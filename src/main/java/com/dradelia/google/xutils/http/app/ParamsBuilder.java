package com.dradelia.google.xutils.http.app;

import com.dradelia.google.xutils.http.annotation.HttpRequest;

/**
 * Turns a request object into an HTTP POST and its reply into the result. Named by
 * {@link HttpRequest#builder()}; it needs a public no-arg constructor.
 */
public interface ParamsBuilder {

    /**
     * Full URL for the request: base URL + httpRequest.path().
     */
    String buildUri(HttpRequest httpRequest, Object request);

    /**
     * application/x-www-form-urlencoded body to POST.
     */
    String buildBody(Object request);

    /**
     * Turns the reply text into the result given to onSuccess; throws to go to onError.
     */
    Object parseResult(String reply) throws Throwable;
}
