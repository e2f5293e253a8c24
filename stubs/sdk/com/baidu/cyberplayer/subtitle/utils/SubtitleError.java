// Stand-in for the Baidu cyberplayer SDK (com.baidu.cyberplayer.subtitle.utils): a subtitle error.
package com.baidu.cyberplayer.subtitle.utils;

public class SubtitleError {

    public int errorCode;
    public String errorMsg;
}
