/*
 * Starts WebActivity from an AboutUsActivity with a title and a test-server URL, then checks that
 * the title lands in the bar's middle text and the URL in the WebView.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.talterex.heard.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends AppFlow {

    @Test
    public void showsTheTitleInItsBarAndLoadsTheUrl() {
        String url = server.base() + "/media/img/agreement.png";
        WebActivity.start(start(AboutUsActivity.class, null), "用户协议", url);
        WebActivity web = open(WebActivity.class);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.mid_text)).getText().toString());
        assertEquals(url, ((WebView) web.findViewById(R.id.web_content)).getUrl());
    }
}
