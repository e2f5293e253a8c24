package com.zennora.analytics.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennora.analytics.WkAnalyticsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Session Manager
 */
public class SessionManager {

	//单例模式SessionManager实例
    private static SessionManager instance;

    //current session ID
    private String sessionId;
    //session timeout, default is 30s
    private long sessionTimeout = 30 * 1000L;
    //current running activity count
    private int activityCount;
    //flag: enable tracking activity duration
    private boolean activityDurationTracking = true;
    //to keep tracking whether app is still active or not
    private ScheduledExecutorService scheduler;

    //Android4.0以上系统需要实现的回调接口
    private ActivityLifecycleCallbacks lifecycleCallbacks;
    private Application application;

    //current application context
    private Context mContext;

    //一次session可能包含多次page的load and unload，下列变量用于事件上报
    private String currentPage;

    /**
     * Notified in registration order; addListener ignores a listener that is already present.
     */
    private ArrayList<SessionListener> listeners = new ArrayList<SessionListener>();

    private SessionManager() {

    }

    public static SessionManager getInstance() {
        if (null == instance) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Init SessionManager
     *
     * @param application Application
     */
    public void init(Application application) {
        this.application = application;
        this.mContext = application.getApplicationContext();

        // From API 14 the lifecycle callbacks drive resume and pause, and onResume/onPause do
        // nothing. Below it, each activity must call them itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (null == lifecycleCallbacks) {
                lifecycleCallbacks = new ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        handleResume(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        handlePause(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity,
                            Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                };
            }
            this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Teardown SessionManager
     *
     * @param context Context
     */
    public void teardown(Context context) {
        // The open page is closed first, so its end event is logged before the session end event.
        if(!TextUtils.isEmpty(currentPage)) {
			onPageEnd(currentPage);
		}
		// A pending session end task is cancelled, so it cannot log a second session end event.
		if (null!=scheduler && !scheduler.isShutdown()) {
			scheduler.shutdownNow();
			scheduler = null;
		}
		// The next init registers the callbacks again, so they stay registered once.
		if (null != lifecycleCallbacks) {
			application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
		}
		endSession();
    }

    /**
     * Get current session ID
     *
     * @return current session ID
     */
    public synchronized String getSessionId() {
        // Null before the first session, and empty after endSession.
        return sessionId;
    }

    /**
     * Set session timeout in milliseconds
     *
     * @param timeout milliseconds
     */
    public synchronized void setSessionTimeout(long timeout) {
        this.sessionTimeout = timeout;
    }

    /**
     * Enable or disable activity duration tracking
     *
     * @param enabled enabled
     */
    public synchronized void openActivityDurationTrack(boolean enabled) {
        this.activityDurationTracking = enabled;
    }


    /**
     * should be called on every Activity on pause method
     *
     * @param context Activity
     */
    public synchronized void onPause(Activity context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            handlePause(context);
        }
    }

    /**
     * should be called on every Activity on resume method
     *
     * @param context Activity
     */
    public synchronized void onResume(Activity context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            handleResume(context);
        }
    }

    public synchronized void onPageStart(String pageName) {
			HashMap<String, String> map = new HashMap<>();
			map.put("page", pageName);
			if(!TextUtils.isEmpty(currentPage)) {
				map.put("pre", currentPage);
			}
			// This page becomes "pre" for the next one. The first page after endSession has no
			// "pre", because endSession clears currentPage.
			currentPage = pageName;
			WkAnalyticsAgent.onEvent("pages", map);
    }
    
    public synchronized void onPageEnd(String pageName) {
	        HashMap<String, String> map = new HashMap<>();
	        map.put("page", pageName);
			WkAnalyticsAgent.onEvent("pagee", map);
	}
    
    private synchronized void handleResume(Activity activity) {
        // if there is no current session, start one
        if (TextUtils.isEmpty(sessionId)) {
            startSession();
        }

        activityCount++;

        // disable scheduler to make sure session will not be ended
        if (null!=scheduler && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
            scheduler = null;
        }

        // track activity duration
        if (activityDurationTracking) {
        	String name = activity.getLocalClassName();
            // Keeps the text after the last dot, e.g. "ui.MainActivity" -> "MainActivity". With no
            // dot, lastIndexOf gives -1 and the whole name is kept.
            onPageStart(name.substring(name.lastIndexOf(".") + 1));
        }
    }

    private void handlePause(Activity activity) {
        activityCount--;

        //if none activity running, start session end scheduler
        if (activityCount<=0) {
            scheduleSessionEnd();
        }

        if (activityDurationTracking) {
        	String name = activity.getLocalClassName();
			onPageEnd(name.substring(name.lastIndexOf(".") + 1));
        }
    }

	private void startSession() {
		// A random UUID with its four dashes removed gives 32 hex characters. Listeners are told
		// before the session start event is logged.
		this.sessionId = UUID.randomUUID().toString().replace("-", "");
		notifyListeners();

		WkAnalyticsAgent.onEvent("sessions");
	}

    /**
     * 如果 sessionTimeout 时间内没有启动新页面，session 生命周期就结束了
     */
    private void scheduleSessionEnd() {
        //reset activity count
        activityCount = 0;

        // Kill all pending session end task first
        if (null!=scheduler && !scheduler.isShutdown()) {
            // Only one end task may be pending, so an earlier one is cancelled and its thread shut
            // down first.
            scheduler.shutdownNow();
            scheduler = null;
        }

        // Start a session end task, and execute it after timeout time
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Runs after sessionTimeout ms (default 30,000 = 30 s). A timeout set later applies only
        // to end tasks scheduled after the change.
        scheduler.schedule(new SessionEndTask(this), sessionTimeout, TimeUnit.MILLISECONDS);
    }
    
    /**
     * Clears to empty rather than null. Listeners are not notified here.
     */
    final void endSession() {
    	WkAnalyticsAgent.onEvent("sessione");
    	
        sessionId = "";
        currentPage = "";
    }

	public void addListener(SessionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyListeners() {
        for (SessionListener listener : listeners) {
        	listener.onSessionChanged(sessionId);
        }
    }
}
