package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Stands in for GalleryFinal's picker screen (not served by any registry): a see-through activity
 * that starts the system's image picker, copies the picked image into the app's cache (so it has a
 * file path whatever app provided it) and tells GalleryFinal's callback.
 */
public class PickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        } catch (ActivityNotFoundException e) {
            fail("没有可用的相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            fail("取消选择");
            return;
        }
        File file = new File(getCacheDir(), "galleryfinal_photo");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } catch (IOException | RuntimeException e) {
            fail("图片获取失败");
            return;
        }
        finish();
        GalleryFinal.callback.onHanlderSuccess(GalleryFinal.requestCode,
                Collections.singletonList(new PhotoInfo(file.getPath())));
    }

    private void fail(String message) {
        finish();
        GalleryFinal.callback.onHanlderFailure(GalleryFinal.requestCode, message);
    }
}
