// Stand-in for the Baidu cyberplayer SDK (com.baidu.cyberplayer.subtitle.utils): subtitle errors.
package com.baidu.cyberplayer.subtitle.utils;

public interface SubtitleErrorCallback {

    void onSubtitleError(SubtitleError error);
}
