package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;

import java.util.concurrent.Callable;

/**
 * Stands in for the Alibaba feedback SDK (FeedbackAPI): a plain feedback screen, hosted by
 * FeedbackActivity or by the app's own activity. A send of blank text reports through the error
 * callback; a send of text hands it over (to the log), reports through the leave callback and
 * leaves the screen.
 */
public class FeedbackAPI {
    /** The activity hosting the feedback fragment. */
    public static Activity activity;

    private static Application application;
    private static String appKey;
    private static FeedbackErrorCallback errorCallback;
    private static Callable leaveCallback;
    private static Fragment fragment;

    public static void init(Application app, String key) {
        application = app;
        appKey = key;
    }

    public static void addErrorCallback(FeedbackErrorCallback callback) {
        errorCallback = callback;
    }

    public static void addLeaveCallback(Callable callback) {
        leaveCallback = callback;
    }

    /** Opens the feedback screen. */
    public static void openFeedbackActivity() {
        Intent intent = new Intent(application, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /** The feedback fragment, made once until {@link #cleanFeedbackFragment()}. */
    public static Fragment getFeedbackFragment() {
        if (fragment == null) {
            fragment = new FeedbackFragment();
        }
        return fragment;
    }

    /** The fragment is made here at once, so success runs now; fail runs if success throws. */
    public static void setFeedbackFragment(Callable success, Callable fail) {
        if (!call(success)) {
            call(fail);
        }
    }

    public static void cleanFeedbackFragment() {
        fragment = null;
    }

    public static void cleanActiveActivity() {
        activity = null;
    }

    static void send(String content) {
        if (TextUtils.isEmpty(content.trim())) {
            if (errorCallback != null) {
                errorCallback.onError(activity, "反馈内容不能为空", com.alibaba.sdk.android.feedback.util.ErrorCode.EMPTY_CONTENT);
            }
            return;
        }
        Log.i("FeedbackAPI", "feedback: " + content);
        call(leaveCallback);
        activity.finish();
    }

    private static boolean call(Callable callback) {
        if (callback == null) {
            return false;
        }
        try {
            callback.call();
            return true;
        } catch (Exception e) {
            Log.w("FeedbackAPI", e);
            return false;
        }
    }
}
