package com.lordebex.ttz.share;

import cn.sharesdk.framework.Platform;

/**
 * 実装プラットフォーム個人の属性
 * 例⇔WeChatモーメントWechatMomentsを実現して下さい。画像、表題、テキスト、タイトルURL,URLのみ設定可能
 */
public interface ShareContentCustomizeCallback {
	
	/**
	 * shareシェア時の内容を設定コールバック
	 * @param platform	分享的平台
	 * @param paramsToShare	分享的各种属性
	 */
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
	
}
