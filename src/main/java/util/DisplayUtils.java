/*
 * Static helpers for screen state: one hides the system bars on an activity's window, one reads
 * the full physical display height, and one reads the width from the resources' display metrics.
 * None of them keeps state, and the private constructor keeps the class from being instantiated.
 */
package util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils {

    private DisplayUtils(){}

    public static void setFullscreen(final Activity activity){
        // The Handler binds to the calling thread's Looper, so the flags are applied only after
        // the current message finishes, and calling from a thread without a Looper throws.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                int ui = 0;
                // Below API 19 only the hide-navigation flag is set.
                if (Build.VERSION.SDK_INT>=19){
                    ui = ui | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                ui = ui|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                activity.getWindow().getDecorView().setSystemUiVisibility(ui);
            }
        });

    }

    public static int getRealHeight(Context context){
        int height = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Service.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics is reached by reflection and fills the metrics with the display's full
        // size; any failure is printed and leaves the result at 0.
        try{
            Class<?> c = Class.forName("android.view.Display");
            Method method=c.getMethod("getRealMetrics",DisplayMetrics.class);
            method.invoke(display,metrics);
            height = metrics.heightPixels;
        }catch(Exception e){
            e.printStackTrace();
        }
        return height;
    }

    // 获取屏幕宽度
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }
}
