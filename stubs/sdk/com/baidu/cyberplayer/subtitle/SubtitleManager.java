// Stand-in for the Baidu cyberplayer SDK (com.baidu.cyberplayer.subtitle): the player's subtitles
// (none are loaded, so no error is ever reported).
package com.baidu.cyberplayer.subtitle;

public class SubtitleManager {
}
