/*
 * Shows a full-screen player over the lock screen for the audio that is playing, with clock, cover
 * art, title and previous, play-pause and next controls. updateContent loads the current playlist
 * item into article, and it closes the screen when the player is not PLAYING or has no current
 * item. The player listener registered in initData calls updateContent on start, stop and
 * completion, and it refreshes the clock and applies the preview limit on each progress tick. A
 * horizontal swipe on the unlock view shrinks and fades lockContent, and a release past a tenth of
 * the screen width finishes the activity. releaseData removes the listener so player callbacks
 * stop reaching this screen.
 */
package ui.activities;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.DialogActivity;

import bean.ArticleDetail;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.audio.player.AnimationHelper;
import com.audio.player.AudioPlayer;
import com.audio.player.PlayerManager;
import com.e.util.ImageCheckUtils;
import com.talterex.heard.R;

import log.Logger;

import util.DateUtils;
import util.DisplayUtils;

import java.util.Date;

import ui.define.CircleImageView;

/**
 * 锁屏播放界面
 */
public class LockScreenActivity extends DialogActivity {

    @BindView(R.id.lock_background)
    ImageView lockBackground;
    @BindView(R.id.lock_time)
    TextView lockTime;
    @BindView(R.id.lock_day)
    TextView lockDay;
    @BindView(R.id.lock_week)
    TextView lockWeek;
    @BindView(R.id.lock_head)
    CircleImageView lockHead;
    @BindView(R.id.lock_title)
    TextView lockTitle;
    @BindView(R.id.lock_sub)
    TextView lockSub;
    @BindView(R.id.lock_up)
    ImageView lockUp;
    @BindView(R.id.lock_play_state)
    ImageView playState;
    @BindView(R.id.lock_next)
    ImageView lockNext;
    @BindView(R.id.lock_content)
    View lockContent;
    @BindView(R.id.lock_unlock)
    View unlock;

    /**
     * X coordinate of the last ACTION_DOWN on the unlock view; each later move and release
     * measures its horizontal distance from here.
     */
    private float touchDownX;

    /**
     * Size of lockContent, recomputed on every move of the swipe and used for both its layout
     * params and its alpha.
     */
    private int contentWidth;
    private int contentHeight;

    private ArticleDetail article;//正在播放的内容

    /**
     * If this animation is running when a new touch starts, it is cancelled.
     */
    private ValueAnimator animator;//属性变化动画

    /**
     * Kept in a field so releaseData can pass the same instance to removeListener.
     */
    private AudioPlayer.PlayerListener playerListener;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // 全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 锁屏时显示并解除键盘锁
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // 导航栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_lock);
    }

    @Override
    protected void initViews() {
        // Starts the looping animations on the next and previous buttons, then fills in the
        // content; updateContent may finish the screen at once if nothing is playing.
        AnimationHelper.getInstance().startPulse(lockNext);
        AnimationHelper.getInstance().startBounce(lockUp);
        updateContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Full-screen mode is applied again on every return to the foreground, not only once at
        // creation.
        DisplayUtils.setFullscreen(this);
    }

    /**
     * The back key is ignored, so the screen closes only through the swipe or when updateContent
     * finishes it.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initData() {
        // releaseData removes this listener before unbinding nulls the bound views.
        playerListener = new AudioPlayer.PlayerListener() {
            @Override
            public void onProgress(MediaPlayer mp) {
                super.onProgress(mp);
                if (lockTime != null && lockDay != null && lockWeek != null) {
                    // The clock texts are rewritten from the current time on each progress tick,
                    // so they keep up with the wall clock while the screen is shown.
                    lockTime.setText(DateUtils.format(new Date(), DateUtils.Format.HH_MM));
                    lockDay.setText(DateUtils.format(new Date(), DateUtils.Format.MM_DD_CN));
                    lockWeek.setText(DateUtils.getWeekday(new Date()).getText());

                    //不是自己的且未订阅
                    if (article != null && !article.isOwn() && !article.isSuscribe() && !article.getDefaultSubscribe()) {
                        //如果是播放状态
                        if (PlayerManager.getInstance().getState() == PlayerManager.PlayerState.PLAYING) {
                            //记录播放进度
                            article.setPlaytime(AudioPlayer.getInstance().getMediaPlayer().getCurrentPosition());
                        }
                        // Only items that are not owned, not subscribed and not default-subscribed
                        // reach this check. The limit is 1000 * 90 = 90000 ms of recorded play
                        // time. The position is saved only while PLAYING, so a paused item keeps
                        // the last value it reached. Once that value reaches the limit, a toast is
                        // shown and playback is stopped if the player manager accepts STOP.
                        if (article.getPlaytime() >= 1000 * 90) {
                            showToast("如要继续收听请先购买");
                            //停止播放
                            if (PlayerManager.getInstance().canExecute(PlayerManager.PlayerCommand.STOP)) {
                                AudioPlayer.getInstance().stop();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                super.onCompletion(mp);
                // updateContent finishes the screen unless the player still reports PLAYING with a
                // current item; in that case it shows that item.
                updateContent();
            }

            @Override
            public void onStart(MediaPlayer mp) {
                super.onStart(mp);
                AudioPlayer.getInstance().restart();
                // A new item (after next or previous) is shown and watched from its start.
                if (lockTitle != null) {
                    updateContent();
                }
            }

            @Override
            public void onPlayStateChanged(boolean isPlaying) {
                super.onPlayStateChanged(isPlaying);
                if (playState != null) {
                    // The button shows the action a tap would take: the pause icon while playing,
                    // the play icon otherwise.
                    if (isPlaying) {
                        playState.setImageResource(R.mipmap.detail_pause);
                    } else {
                        playState.setImageResource(R.mipmap.detail_play);
                    }
                }
            }

            @Override
            public void onStop(MediaPlayer mp) {
                super.onStop(mp);
                // A stop goes through updateContent too, which closes the screen once the state is
                // no longer PLAYING.
                updateContent();
            }

            @Override
            public void onSaveProgress(MediaPlayer mp) {
                super.onSaveProgress(mp);
                // Stores the play time in the inherited detailCache, keyed by the article id;
                // nothing is stored before updateContent has loaded an article.
                if (detailCache != null && article != null) {
                    detailCache.put(article.getId(), article.getPlaytime());
                }
            }
        };
        AudioPlayer.getInstance().getController().addListener(playerListener);
        //设置滑动处理
        unlock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event keeps the whole gesture, from down through moves
                // to up, delivered to this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (animator != null && animator.isRunning()) {
                            animator.cancel();
                        }
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The unlock threshold is a tenth of the screen width. On a 1080 px wide
                        // screen, a release 108 px or more from the touch-down point, in either
                        // direction, finishes the activity. A shorter drag snaps lockContent back
                        // to full screen size at full opacity.
                        float distance = Math.abs(event.getX() - touchDownX);
                        contentWidth = (int) (DisplayUtils.getScreenWidth(LockScreenActivity.this) - distance / 2);
                        if (distance >= DisplayUtils.getScreenWidth(LockScreenActivity.this) / 10) {
                            LockScreenActivity.this.finish();
                        } else {
                            //未达到解锁距离，恢复原始大小
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    DisplayUtils.getScreenWidth(LockScreenActivity.this),
                                    DisplayUtils.getRealHeight(LockScreenActivity.this));
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            lockContent.setLayoutParams(params);
                            //设置透明度
                            lockContent.setAlpha(1);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The shrink is capped at the unlock threshold. For example, on a 1080 x
                        // 1920 screen a 200 px drag is clamped to 108. Width then becomes 1080 -
                        // 108 / 2 = 1026 and height 1920 - 108 * 1920 / 1080 / 2 = 1824, so the
                        // content keeps the screen's aspect ratio.
                        float clampedDistance = Math.abs(event.getX() - touchDownX);
                        if (clampedDistance >= DisplayUtils.getScreenWidth(LockScreenActivity.this) / 10) {
                            clampedDistance = DisplayUtils.getScreenWidth(LockScreenActivity.this) / 10;
                        }
                        //设置宽度
                        contentWidth = (int) (DisplayUtils.getScreenWidth(LockScreenActivity.this) - clampedDistance / 2);
                        //设置高度
                        contentHeight = (int) (DisplayUtils.getRealHeight(LockScreenActivity.this) - clampedDistance * DisplayUtils.getRealHeight(LockScreenActivity.this) / DisplayUtils.getScreenWidth(LockScreenActivity.this) / 2);
                        //设置布局
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        // The alpha set next is contentWidth * 2 / screenWidth / 4. It falls from
                        // 0.5 with no drag to 1026 * 2 / 1080 / 4 = 0.475 at the cap in the
                        // example above, and a release short of the threshold restores it to 1.
                        lockContent.setLayoutParams(params);
                        //设置透明度
                        lockContent.setAlpha(contentWidth * 2f / (DisplayUtils.getScreenWidth(LockScreenActivity.this)) / 4f);
                        Logger.debug(String.valueOf(contentWidth * 2f / (DisplayUtils.getScreenWidth(LockScreenActivity.this)) / 4f));
                        break;
                }
                return true;
            }
        });
        //点击向上
        lockUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current item's recorded play time to the player when moving to the
                // previous item; article is the value last set by updateContent.
                AudioPlayer.getInstance().playPrevious(article.getPlaytime());
            }
        });
        //点击向下
        lockNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the previous button, but moves to the next item in the playlist.
                AudioPlayer.getInstance().playNext(article.getPlaytime());
            }
        });
    }

    @Override
    protected void releaseData() {
        // Undoes the addListener call made in initData.
        AudioPlayer.getInstance().getController().removeListener(playerListener);
    }

    /**
     * 更新界面内容
     */
    private void updateContent() {
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        // The checks short-circuit left to right, so getCurrent() is reached only on a non-empty
        // result. Any empty link finishes the screen.
        if (PlayerManager.getInstance().getState() != PlayerManager.PlayerState.PLAYING) {
            //播放器已经不在播放状态
            finish();
        } else if (ImageCheckUtils.isEmpty(audioPlayer.getController().getPlaylist()) || ImageCheckUtils.isEmpty(audioPlayer.getController().getPlaylist().getCurrent())) {
            finish();
        } else {
            // The current item must be an ArticleDetail, or the cast throws ClassCastException.
            article = (ArticleDetail) audioPlayer.getController().getPlaylist().getCurrent();
            //设置背景和头像
            Glide.with(this).load(article.getHeadImg()).dontAnimate().bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(this, 14, 3)}).into(lockBackground);
            // The head image, already loaded blurred as the background, is loaded again without a
            // transformation into the round avatar; dontAnimate shows both without a fade-in.
            Glide.with(this).load(article.getHeadImg()).dontAnimate().into(lockHead);
            // Title and account name come from the same article just taken from the playlist.
            lockTitle.setText(article.getTextName());
            lockSub.setText(article.getAccountName());

            // The clock text is set here and on every progress tick.
            lockTime.setText(DateUtils.format(new Date(), DateUtils.Format.HH_MM));
            lockDay.setText(DateUtils.format(new Date(), DateUtils.Format.MM_DD_CN));
            lockWeek.setText(DateUtils.getWeekday(new Date()).getText());
        }
    }

    @OnClick(R.id.lock_play_state)
    public void onViewClicked() {
        // The action depends on the player manager's state: PLAYING pauses, PAUSED resumes, and
        // any other state calls play.
        if (PlayerManager.getInstance().getState() == PlayerManager.PlayerState.PLAYING) {
            AudioPlayer.getInstance().pause();
        } else if (PlayerManager.getInstance().getState() == PlayerManager.PlayerState.PAUSED) {
            AudioPlayer.getInstance().resume();
        } else {
            AudioPlayer.getInstance().play();
        }
    }

}
