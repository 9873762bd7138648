/*
 * Builds request signatures from a string map by sorting its keys, joining them as key=value pairs
 * with &, and passing that string through DigestUtils.digest. signEncrypted then runs the result
 * through Md5Utils.md5 and signs that with an RSA private key through RsaUtils.sign. The other two
 * methods append & and an app secret before Md5Utils.md5, and an empty or null map gives an empty
 * string.
 */
package device.oaid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignUtils {

    public static String signEncrypted(Map<String, String> data, String privateKey) {
        String sign = "";
        if (data == null || data.isEmpty()) {
            return sign;
        }
        List<String> sortList = new ArrayList<>();
        for (String key : data.keySet()) {
            sortList.add(key);
        }
        // Natural String order is case-sensitive, so key B sorts before a; {b=2, a=1} joins as
        // a=1&b=2.
        Collections.sort(sortList);

        StringBuilder dataStr = new StringBuilder();
        Iterator<String> it = sortList.iterator();
        while (it.hasNext()) {
            String key = it.next();
            Object value = data.get(key);
            // A null value is appended as the text null here, while the other two methods pass
            // values through StringUtils.nullToEmpty.
            dataStr.append(key).append("=").append(value);
            if (it.hasNext()) {
                dataStr.append("&");
            }
        }
        String privacyStr = DigestUtils.digest(dataStr.toString());
        Logger.log(privacyStr);
        String md5Data = Md5Utils.md5(privacyStr);
        Logger.log(md5Data);
        try {
            // If signing throws, the trace is printed and the empty sign is returned.
            sign = RsaUtils.sign(md5Data.getBytes("UTF-8"), privateKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    public static String signWithSuffix(Map<String, String> data, String appSecret) {
        if (data == null || data.isEmpty()) {
            return "";
        }

        List<String> sortList = new ArrayList<>();

        for (String key : data.keySet()) {
            sortList.add(key);
        }

        Collections.sort(sortList);

        StringBuilder sb = new StringBuilder();

        Iterator<String> iterator = sortList.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = StringUtils.nullToEmpty(data.get(key));

            sb.append(key).append("=").append(value);

            if (iterator.hasNext()) {
                sb.append("&");
            }
        }

        String digStr = sb.toString();
        digStr = DigestUtils.digest(digStr);

        // For a digest D and secret S the Md5Utils.md5 input is D&S.
        String sign = digStr + "&" + appSecret;
        sign = Md5Utils.md5(sign);
        return sign;
    }

    /**
     * Produces the same result as signWithSuffix and also logs the digest.
     */
    public static String signWithSecret(Map<String, String> data, String appSecret) {
        if (data == null || data.isEmpty()) {
            return "";
        }

        List<String> sortList = new ArrayList<>();

        for (String key : data.keySet()) {
            sortList.add(key);
        }

        Collections.sort(sortList);

        StringBuilder sb = new StringBuilder();

        Iterator<String> iterator = sortList.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = data.get(key);
            value = StringUtils.nullToEmpty(value);

            sb.append(key).append("=").append(value);

            if (iterator.hasNext()) {
                sb.append("&");
            }
        }

        String digStr = sb.toString();
        digStr = DigestUtils.digest(digStr);

        String sign = digStr + "&" + appSecret;
        Logger.log(digStr);
        sign = Md5Utils.md5(sign);
        return sign;
    }
}
