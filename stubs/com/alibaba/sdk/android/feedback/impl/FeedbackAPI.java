/*
 * Stand-in for the Alibaba feedback SDK (not served by a registry): a plain feedback screen of its
 * own (FeedbackActivity) that keeps what the user leaves in memory; the unread count is the feedback
 * left since the screen was last opened. "activity" follows the activity in front once init ran.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackAPI {
    public static Activity activity;
    private static Application app;
    private static JSONObject extInfo;
    private static final List<String> feedbacks = new ArrayList<>();
    private static int unread;

    private FeedbackAPI() {
    }

    public static void init(Application application, String appKey, String appSecret) {
        if (app == application) return;
        app = application;
        activity = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) { activity = a; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { activity = a; }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            public void onActivityDestroyed(Activity a) { if (activity == a) activity = null; }
        });
    }

    public static void setAppExtInfo(JSONObject info) {
        extInfo = info;
    }

    public static void openFeedbackActivity() {
        Context context = activity != null ? activity : app;
        if (context == null) {
            Log.w("FeedbackAPI", "feedback is unavailable: FeedbackAPI.init was not called");
            return;
        }
        unread = 0;
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (app == null) callback.onError(-1, "FeedbackAPI.init was not called");
        else callback.onSuccess(unread);
    }

    static synchronized void leave(String text) {
        feedbacks.add(extInfo == null ? text : text + " " + extInfo);
        unread++;
    }

    static synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }
}
