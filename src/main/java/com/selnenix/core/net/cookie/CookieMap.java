/*
 * Empty class with no fields or methods.
 */
package com.selnenix.core.net.cookie;

public class CookieMap {
}
