/*
 * Pins SignUtils.buildSign to a known digest and checks that the sign does not depend on the map's
 * iteration order.
 */
package util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class SignUtilsTest {

    @Test
    public void signsTheSortedKeysAndValuesWhateverTheirOrder() {
        Map<String, String> params = new LinkedHashMap<>();
        // A blank appid value and a blank key both belong to the signed input.
        params.put("appid", "");
        params.put("", "1.0");
        params.put("userId", "42");
        params.put("pageNum", "1");
        params.put("pageSize", "10");
        // md5("11.01042appidpageNumpageSizeuserId")
        assertEquals("1a1eaefffd47b7f1e4283bc91307f58c", SignUtils.buildSign(params));

        // HashMap iterates in an order unrelated to insertion, so equal signs show the sorting
        // happens inside buildSign.
        Map<String, String> reordered = new HashMap<>();
        reordered.put("pageSize", "10");
        reordered.put("userId", "42");
        reordered.put("", "1.0");
        reordered.put("pageNum", "1");
        reordered.put("appid", "");
        assertEquals(SignUtils.buildSign(params), SignUtils.buildSign(reordered));
    }
}
