package com.lordebex.ttz.share;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 自定义分享框项item
 */
public class CustomerLogo {

	/** 分享面板中用来编转logo的图片对象 */
	public Bitmap logo;
	/** 分享面板下布置文字 */
	public String label;
	/** 点击自定义logo后的回调函数 */
	public View.OnClickListener listener;
	
}
