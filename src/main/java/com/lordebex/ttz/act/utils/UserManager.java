/*
 * Keeps the current user as the single row of a UserInfo table through xUtils DbUtils. getInstance
 * must run before the instance methods, since it creates the static database handle once, with
 * transactions allowed; each call also replaces the stored context. Database errors are reported
 * through ExceptionUtil and swallowed, so getCurrentUser then returns null.
 */
package com.lordebex.ttz.act.utils;

import android.content.Context;

import com.jalviren.androidutils.exception.ExceptionUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.selnenix.core.API.bean.UserInfo;

/**
 * Database user table CRUD
 */
public class UserManager {

    private static UserManager manager = new UserManager();
    private static DbUtils db;
    private static Context mContext;

    private UserManager() {

    }

    public static UserManager getInstance(final Context context) {
        mContext = context;
        if(db == null){
            db = DbUtils.create(mContext);
            db.configAllowTransaction(true);
        }
        return manager;
    }

    public UserInfo getCurrentUser() {
        UserInfo user = null;
        try {
            user = db.findFirst(UserInfo.class);
        } catch (DbException e) {
            ExceptionUtil.showException(e);
        }
        return user;
    }

    public void setCurrentUser(UserInfo user) {
        // Clearing first leaves the saved user as the only row that findFirst in getCurrentUser
        // can return.
        clear();
        try {
            db.save(user);
        } catch (DbException e) {
            ExceptionUtil.showException(e);
        }
    }

    public void clear() {
        try {
            db.deleteAll(UserInfo.class);
        } catch (DbException e) {
            ExceptionUtil.showException(e);
        }
    }

}
