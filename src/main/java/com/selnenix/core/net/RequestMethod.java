/*
 * Lists the four HTTP verbs a request may use.
 */
package com.selnenix.core.net;

public enum RequestMethod {
    POST,
    GET,
    PUT,
    DELETE;
}
