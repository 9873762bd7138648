package device.oaid;

import java.util.UUID;

/**
 * describe 生成唯一id
 */
public class IdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
