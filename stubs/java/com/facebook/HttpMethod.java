// Stand-in for the Facebook SDK (HttpMethod), not the maker's code: the method of a Graph request.
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
