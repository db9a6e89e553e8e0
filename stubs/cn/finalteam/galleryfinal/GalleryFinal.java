package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * Stands in for GalleryFinal (cn.finalteam.galleryfinal, not served by any registry): picks one
 * photo through the system's image picker (see PickActivity) and hands its file to the callback.
 */
public class GalleryFinal {
    private static CoreConfig core;
    static int requestCode;
    static OnHanlderResultCallback callback;

    /** Sets the picker up (App does it at start). */
    public static void init(CoreConfig config) {
        core = config;
    }

    /** Opens the picker for one photo; the result goes to callback under requestCode. */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.callback = callback;
        core.context.startActivity(new Intent(core.context, PickActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
