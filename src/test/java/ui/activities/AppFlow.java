package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import api.ApiClient;
import api.UserApi;
import backend.BackendServer;
import bean.User;

import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the app against the backend replacement: one server per test class, set before App starts. */
public abstract class AppFlow {
    protected static BackendServer server;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        server = new BackendServer(0);
        System.setProperty("api.base", server.base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.base");
    }

    /** Runs the main looper until the condition holds, as the server's answers arrive. */
    public static void until(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(5));
        }
    }

    /** Lets the looper's clock run: frames are drawn and the player plays on and ticks. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps as a person would: taps closer than 500 ms apart are dropped (ImageCheckUtils.isFrequentCall). */
    public static void tap(View view) {
        LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(510));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A list's row fills the width that the list offers. */
    public static void assertFillsItsList(View row) {
        View list = (View) row.getParent();
        assertTrue(list.getWidth() > 0);
        assertEquals(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(), row.getWidth());
    }

    /** Waits for the app to start a screen, which must be of this class. */
    public static Intent next(Class<? extends Activity> type) {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts a screen; after the test it is destroyed, so nothing it left running (a countdown) reaches later tests. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, screen);
        return screen.get();
    }

    /** Starts the screen the app asked for. */
    public static <T extends Activity> T open(Class<T> type) {
        return start(type, next(type));
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        screens.clear();
    }

    /** Makes an api call and waits for its answer: what onSuccess got, or onFailure's message. */
    public static Object call(Consumer<ApiClient.ResultCallback> api) {
        AtomicReference<Object> answer = new AtomicReference<>();
        api.accept(new ApiClient.ResultCallback() {
            public void onSuccess(Object object) {
                answer.set(object);
            }

            public void onFailure(String message) {
                answer.set(message);
            }
        });
        until(() -> answer.get() != null);
        return answer.get();
    }

    /** Has the server send this phone a code and logs in with it. */
    public static User phoneLogin(String phone) {
        SMSSDK.getVerificationCode("+86", phone, new OnSendMessageHandler() {
            public boolean onSendMessage(String country, String phoneNo) {
                return false;
            }
        });
        until(() -> server.smsCode(phone) != null);
        return (User) call(callback -> UserApi.phoneLogin(phone, server.smsCode(phone), callback));
    }
}
