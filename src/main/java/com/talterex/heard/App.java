/*
 * Application subclass that builds process-wide state when the process starts. It stores itself as
 * a static singleton, sets up the network client, a preference store, the audio player, a
 * four-thread download manager, the image picker and the patch loader, then restores today's share
 * allowance. The static helpers all go through that singleton, so they depend on onCreate having
 * run first. It keeps the open activities in a list that addActivity, removeActivity and
 * finishAllActivities edit, and it holds the logged-in user and persists that user through the
 * preference store. The static share listener spends the daily allowance and adds the server's
 * reward to the user's balance.
 */
package com.talterex.heard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import bean.User;

import event.BalanceChangedEvent;

import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.widget.GFImageView;
import cn.smssdk.SMSSDK;
import cn.woblog.android.downloader.DownloadService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.audio.player.AudioPlayer;
import com.e.util.DataCache;
import util.DateUtils;
import com.fuqianla.paysdk.FuQianLa;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.zxinsight.Session;

import api.ApiClient;
import api.UserApi;

import log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ui.activities.LoginActivity;

public class App extends Application{
    
    private static final String TAG = App.class.getName();
    
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";

    /**
     * Picker options built by initGalleryFinal; this is null until onCreate has run.
     */
    public static cn.finalteam.galleryfinal.FunctionConfig galleryConfig;


    /**
     * Set in initApp, and every static accessor reads it, so calling one of them before onCreate
     * throws a NullPointerException.
     */
    private static App instance;
    private User user;
    /**
     * Only setUser changes this: it becomes true for a non-null user and false after
     * setUser(null).
     */
    private boolean loggedIn;
    /**
     * Activities appear here in the order addActivity registered them, and finishAllActivities
     * walks the list from its end.
     */
    private List<Activity> activities;
    private long sessionTime;
    private AudioPlayer player;
    private DataCache preferences;
    /**
     * playCount and playIndex start at 0 in initApp and are only stored and returned in this
     * class.
     */
    private int playCount;
    private int playIndex;
    /**
     * Holds only the handle from the most recent scheduleStop call, so cancelScheduledTask can
     * reach that task alone.
     */
    private ScheduledFuture scheduledTask;
    /**
     * A single worker thread, so scheduled stops run one at a time and off the main thread.
     */
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private int sleepMinutes;
    private Handler handler;
    private boolean firstBuy;

    /**
     * Shares left today that still earn a reward; checkDailyReset replaces this value during
     * onCreate.
     */
    private int shareRemaining = 10;


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that instance, the preference store and the player exist before anything
        // in the process calls the static accessors.
        initApp();

        UMShareAPI.get(this);

        PlatformConfig.setWeixin("", "");
        SMSSDK.initSDK(this, "", "");

        com.alibaba.sdk.android.feedback.impl.FeedbackAPI.addErrorCallback(new com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback() {
            @Override
            public void onError(Context context, String s, com.alibaba.sdk.android.feedback.util.ErrorCode action) {
            }
        });
        com.alibaba.sdk.android.feedback.impl.FeedbackAPI.addLeaveCallback(new Callable() {
            @Override
            public Object call() throws Exception {
                return null;
            }
        });
        com.alibaba.sdk.android.feedback.impl.FeedbackAPI.init(this, "");

    }

    @Override
    public void onTerminate() {
        player.release();
        super.onTerminate();

    }

    public static App getInstance() {
        return instance;
    }

    private void initApp() {
        instance = this;
        loggedIn = false;

        activities = new ArrayList<>();

        ApiClient.getInstance().init(this, 50 * 1024);

        // The store must exist before the firstBuy read and checkDailyReset below, because both
        // read from it.
        preferences = new DataCache(this);

        FuQianLa.getInstance().init(this);
        player = AudioPlayer.getInstance();
        cn.woblog.android.downloader.config.Config downloadConfig = new cn.woblog.android.downloader.config.Config();
        downloadConfig.setDownloadThread(4);
        DownloadService.getDownloadManager(this, downloadConfig);
        preferences.setEnabled(true);
        // Restores the flag that setFirstBuy persists across launches.
        firstBuy = preferences.get("firstBuy", boolean.class);
        playCount = 0;
        playIndex = 0;
        sleepMinutes = 0;

        initGalleryFinal();
        Session.setAutoSession(this);

        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);

        // Reads the preference store, so this call must stay after the store is created.
        checkDailyReset();

        // Gives the patch manager the installed version name from getAppVersion and initializes
        // it; the patch query on the next statement is made only after initialize.
        SophixManager.getInstance().setContext(this)
                .setAppVersion(getAppVersion(this))
                .setAesKey(null)
                .setEnableDebug(false)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.e("", "补丁加载成功");
                        } else if (code == 13) {
                            Log.e("", "" + info);
                        }
                    }
                }).initialize();
        SophixManager.getInstance().queryAndLoadNewPatch();
    }


    /**
     * Returns "1.0" if the package lookup throws any exception, so the caller always receives a
     * result instead of an exception.
     */
    public static String getAppVersion(android.content.Context context) {
        String versionName = "1.0";
        try {
            android.content.pm.PackageManager manager = context.getPackageManager();
            android.content.pm.PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Formats the stored date and today with the same pattern and compares the two strings, so the
     * allowance resets whenever the formatted day changes. If both format alike, the saved count
     * is reloaded; if they differ, the count goes back to 10 and today is stored. The result is
     * written back in every branch.
     */
    private void checkDailyReset() {
        Date lastDay = preferences.get("lastDay", Date.class);
        // First launch: no day is stored yet, so the full allowance applies and today is recorded.
        if (lastDay == null) {
            shareRemaining = 10;
            preferences.put("lastDay",new Date());
        } else {
            String last = DateUtils.format(lastDay, DateUtils.Format.YYYY_MM_DD_EN);
            String now = DateUtils.format(new Date(),DateUtils.Format.YYYY_MM_DD_EN);
            if (!last.equals(now)) {
                shareRemaining = 10;
                preferences.put("lastDay",new Date());
            } else {
                // Same day: restores the count that decrementShareRemaining saved.
                shareRemaining = preferences.get("shareRemaining", int.class);
            }
        }
        // Written in every branch so that after startup the stored count matches the field.
        preferences.put("shareRemaining", shareRemaining);
    }
    
    /**
     * Builds the picker options with camera, edit, square crop, rotate and preview turned on, and
     * keeps them in galleryConfig. It then hands GalleryFinal a loader that shows each image
     * through Glide with full disk caching and the default head image as the placeholder.
     */
    private void initGalleryFinal() {
        ThemeConfig theme = ThemeConfig.DARK;

        galleryConfig = new cn.finalteam.galleryfinal.FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true).build();

        cn.finalteam.galleryfinal.GalleryFinal.init(new cn.finalteam.galleryfinal.CoreConfig.Builder(this, new cn.finalteam.galleryfinal.ImageLoader() {


            @Override
            public void displayImage(Activity activity, String url, GFImageView photoView, Drawable drawable, int width, int height) {
                Glide.with(activity)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_head)
                        .into(photoView);
                Logger.debug(url);
            }

            @Override
            public void clearMemoryCache() {
            }
        }, theme)
                .setFunctionConfig(galleryConfig)
                .build());
    }
    
    /**
     * Returns the singleton's application context, which outlives any activity, so callbacks such
     * as the share listener can show toasts with it.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static void removeActivity(Activity activity) {
        instance.activities.remove(activity);
    }

    public static void addActivity(Activity activity) {
        instance.activities.add(activity);
    }

    /**
     * Walks from the last index down so that remove(i) never shifts entries not yet visited; the
     * list ends empty, null entries included.
     */
    public static void finishAllActivities() {
        for (int i = instance.activities.size() - 1; i >= 0; i--) {
            Activity activity = instance.activities.get(i);
            if (activity != null) {
                activity.finish();
            }
            instance.activities.remove(i);
        }
    }

    /**
     * Finishes every tracked activity, then starts the package's launch activity in a fresh task.
     * NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK drops
     * any task that is left.
     */
    public static void restartApp() {
        App.getInstance().finishAllActivities();
        Intent i = App.getInstance().getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(App.getInstance().getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        App.getInstance().startActivity(i);
    }

    /**
     * Reads the installed version name; on NameNotFoundException the initial value is returned
     * instead.
     */
    public String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Builds a new map on each call with the same entries as getRequestParams, reaching the
     * version through the singleton.
     */
    public static Map<String, String> getShareParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appid", "");
        params.put("", getInstance().getVersionName());
        return params;
    }


    public static boolean isLoggedIn() {
        return getInstance().loggedIn;
    }

    public User getCurrentUser() {
        return user;
    }

    /**
     * A null user logs out and clears the stored copy. A non-null user marks the session as logged
     * in and persists it under the "user" key, replacing any earlier user.
     */
    public void setUser(User user) {
        if (user == null) {
            loggedIn = false;
            clearUser();
        } else {
            loggedIn = true;
            this.user = user;
            preferences.put("user",user);
        }
    }

    /**
     * Writes the in-memory user again after its fields change, so the stored copy stays current.
     */
    public void saveUser() {
        preferences.put("user",user);
    }


    /**
     * Does nothing when no user is held. loggedIn is not touched here; only setUser(null) resets
     * it.
     */
    public void clearUser() {
        if (user != null) {
            preferences.put("user", null);
            user = null;
        }

    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }


    public long getSessionTime() {
        return sessionTime;
    }

    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appid", "");
        params.put("", getVersionName());
        return params;
    }

    public static void startLogin(boolean setResult) {
        LoginActivity.startWithBack(getInstance(),setResult);
    }

    public void startLoginFrom(boolean setResult) {
        LoginActivity.startWithBack(this,setResult);
    }

    public AudioPlayer getPlayer() {
        return player;
    }

    public int getPlayCount() {
        return playCount;
    }


    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }


    public int getPlayIndex() {
        return playIndex;
    }


    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    /**
     * Schedules player.stop() on the executor thread after the given number of minutes. For
     * example, scheduleStop(30) stops playback 30 minutes later unless cancelScheduledTask runs
     * first.
     */
    public void scheduleStop(long minutesToStop) {
        scheduledTask = executor.schedule(new Runnable() {
            @Override
            public void run() {
                player.stop();
            }
        },minutesToStop, TimeUnit.MINUTES);
    }

    /**
     * Cancels the latest scheduled stop if it is not cancelled already; passing true interrupts
     * the stop if it is running at that moment.
     */
    public void cancelScheduledTask() {
        if (scheduledTask != null && !scheduledTask.isCancelled()) {
            scheduledTask.cancel(true);
        }
    }

    /**
     * Only stored and returned here; scheduleStop neither reads nor sets it.
     */
    public int getSleepMinutes() {
        return sleepMinutes;
    }

    public void setSleepMinutes(int sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    public  boolean isFirstBuy() {
        return firstBuy;
    }

    /**
     * Persists the flag so that initApp restores it at the next launch.
     */
    public void setFirstBuy(boolean firstBuy) {
        this.firstBuy = firstBuy;
        preferences.put("firstBuy",firstBuy);
    }


    public int getShareRemaining() {
        return shareRemaining;
    }

    /**
     * Saves after each decrement so that a restart on the same day resumes from the lower count in
     * checkDailyReset.
     */
    public void decrementShareRemaining() {
        shareRemaining--;
        preferences.put("shareRemaining", shareRemaining);
    }


    /**
     * When a share succeeds and today's allowance is above zero, it reports the share to the
     * server with 1 for SHARE_MEDIA.WEIXIN_CIRCLE and 0 for any other platform. The Integer reward
     * is added to the current user's balance, the allowance drops by one, and a
     * BalanceChangedEvent is posted on the default EventBus. When the allowance is zero it only
     * shows a toast.
     */
    public static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            // Skips all work if the listener fires before onCreate has set instance.
            if (instance != null) {
                if (instance.getShareRemaining() > 0) {
                    UserApi.share(platform == com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE ? 1 : 0, new ApiClient.ResultCallback() {
                        @Override
                        public void onFailure(String message) {
                            Toast.makeText(getAppContext(), message,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Object data) {
                            instance.getCurrentUser().setBalance(instance.getCurrentUser().getBalance()+ (Integer) data);
                            instance.decrementShareRemaining();
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BalanceChangedEvent());
                            Toast.makeText(getAppContext(),"分享成功，获得" + (Integer) data +"",Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(getAppContext(), "已达每日分享上限，将不会获得额外听豆",Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(App.getAppContext(),"",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            Toast.makeText(App.getAppContext(),"",Toast.LENGTH_SHORT).show();
        }
    };

}
