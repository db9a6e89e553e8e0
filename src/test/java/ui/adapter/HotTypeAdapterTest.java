/*
 * Hosts a HotTypeAdapter with two blank sub-types in a bare activity's RecyclerView, taps the
 * second row, and checks that the listener got that exact object and that the row's text turned
 * green.
 */
package ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import bean.SubType;

import com.talterex.heard.R;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotTypeAdapterTest {

    @Test
    public void tappingATypeReportsItAndMovesTheHighlight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        HotTypeAdapter adapter = new HotTypeAdapter();
        list.setAdapter(adapter);
        SubType news = new SubType();
        SubType music = new SubType();
        adapter.setData(Arrays.asList(news, music));
        AtomicReference<SubType> chosen = new AtomicReference<>();
        adapter.setOnSubTypeSelectedListener(chosen::set);
        // Specs of 0 mean UNSPECIFIED; the layout call then creates both rows as children 0 and 1.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        TextView second = (TextView) list.getChildAt(1).findViewById(R.id.item_hot_type);
        second.performClick();
        // Laying out again rebinds the rows, so the colour read below is the one the adapter gives
        // after the selection changed.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertSame(music, chosen.get());
        int green = activity.getResources().getColor(R.color.green);
        assertEquals(green, ((TextView) list.getChildAt(1).findViewById(R.id.item_hot_type)).getCurrentTextColor());
    }
}
