/*
 * Edits a signed-in user's profile in UserInfoActivity: the nickname through ModifiedNameActivity,
 * sex and birthday through dialogs, the avatar through the gallery picker, then saves to the test
 * server and checks the mine tab. Each child screen is started from the intent its parent fired,
 * and relay passes the child's result back by hand through the parent's shadow. The avatar is
 * checked end to end by downloading the URL the server answered and decoding it.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bean.User;

import cn.finalteam.galleryfinal.PickActivity;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.talterex.heard.App;
import com.talterex.heard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends AppFlow {

    /** Hands the result the finished screen set to the screen that started it. */
    static void relay(Activity caller, Intent request, Activity finished) {
        // Waits for the child to finish so its result code and intent are final; the request must
        // be the same Intent the parent started, so the shadow can match it to its request code.
        until(finished::isFinishing);
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void editsTheProfileAndTheMineTabShowsIt() throws IOException {
        App.getInstance().setUser(phoneLogin("13800000031"));
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.main_linear_my));
        tap(main.findViewById(R.id.user_center_info));
        Intent toInfo = next(UserInfoActivity.class);
        // The screen is built from the exact intent MainActivity fired, which relay needs at the
        // end to return the result to main.
        UserInfoActivity info = start(UserInfoActivity.class, toInfo);

        tap(info.findViewById(R.id.user_nickname));
        Intent toName = next(ModifiedNameActivity.class);
        ModifiedNameActivity name = start(ModifiedNameActivity.class, toName);
        tap(name.findViewById(R.id.modified_name_enter));
        // An empty nickname is refused with a toast before any text is typed.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.modified_name_text)).setText("小听");
        tap(name.findViewById(R.id.modified_name_enter));
        relay(info, toName, name);
        assertEquals("小听", ((TextView) info.findViewById(R.id.user_nickname_text)).getText().toString());

        // back from the rename, the pickers still answer
        tap(info.findViewById(R.id.user_sex));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", ((TextView) info.findViewById(R.id.user_sex_text)).getText().toString());
        tap(info.findViewById(R.id.user_birthday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is shown as 5 and the text reads
        // 1990-5-20, unpadded.
        date.updateDate(1990, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-5-20", ((TextView) info.findViewById(R.id.user_birthday_text)).getText().toString());

        // A 40 by 30 all-red PNG is written to the cache so the uploaded avatar can later be
        // recognised by its size and colour.
        File photo = new File(info.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(info.findViewById(R.id.head_img));
        PickActivity pick = open(PickActivity.class);
        // PickActivity forwards to a gallery screen; answering that request with RESULT_OK and the
        // file's URI plays the user's choice.
        Intent toGallery = shadowOf(pick).getNextStartedActivity();
        shadowOf(pick).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        View save = info.findViewById(R.id.right_text);
        // The save button in the title bar is shown while there are edits and hides again once the
        // server has accepted them.
        assertEquals(View.VISIBLE, save.getVisibility());
        tap(save);
        until(() -> save.getVisibility() == View.GONE);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        User saved = App.getInstance().getCurrentUser();
        assertEquals("女", saved.getSex());
        // The server keeps the uploaded picture and answers a URL under its own /media/head/ path.
        assertTrue(saved.getHeadimgurl().startsWith(server.base() + "/media/head/"));
        Bitmap served;
        try (InputStream in = new URL(saved.getHeadimgurl()).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        // Width 40 and a red pixel at (20, 15) show the served file is the picture written above,
        // not a placeholder.
        assertEquals(40, served.getWidth());
        assertEquals(Color.RED, served.getPixel(20, 15));

        tap(info.findViewById(R.id.left_img));
        // Going back through left_img finishes the info screen; relaying its result makes the mine
        // tab show the new name.
        relay(main, toInfo, info);
        assertEquals("小听", ((TextView) main.findViewById(R.id.user_center_name)).getText().toString());
        ImageView head = main.findViewById(R.id.user_center_head);
        until(() -> head.getDrawable() instanceof TransitionDrawable); // Glide fades from the placeholder
        // The second layer of the transition must be the loaded avatar bitmap.
        assertTrue(((TransitionDrawable) head.getDrawable()).getDrawable(1).getCurrent() instanceof GlideBitmapDrawable);
    }
}
