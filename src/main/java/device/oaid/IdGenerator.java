package device.oaid;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * describe 当前日期时间 (yyyy-MM-dd HH:mm:ss), shown as a recorded call's time
 */
public class IdGenerator {

    public static String generate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
