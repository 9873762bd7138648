/*
 * Checks how NetErrorMessage reads status_code from the response_info map and builds the English
 * or Chinese timeout text with a code suffix. Also covers its fallbacks when entries are absent or
 * of the wrong type.
 */
package app.network.error;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetErrorMessageTest {
    private static final String EN = "Network request timed out, please try again later";
    private static final String CN = "网络请求超时，请稍后重试";

    private static Map response(Object info) {
        Map map = new HashMap();
        map.put("response_info", info);
        return map;
    }

    private static Map info(Object code) {
        Map map = new HashMap();
        map.put("status_code", code);
        return map;
    }

    /**
     * The boolean selects the language: true gives the English text and false the Chinese.
     */
    private static void check(Map map, int code, String en, String cn) {
        assertEquals(code, new NetErrorMessage(map, true).getStatusCode());
        assertEquals(en, new NetErrorMessage(map, true).buildErrorMessage());
        assertEquals(cn, new NetErrorMessage(map, false).buildErrorMessage());
    }

    @Test
    public void statusCodeAndMessageFromResponseMap() {
        check(response(info(404)), 404, EN + "(404)", CN + "(404)");
        // A 200 status is kept as the code, yet the message carries -1001 like the fallbacks.
        check(response(info(200)), 200, EN + "(-1001)", CN + "(-1001)");
    }

    @Test
    public void missingOrMistypedEntriesFallBack() {
        // A null map, no response_info, a response_info that is not a Map, and a status_code given
        // as a String rather than a number all end at 1001.
        for (Map map : new Map[]{null, new HashMap(), response(new HashMap()), response("x"),
                response(info("404"))}) {
            check(map, 1001, EN + "(-1001)", CN + "(-1001)");
        }
        // The plain timeout message uses the positive 1001.
        assertEquals(EN + "(1001)", new NetErrorMessage(null, true).getTimeoutErrorMessage());
    }
}
