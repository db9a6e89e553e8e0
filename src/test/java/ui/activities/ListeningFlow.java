package ui.activities;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;

import api.ListApi;
import api.OrderApi;
import api.UserApi;
import bean.ArticleDetail;
import bean.Order;
import bean.User;
import bean.list.ListenHistoryList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talterex.heard.App;

import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** AppFlow for the listening tab: users with beans and history, the popups' views, the list gestures. */
public abstract class ListeningFlow extends AppFlow {

    /** The server's audio plays under Robolectric for as long as the catalogue says. */
    @Before
    public void registerMedia() throws IOException {
        try (FileReader in = new FileReader("stubs/backend/seed.json")) {
            for (JsonElement e : new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                String[] t = a.get("duration").getAsString().split(":");
                int ms = (Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1])) * 1000;
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + a.get("audioUrl").getAsString()),
                        new ShadowMediaPlayer.MediaInfo(ms, 0));
            }
        }
    }

    /** Logs a new user in, earns these beans (sign-in 10, then shares of 2) and listens to these articles, oldest first. */
    public static User user(String phone, int beans, String... history) {
        App.getInstance().setUser(phoneLogin(phone));
        if (beans >= 10) {
            call(UserApi::signIn);
        }
        for (int i = beans >= 10 ? 10 : 0; i < beans; i += 2) {
            call(callback -> UserApi.share(0, callback));
        }
        for (int i = 0; i < history.length; i++) {
            listen(history[i]);
            int count = i + 1;
            until(() -> ((ListenHistoryList) call(callback -> ListApi.loadListenHistory(1, 100, callback))).getList().size() == count);
        }
        User user = phoneLogin(phone);
        App.getInstance().setUser(user);
        return user;
    }

    /** Pays an order from the balance through the app's api; answers the balance change. */
    public static int buy(int goodsType, String accountId, String articleId) {
        Order order = new Order();
        order.setGoodsType(goodsType);
        order.setAccountId(accountId);
        order.setArticleId(articleId);
        order.setGoodsId("test");
        order.setGoodsName("test");
        order.setMoney("0");
        Object answer = call(callback -> OrderApi.createOrderId(order, callback));
        return answer instanceof Integer ? (Integer) answer : 1;
    }

    /** Records a listen of this article on the server, as the player does. */
    public static void listen(String articleId) {
        ArticleDetail article = new ArticleDetail();
        article.setId(articleId);
        article.setAccountId(articleId.substring(0, 1));
        UserApi.recordHistory(article);
    }

    /** The article ids of the server's listening history, newest first. */
    public static String history() {
        StringBuilder ids = new StringBuilder();
        for (bean.user.HistoryArticleDetail row : ((ListenHistoryList) call(callback -> ListApi.loadListenHistory(1, 100, callback))).getList()) {
            ids.append(row.getArticleDetail().getId()).append(' ');
        }
        return ids.toString().trim();
    }

    /** A view shown in any window: the screen or one of its popups. */
    public static View shown(int id) {
        idle(20);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    public static View popup(int id) {
        View view = shown(id);
        assertNotNull("not shown", view);
        return view;
    }

    /** The row's view in a list, laid out. */
    public static View row(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    public static View row(RecyclerView list, int position) {
        idle(20);
        list.scrollToPosition(position);
        idle(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Swipes the list up to its end, as a person scrolls to load the next page. */
    public static void scrollToEnd(RecyclerView list) {
        idle(20);
        list.scrollBy(0, 100_000);
        idle(20);
    }

    /**
     * Refreshes the list as a pull does: a pull ends in SwipeRefreshLayout's spinner
     * animation calling the layout's listener; Robolectric draws no view animation, so the test
     * makes that call.
     */
    public static void pull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment of this class shown in the activity, nested or not. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        return find(activity.getFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The rows a list shows. */
    public static int rows(View fragmentView) {
        idle(20);
        RecyclerView list = fragmentView.findViewById(com.talterex.heard.R.id.recyclerView);
        return list.getAdapter().getItemCount();
    }
}
