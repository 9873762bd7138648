/*
 * Single method through which a channel module reports a result code and message.
 */
package channel.sdk.base;

/**
 * 渠道模块把结果回传给游戏
 */
public interface ChannelCallback {
    void onResult(int code, String msg);
}
