/*
 * Declares an empty public class with no fields or methods.
 */
package com.lordebex.ttz.IO;

public class ShareCallBack {
}
