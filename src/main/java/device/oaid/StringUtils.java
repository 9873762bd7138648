/*
 * Null-tolerant string helpers: null counts as empty, becomes "" in orEmpty, nullToEmpty and
 * format, and encodes to "".
 */
package device.oaid;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * describe 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String orEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String nullToEmpty(String str) {
        return orEmpty(str);
    }

    /**
     * 是否全部由数字组成
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts digits of other scripts, not only 0-9, so such text
            // counts as numeric.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * URL编码（UTF-8）
     */
    public static String encode(String str) {
        if (str == null) {
            return "";
        }
        try {
            // Uses form encoding, so a space becomes "+"; if UTF-8 were not available, the text is
            // returned unencoded.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * 整理提示文字：null转为空串，去掉首尾空白
     */
    public static String format(String str) {
        return orEmpty(str).trim();
    }
}
