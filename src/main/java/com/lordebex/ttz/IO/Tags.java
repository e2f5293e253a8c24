/*
 * Declares an enum of four constants that carries no fields or methods.
 */
package com.lordebex.ttz.IO;

public enum Tags{
    WEBVIEW,
    COOKIE,
    SHARE,
    INIT;
}
