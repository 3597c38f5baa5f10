/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest: only its method enum is used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * Only GET and POST, where xUtils also has PUT, DELETE and others.
     */
    public enum HttpMethod {
        GET, POST
    }
}
