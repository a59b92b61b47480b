package com.dradelia.google.xutils.http.annotation;

import com.dradelia.google.xutils.http.app.ParamsBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a request class: {@code x.http().post} reads it to know the path and which builder
 * makes the URL, the body and the result.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpRequest {

    /**
     * Path of the request, appended to the base URL by the builder.
     */
    String path();

    /**
     * Created with its public no-arg constructor for each request.
     */
    Class<? extends ParamsBuilder> builder();
}
