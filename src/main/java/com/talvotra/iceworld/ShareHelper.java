/*
 * Static entry points that forward game requests to ChannelsHelper, CarrotFantasy and the
 * platform: scene notice, login, exit, analytics init, opening a browser and reporting a fixed
 * role profile to the service manager. Several methods have empty bodies, and two native methods
 * are only declared here.
 */
package com.talvotra.iceworld;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import sdk.bridge.FYServiceManager;
import app.report.GameRoleInfo;

import com.talvotra.iceworld.channel.ChannelsHelper;

public class ShareHelper extends Handler {
    public static void enterMainScene() {
        ChannelsHelper.extraCallback("MainScene");
    }

    public static void channelExit() {
        ChannelsHelper.exit();
    }

    public static void channelLogin() {
        ChannelsHelper.login();
    }

    public static void channelInit() {
        CarrotFantasy.initAnalytics();
    }

    public static void registerWxApi() {
    }

    public static native void sdkExitGame();
    public static native void queryInfoCallback(int amount);
    /* 展示飞语客服界面 */
    public static void showFeiyuKefu() {

        // The profile takes its version from versionCode and its account id from
        // getUniquePsuedoID, which may generate and write a new id file as a side effect. The
        // other fields are fixed "1" values.
        GameRoleInfo info = new GameRoleInfo();
        info.setGameVersion(DeviceOrChannelHelper.versionCode()); // 游戏版本号
        info.setOpenId(DeviceOrChannelHelper.getUniquePsuedoID()); // 账号唯一标识
        info.setPlayerLevelVip("1"); // 会员等级
        info.setPlayerLevel("1"); // 玩家等级
        // Java string concatenation turns a null channel id into the text "null" here.
        info.setServerName("保卫萝卜2--" + DeviceOrChannelHelper.getChannelId()); // 所在服务器名称
        info.setServerId("1");
        info.setPlayerId("1");
        info.setPlayerName("1"); // 角色名字

        FYServiceManager.getInstance().reportAfterEnterGame(info);

    }

    public static void androidExit() {
        // finish is followed at once by System.exit(0), which ends the process without waiting for
        // the activity to tear down.
        CarrotFantasy.context.finish();
        System.exit(0);
    }

    public static void showLoading() {
    }

    public static void hideLoading() {
    }

    /* 用系统浏览器打开链接 */
    public static void intentWebView(String url) {
        // Any exception, such as no app being able to handle the URI, is swallowed, so the call
        // then does nothing.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            CarrotFantasy.context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static void doExit() {
        ChannelsHelper.exit();
    }
}
