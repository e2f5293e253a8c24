/*
 * Client for account calls: login, user info, menu, sign-in coins, version check, push token,
 * payment info and home popup data. Each method builds the matching request object, copies any
 * arguments into its fields, and hands it to the inherited request call with the response class
 * the listener receives. getInstance keeps one shared object for all callers.
 */
package com.selnenix.core.API;

import android.content.Context;

import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.base.BaseAPI;
import com.selnenix.core.API.req.CheckVersionReq;
import com.selnenix.core.API.req.CoverInfoReq;
import com.selnenix.core.API.req.GetUserInfoReq;
import com.selnenix.core.API.req.LoginReq;
import com.selnenix.core.API.req.MenuReq;
import com.selnenix.core.API.req.PostTokenReq;
import com.selnenix.core.API.req.SingReq;
import com.selnenix.core.API.req.TencentPayReq;
import com.selnenix.core.API.resp.CheckVersionResp;
import com.selnenix.core.API.resp.CoverInfoResp;
import com.selnenix.core.API.resp.MenuResp;
import com.selnenix.core.API.resp.PayinfoResp;
import com.selnenix.core.API.resp.PostTokenResp;
import com.selnenix.core.API.resp.SingResp;
import com.selnenix.core.API.resp.UserInfoResp;

/**
 * 用户 账户类接口
 */
public class UserAPI extends BaseAPI {

    private static UserAPI instance;

    public UserAPI (Context context) {
        super(context);
    }

    /**
     * Creates the shared instance lazily. Every later call returns that same object after
     * replacing its context with the one given.
     */
    public static UserAPI getInstance (Context context) {
        if (instance == null) {
            instance = new UserAPI(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * 登录
     */
    public void login (LoginReq req, APIListener<UserInfoResp> apiListener) {
        // Login answers with the same UserInfoResp type that getUserinfo returns.
        request(req, apiListener, UserInfoResp.class);
    }

    //获取服务器中的menu配置
    public void getmenu(APIListener<MenuResp> apiListener){
        MenuReq menuReq = new MenuReq();
        request(menuReq, apiListener,MenuResp.class);
    }

    //签到领听币
    public void singtogetcoin(int type,APIListener<SingResp> apiListener){
        SingReq singReq = new SingReq();
        request(singReq,apiListener,SingResp.class);
    }

    // 获取用户信息
    public void getUserinfo(APIListener<UserInfoResp> apiListener){
        GetUserInfoReq getUserInfoReq = new GetUserInfoReq();
        request(getUserInfoReq,apiListener,UserInfoResp.class);
    }

    //获取服务器中的最新版本信息
    public void getVersion(String version,APIListener<CheckVersionResp> apiListener){
        CheckVersionReq req = new CheckVersionReq();
        // The caller's version string is the only field filled in before sending.
        req.version = version;
        request(req,apiListener,CheckVersionResp.class);
    }
    public void postToken(String token,String device,APIListener<PostTokenResp> apiListener){
        PostTokenReq req = new PostTokenReq();
        // Token and device id go out together in one request, and the device argument lands in the
        // device_id field.
        req.token = token;
        req.device_id = device;
        request(req,apiListener,PostTokenResp.class);
    }

     //支付获取payinfo
    public void getPayInfo (String order_id,String paytype,APIListener<PayinfoResp> listener) {
        TencentPayReq req = new TencentPayReq();
        req.order_id = order_id;
        // The pay type string is stored in the request's app field, next to the order id.
        req.app = paytype;
        request(req, listener, PayinfoResp.class);
    }

    /**
     * 首页 弹窗 模块
     * @param listener apiListener
     */
    public void getCoverInfo (APIListener<CoverInfoResp> listener) {
        CoverInfoReq req = new CoverInfoReq();
        request(req,listener, CoverInfoResp.class);
    }
}
