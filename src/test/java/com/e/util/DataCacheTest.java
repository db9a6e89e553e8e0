/*
 * Checks DataCache round trips through Context-backed storage. Values put through one instance are
 * read back by a second instance over the same default store. A named store gives typed defaults
 * for absent keys and treats putting null as a delete.
 */
package com.e.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import bean.User;

import com.google.gson.Gson;

import java.util.Date;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsTheUserAndDateForTheNextCacheOverTheSameStore() {
        // The user is built from JSON, and each of its four fields must survive the round trip.
        User user = new Gson().fromJson("{\"id\":\"42\",\"token\":\"t-1\",\"balance\":30,\"signedin\":true}", User.class);
        Date lastDay = new Date(1_700_000_000_000L);
        DataCache written = new DataCache(context);
        written.put("user", user);
        written.put("lastDay", lastDay);

        // A second instance sees the first one's writes, so the values live in the store and not
        // in the object.
        DataCache read = new DataCache(context);
        User back = read.get("user", User.class);
        assertEquals("42", back.getId());
        assertEquals("t-1", back.getToken());
        assertEquals(30, back.getBalance());
        assertEquals(true, back.isSignedin());
        assertEquals(lastDay, read.get("lastDay", Date.class));

        // Boxed types, and objects with no public no-arg constructor, read back too.
        UUID id = UUID.randomUUID();
        written.put("shareRemaining", 7);
        written.put("id", id);
        // written and read stay separate objects, so read must also see puts made after it was
        // created.
        assertEquals(7, (int) read.get("shareRemaining", Integer.class));
        assertEquals(id, read.get("id", UUID.class));
    }

    @Test
    public void absentKeysGiveTypedDefaultsAndNullDeletes() {
        DataCache detail = new DataCache(context, "detail");
        // Absent primitive keys give 0 or false, and absent object keys give null.
        assertEquals(0, (int) detail.get("a1", int.class));
        assertFalse(detail.get("firstBuy", boolean.class));
        assertNull(detail.get("user", User.class));

        detail.put("a1", 1500);
        assertEquals(1500, (int) detail.get("a1", int.class));
        detail.put("user", new User());
        // Putting null removes the key, so getAll afterwards finds no User left.
        detail.put("user", null);
        detail.put("a1", null);
        assertNull(detail.get("user", User.class));
        assertEquals(0, (int) detail.get("a1", int.class));
        assertEquals(0, detail.getAll(User.class).size());
    }
}
