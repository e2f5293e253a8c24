// Stand-in for ShareSDK's onekeyshare panel (cn.sharesdk.onekeyshare): the panel's looks.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
