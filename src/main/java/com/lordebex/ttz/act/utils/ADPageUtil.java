/*
 * Runs the startup splash and advertisement overlay inside a MainActivity. It first shows a
 * bundled splash image. It then fetches the current splash and ad description from SplashAPI,
 * caches it, and downloads the ad image to a file named by the MD5 of its URL. The ad is shown
 * only when the cached description and that local file both exist, and a five-second countdown
 * then hides the overlay and recycles its bitmaps. Callers invoke start() once, then
 * onDataLoadComplete() when the home data is ready. A tap on the countdown, or on an ad with a
 * link, ends the flow early.
 */
package com.lordebex.ttz.act.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalviren.androidutils.Animation.AnimationFactory;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.ImageUtil;
import com.jalviren.androidutils.MD5;
import com.jalviren.androidutils.StringUtil;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.ViewUtils.ViewSizeHelper;
import com.jalviren.androidutils.equipment.DisplayUtil;
import com.jalviren.androidutils.exception.ExceptionUtil;
import com.jalviren.androidutils.pool.ThreadPool;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.views.CircleTextProgressbar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selnenix.core.API.SplashAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.bean.Splash;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.resp.SplashResp;
import com.garmero.android.R;

import java.io.File;

public class ADPageUtil implements View.OnClickListener {

    /**
     * Shared instance, replaced whenever a different MainActivity asks, so it always belongs to
     * the activity passed most recently.
     */
    private static ADPageUtil instance;
    private MainActivity context;
    private RelativeLayout adLayout;
    private View adBottomView;
    private ImageView adIV;
    private ImageView shiftIV;

    private String TAG = "AD";

    private Bitmap adBMP;
    private Bitmap shiftBMP;

    private CircleTextProgressbar adTimeleftPB;
    private final long MAX_AD_SHOW_TIME = 5000L;
    /**
     * Remaining display time in milliseconds that drives the ring's percentage; it starts at
     * MAX_AD_SHOW_TIME and is only ever decreased.
     */
    long left = MAX_AD_SHOW_TIME;

    /**
     * Each MainActivity gets its own instance; calls from the same activity return it.
     */
    public static ADPageUtil getInstance(MainActivity c) {
        // Activities are compared by identity, so a new activity gets fresh isLaunched and
        // countdown state.
        if (instance == null || instance.context != c) {
            instance = new ADPageUtil(c);
        }
        return instance;
    }

    private ADPageUtil(MainActivity c) {
        this.context = c;
        init();
    }

    /**
     * Binds views by id from the activity's current layout, so its content view must already be
     * set before getInstance is called. It then registers this object as the click listener for
     * the ad image, the bottom view and the countdown ring.
     */
    private void init() {
        this.adLayout = (RelativeLayout) findViewById(R.id.shiftlayoutparent);

        this.adBottomView = findViewById(R.id.ad_bottom);
        this.adIV = (ImageView) findViewById(R.id.ad_iv);

        adBottomView.setClickable(true);
        adBottomView.setOnClickListener(this);


        this.adIV.setClickable(true);
        this.adIV.setOnClickListener(this);

        this.shiftIV = (ImageView) findViewById(R.id.shiftIV);
        this.shiftBMP = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_splash_screen);
        this.shiftIV.setImageBitmap(shiftBMP);


        // Lifts the splash image by the status bar height.
        ViewSizeHelper.getInstance(context).marginBottom(shiftIV, DisplayUtil.getInstance(context).getStatusBarHeight());

        this.adTimeleftPB = (CircleTextProgressbar) findViewById(R.id.ad_timeleft_p);
        {

            adTimeleftPB.setProgressType(CircleTextProgressbar.ProgressType.COUNT);// 设置显示倒计时
            // The ring counts down over the same five seconds the background loop below takes.
            adTimeleftPB.setTimeMillis(MAX_AD_SHOW_TIME);
            adTimeleftPB.setOutLineColor(Color.parseColor("#AA232323"));
            adTimeleftPB.setInCircleColor(Color.parseColor("#AA232323"));
            adTimeleftPB.setProgressColor(Color.WHITE);
            adTimeleftPB.setProgressLineWidth(3);
            adTimeleftPB.setOnClickListener(this);
        }
    }

    /**
     * Ids are resolved against the owning activity, not against a separately inflated view.
     */
    private View findViewById(int id) {
        return this.context.findViewById(id);
    }

    public boolean isLaunched = false;

    // 广告页的调用
    public void start() {
        // The flag makes start() run only once per instance, so repeated calls neither re-show the
        // layout nor re-request the splash.
        if(!isLaunched) {
            isLaunched = true;

            adLayout.setVisibility(View.VISIBLE);

            // 刷新广告
            updateAD();
        }
    }

    // 显示广告
    private void showAD() {
        // Nothing happens unless a cached ad with a matching local file exists; onDataLoadComplete
        // handles the other case.
        if(isADCached()) {
            adTimeleftPB.start();
            adIV.setVisibility(View.VISIBLE);
            adBottomView.setVisibility(View.VISIBLE);
            adBMP = getAdBMP();
            // If the file cannot be decoded, the whole overlay is torn down instead of showing an
            // empty ad.
            if(adBMP == null) {
                stop();
                return;
            }
            int screenWidth = DisplayUtil.getInstance(context).getWidth();

            // Fits the ad to the full screen width while keeping its aspect ratio. For example, a
            // 1080x1620 image on a 720-pixel-wide screen becomes 720x1080, since 1620*720/1080 =
            // 1080; the multiplication comes before the integer division.
            ViewSizeHelper.getInstance(context).setSize(adIV, screenWidth, (adBMP.getHeight() * screenWidth) / adBMP.getWidth());
            adIV.setImageBitmap(adBMP);
            shiftIV.setVisibility(View.GONE);

            ThreadPool.threadPool(new Runnable() {
                @Override
                public void run() {
                    // 500 ticks of 10 ms add up to about 5000 ms. Each tick is posted to the UI
                    // thread, so left is only changed there.
                    for(long run = 0;run<500;run++) {
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Percentage of time remaining; for example, left = 2500 gives
                                // 100*2500/5000 = 50.
                                long p = (100 * left) / MAX_AD_SHOW_TIME;
                                adTimeleftPB.setProgress((int)p);
                                left -= 10; // 现在的方式不精确
                                LogCat.d("left", "left=" + left);
                            }
                        });
                        ThreadPool.sleep(10);
                    }
                    // After the last tick the ring is forced to zero and the overlay is closed on
                    // the UI thread.
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adTimeleftPB.setProgress(0);
                            stop();
                        }
                    });
                }
            });
        }
    }


    // 隐藏广告shiftIV、adLayout的动画
    private Animation getHiddenAnim() {
        // Called for its effect of preparing the static animationHid. The same shared Animation
        // object is reconfigured and returned on every call.
        AnimationFactory.getInstance(context);
        Animation endAnim = AnimationFactory.animationHid;
        endAnim.setFillAfter(true);
        endAnim.setDuration(200L);
        return endAnim;
    }

    // 隐藏闪屏
    private void hiddenShiftIV() {
        // The visibility check keeps the fade from running a second time.
        if(shiftIV.getVisibility() == View.VISIBLE) {
            shiftIV.startAnimation(getHiddenAnim());
            shiftIV.setVisibility(View.GONE);
        }
    }

    // 隐藏广告布局
    private void hiddenADLayout() {
        // The visibility check makes repeat calls to stop() skip the hide; removeAllViews then
        // drops the ad image, ring and splash children from the layout.
        if(adLayout.getVisibility() == View.VISIBLE) {
            adLayout.startAnimation(getHiddenAnim());
            adLayout.setVisibility(View.GONE);
            adLayout.removeAllViews();
        }
    }

    // 首页数据加载完成
    public void onDataLoadComplete() {
        hiddenShiftIV();
        // With no usable cached ad, the overlay closes as soon as the splash is hidden.
        if(isADCached()) {
            showAD();
        }else {
            stop();
        }
    }

    /**
     * 停止广告类流程
     * 1、隐藏广告层
     * 2、释放资源
     */
    private void stop() {
        // stop() can be reached several times, from the countdown end and from taps. Later calls
        // skip the hide and, through the isRecycled checks, the recycling.
        hiddenADLayout();
        destroy();
    }

    private void destroy() {
        try {
            // The views are detached from their bitmaps before those bitmaps are recycled below.
            this.adIV.setImageBitmap(null);
            this.shiftIV.setImageBitmap(null);
            if(adBMP != null && !adBMP.isRecycled()) {
                adBMP.recycle();
            }
            if(shiftBMP != null && !shiftBMP.isRecycled()) {
                shiftBMP.recycle();
            }
        }catch(Exception ignored) {
        }
    }


    @Override
    public void onClick(View v) {
        // A tap on the countdown ring closes at once. Taps on the image or bottom view close only
        // when the cached ad has a non-empty link, which is opened in the activity.
        if(v.getId() == R.id.ad_timeleft_p) {
            stop();
        }else {
            Splash sp = getCachedSplash();
            if(sp != null && sp.getAd() != null) {
                if (!StringUtil.isEmptyOrNull(sp.getAd().getLink())) { // 仅拦截允许跳转的广告
                    context.loadUrl(sp.getAd().getLink());
                    stop();
                    return;
                }
            }
        }

    }

    // 刷新广告
    private void updateAD() {
        LogCat.d(TAG, "开始更新plash");
        // The request is asynchronous. On success the cache is overwritten first, then the image
        // is downloaded, so isADCached stays false until the file lands. If onDataLoadComplete
        // runs before the download finishes, a new ad waits for a later launch.
        SplashAPI.getInstance(context).getSplash(new APIListener<SplashResp>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(SplashResp result) {
                LogCat.d(TAG, "splash 读取成功");
                Splash splash = result.getInfo();

                updateADCache(splash);
                downloadImage(splash);
            }

            @Override
            public void onFail(ApiException e) {
                // On failure the cache is left untouched, so an earlier cached ad can still be
                // shown.
                ExceptionUtil.showException(TAG, e);
            }
        });
    }

    // 获取广告图片
    private void downloadImage(final Splash splash) {
        if(splash == null || splash.getAd() == null) return; // 没有广告，取消下载
        if(StringUtil.isEmptyOrNull(splash.getAd().getImage())) return; // 没有广告图片，取消下载

        LogCat.d(TAG, "当前广告图片：" + splash.getAd().getImage());
        String imageURL = splash.getAd().getImage();
        final String localImagePath = getLocalImagePath(imageURL);
        // 检测是否已经下载
        if(localImagePath.equals(splash.getAd().getLocalPath()) && getLocalImageFile(imageURL).exists()) {
            // 已经下载
            LogCat.d(TAG, "广告图片已经下载");
        }else {
            // 未下载或者已经改变
            LogCat.d(TAG, "广告图片已经未下载或已经改变");
            HttpUtils httpUtils = new HttpUtils();
            LogCat.d(TAG, "开始下载 " + imageURL);
            // The download is written straight to the cache path that isADCached later checks.
            httpUtils.download(imageURL, localImagePath, false, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    LogCat.d(TAG, "图片下载完毕: " + localImagePath);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Only the dimensions are read first, so a large image is not fully decoded
                    // just to measure it.
                    opts.inJustDecodeBounds = true;
                    try {
                        BitmapFactory.decodeFile(localImagePath, opts);
                        int adImageOriginalHeight = opts.outHeight;
                        int adImageOriginalWidth = opts.outWidth;

                        // 图片限制大小
                        if(adImageOriginalWidth > 1080) {
                            LogCat.d(TAG, "图片压缩");
                            ImageUtil.imageZip(localImagePath, 1080, 100);

                            // 重新读取图片，检测长度
                            Bitmap image = BitmapFactory.decodeFile(localImagePath);
                            int screenHeight = DisplayUtil.getInstance(context).getHeight() - DisplayUtil.getInstance(context).getStatusBarHeight();
                            if (screenHeight < image.getHeight()) {
                                Bitmap adImageCrop = BitmapUtil.cropBitmap(image, 0, 0, image.getWidth(), screenHeight);
                                BitmapUtil.saveBitmap(adImageCrop, localImagePath);
                                image.recycle();
                                adImageCrop.recycle();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ExceptionUtil.showException(TAG, e);
                }
            });
        }
    }

    // 更新广告缓存
    public void updateADCache(Splash ad) {
        // The local path is recorded before saving so that isADCached can match it. A null or
        // ad-less splash clears the cache, so no ad is shown afterwards.
        if(ad != null && ad.getAd() != null) {
            ad.getAd().setLocalPath(getLocalImagePath(ad.getAd().getImage()));
            CacheManager.splashCache.set(context, ad);
            return;
        }
        CacheManager.splashCache.set(context, null);
    }

    // 探测广告是否已经缓存
    private boolean isADCached() {
        Splash splash = getCachedSplash();
        if(splash != null) {
            String imagePath = splash.getAd().getImage();
            File imageFile = getLocalImageFile(imagePath);
            LogCat.d(TAG, "localImageFile=" + imageFile.getPath() + " " +imageFile.exists());
            LogCat.d(TAG, "splash.getAd().getLocalPath()=" + splash.getAd().getLocalPath());
            // Both the file's existence and an exact match with the recorded path are required.
            if(imageFile.exists() && imageFile.getPath().equals(splash.getAd().getLocalPath())) {
                return true;
            }
            LogCat.d(TAG, "splash存在 图片没下载完毕");
        }
        LogCat.d(TAG, "splash不存在");
        return false;
    }

    private String getLocalImagePath(String imageURL) {
        // The file name is the MD5 of the URL plus ".png", whatever the real format. A new image
        // URL therefore maps to a new file and triggers a fresh download.
        String md5Image = MD5.encrypt(imageURL) + ".png";
        return context.getImageCachePath() + md5Image;
    }

    private File getLocalImageFile(String imageURL) {
        return new File(getLocalImagePath(imageURL));
    }

    // 读取缓存中的广告信息
    private Splash getCachedSplash() {
        return CacheManager.splashCache.get(context);
    }

    // 获取广告图片
    private Bitmap getAdBMP() {
        // Decodes the cached file at full size; returns null when there is no cached splash or no
        // file.
        Splash splash = getCachedSplash();
        if(splash != null) {
            File imageFile = getLocalImageFile(splash.getAd().getImage());
            if (imageFile.exists()) {
                return BitmapFactory.decodeFile(imageFile.getPath());
            }
        }
        return null;
    }
}
