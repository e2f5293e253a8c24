/*
 * Static helpers that each start one screen of the app through StartActivityHelper, choosing for
 * it a transition, a request code or an intent extra. Callers pass the current activity, which
 * serves as the starting point for every launch.
 */
package com.lordebex.ttz.act.entry;

import android.app.Activity;
import android.content.Intent;

import com.lordebex.ttz.act.AboutShiftActivity;
import com.lordebex.ttz.act.BrowseImageActivity;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.PayActivity;
import com.lordebex.ttz.act.PersonalActivity;
import com.lordebex.ttz.act.PhotoGetActivity;
import com.lordebex.ttz.act.UrlPageActivity;
import com.lordebex.ttz.act.UserLoginActivity;
import com.lordebex.ttz.act.utils.StartActivityHelper;

public class MainActivityEntry {

    /**
     * 启动登录界面
     *
     * @param activity
     */
    public static void toUserLoginActivity(Activity activity,boolean withAnim) {
        // withAnim true fades the login screen in; false opens it with OPEN_NONE.
        if(withAnim) {
            StartActivityHelper.toActivity(activity, UserLoginActivity.class,StartActivityHelper.OPEN_FADE);
        }else{
            StartActivityHelper.toActivity(activity, UserLoginActivity.class,StartActivityHelper.OPEN_NONE);
        }
    }

    /**
     * 启动第三账号登录界面
     *
     * @param activity
     */
    public static void toPhoneNumberLogin(Activity activity, String appid) {
        // Started for a result with request code 23, so the caller's onActivityResult must check
        // that code to read the result.
        StartActivityHelper.toActivityForResult(activity, UrlPageActivity.class, 23);
    }


    /**
     * 启动图片获取界面
     *
     * @param activity
     */
    public static void toPhotogetActivity(Activity activity) {
        // The result comes back to the calling activity under request code 4156465, which its
        // onActivityResult must match.
        StartActivityHelper.toActivityForResult(activity, PhotoGetActivity.class, 4156465);
    }


    /**
     * 启动图片浏览界面
     *
     * @param activity
     * @param imageurl
     */
    public static void toBrowseImageActivity(Activity activity, String imageurl) {
        Intent intent = new Intent();
        // The image address travels under the extra key imageUrl, and the browse screen must read
        // it by that exact name.
        intent.putExtra("imageUrl",imageurl);
        StartActivityHelper.toActivity(activity, BrowseImageActivity.class,intent);
    }

    /**
     * 启动关于我们界面
     *
     * @param activity
     */
    public static void toAboutShiftActivity(Activity activity) {
        StartActivityHelper.toActivity(activity, AboutShiftActivity.class);
    }

    /**
     * 启动主界面
     *
     * @param activity
     * @param anim     入场动画选择
     */
    public static void toMainActivity(Activity activity, boolean anim) {
        // anim true zooms the main screen in, false fades it in.
        if (anim) {
            StartActivityHelper.toActivity(activity, MainActivity.class, StartActivityHelper.OPEN_ZOOM);
        } else {
            StartActivityHelper.toActivity(activity, MainActivity.class, StartActivityHelper.OPEN_FADE);
        }
    }

    /**
     * 启动设置界面
     */
    public static void toPersonalActivity(Activity activity) {
        StartActivityHelper.toActivity(activity, PersonalActivity.class);
    }

    /**
     * 启动支付订单
     *
     * @param activity
     * @param orderid  订单的id
     */
    public static void toPayActivity(Activity activity, String orderid) {
        Intent intent = new Intent();
        // The order id travels under the extra key orderid, and the pay screen must read it by
        // that exact name.
        intent.putExtra("orderid", orderid);
        StartActivityHelper.toActivity(activity, PayActivity.class, intent);
    }
}
