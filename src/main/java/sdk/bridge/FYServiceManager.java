/*
 * Bridges game-side calls to a customer-service screen. A stage name with JSON arguments, or a
 * typed info object, is checked field by field and logged to the debug core and the stat reporter.
 * It is then copied into a Bundle that starts FYServiceActivity from the current activity. Four
 * stages are handled: init, before login, before entering the game and after entering it. Each
 * failed check is logged and ends the call before any screen opens. The ids kept by the init stage
 * are read by the three launch stages, which fall back to GameConfig when they are empty, so init
 * should run first.
 */
package sdk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import device.oaid.JsonUtils;
import device.oaid.Logger;
import device.oaid.Md5Utils;
import device.oaid.StringUtils;
import device.oaid.IdGenerator;
import device.oaid.DeviceInfo;
import app.core.GameConfig;
import sdk.bridge.core.stat.StatManager;
import sdk.bridge.core.stat.StatEvent;
import debugger.DebugManager;
import app.debug.model.DebugInfo;
import app.debug.model.DebugParam;
import app.debug.model.UserProfile;
import app.debug.model.ReportEvent;
import app.nav.CallFuncInfo;
import app.nav.BackVisibilityListener;
import c.d.b.config.EnvConfig;
import app.report.GameRoleInfo;
import app.report.LoginInfo;
import app.report.VersionInfo;
import app.report.PayChannelInfo;
import app.report.ResultBean;
import app.report.RoleReportInfo;

import com.stars.core.base.CoreManager;
import com.stars.service.activity.FYServiceActivity;
import com.talvotra.iceworld.DeviceOrChannelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FYServiceManager {

    /**
     * Used as the appId of every call record, as the key for the debug core's device and extra
     * info, as the prefix of log lines, and as the first entry of serviceNames.
     */
    public static final String SERVICE_NAME = "FYService";

    /**
     * Reported as the module key in registerModule and as the sdkVersion of every StatEvent sent
     * here.
     */
    public static final String SDK_VERSION = "3.3.12";

    /**
     * Holds the flag last passed to setEnabled; only isEnabled reads it back.
     */
    private boolean enabled;

    /**
     * Set only by reportDoInit from a non-null argument. The launch methods send it as app_id when
     * non-empty, and GameConfig's appId otherwise.
     */
    private String appId;

    /**
     * Set together with appId by reportDoInit, and sent as channel_id with the same fallback to
     * GameConfig.
     */
    private String channelId;

    /**
     * The map last given to setExtras; null until that is called.
     */
    private Map<String, String> extras;

    /**
     * The DebugManager singleton that receives module info, call records, log entries and
     * descriptions.
     */
    private DebugManager sdkCore;

    private static FYServiceManager instance;

    /**
     * Names passed to describe on every reportStatus call: this service, the CoreManager SDK name
     * and the DebugManager name, in that order.
     */
    private List<String> serviceNames;

    /**
     * sdkCore must be assigned before registerModule, which adds this module's info to it.
     * serviceNames is filled afterwards because only reportStatus reads it.
     */
    private FYServiceManager() {
        this.sdkCore = DebugManager.getInstance();
        sdkCore.setParams(getServiceName(), getVersion());
        sdkCore.setLogInfo(getServiceName(), getVersion());

        registerModule();

        this.serviceNames = new ArrayList<>();
        serviceNames.add(getServiceName());
        serviceNames.add(CoreManager.getInstance().getSdkName());
        serviceNames.add(DebugManager.getInstance().getName());
    }

    /**
     * Creates the manager on the first call and returns that same instance afterwards, so the
     * constructor's registration with the debug core happens once.
     */
    public static FYServiceManager getInstance() {
        if (instance == null) {
            instance = new FYServiceManager();
        }
        return instance;
    }

    /**
     * Describes this module to the debug core with its name, version and display label, plus one
     * entry for each supported stage with its display label as the value. The four stage names are
     * the same strings dispatchFunc accepts.
     */
    private void registerModule() {
        DebugInfo addSdkInfo = new DebugInfo();
        addSdkInfo.setName("service");
        addSdkInfo.setKey(SDK_VERSION);
        addSdkInfo.setDomain("客服系统模块");

        ArrayList<DebugParam> params = new ArrayList<>();

        DebugParam doInitCrudParam = new DebugParam();
        doInitCrudParam.setName("doInit");
        doInitCrudParam.setValue("初始化");
        params.add(doInitCrudParam);

        DebugParam beforeLoginCrudParam = new DebugParam();
        beforeLoginCrudParam.setName("beforeLogin");
        beforeLoginCrudParam.setValue("登录前");
        params.add(beforeLoginCrudParam);

        DebugParam beforeEnterGameCrudParam = new DebugParam();
        beforeEnterGameCrudParam.setName("beforeEnterGame");
        beforeEnterGameCrudParam.setValue("进入游戏前");
        params.add(beforeEnterGameCrudParam);

        DebugParam afterEnterGameCrudParam = new DebugParam();
        afterEnterGameCrudParam.setName("afterEnterGame");
        afterEnterGameCrudParam.setValue("进入游戏后");
        params.add(afterEnterGameCrudParam);

        addSdkInfo.setParams(params);

        sdkCore.addSdkInfo(addSdkInfo);
    }

    @Deprecated
    public String callFunction(String key, CallFuncInfo arg) {
        return "";
    }

    /**
     * Routes a stage name and its JSON arguments to the matching report method and always returns
     * an empty string. Checks run in order: empty funcName, empty infoJson, JSON that does not
     * parse, then the four known names; any other name is logged as unknown. Missing keys become
     * empty strings through optString, so the report method does the real validation. For example,
     * beforeLogin with {} passes an empty gameVersion, and reportBeforeLogin logs the failure
     * without launching.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public String dispatchFunc(String funcName, String infoJson) {

        String prefix = "bridgeCallFunc";

        if (StringUtils.isEmpty(funcName)) {
            String msg = "funcName 不能为空";
            logSdk(prefix, msg);
            return "";
        }

        if (StringUtils.isEmpty(infoJson)) {
            String msg = "funcName:" + funcName + ">>" + "infoJson 不能为空";
            logSdk(prefix, msg);
            return "";
        }

        // A null result is treated as malformed input, and nothing is reported to the debug core.
        JSONObject object = JsonUtils.parseObject(infoJson);
        if (object == null) {
            String msg = "funcName:" + funcName + ">>" + "infoJson 格式错误";
            logSdk(prefix, msg);
            return "";
        }

        if ("beforeLogin".equals(funcName)) {
            VersionInfo newConfig = new VersionInfo();
            newConfig.setGameVersion(object.optString("gameVersion", ""));
            this.reportBeforeLogin(newConfig);
            return "";
        }

        // Only appId and channelId are read for init; other keys are ignored.
        if ("doInit".equals(funcName)) {
            PayChannelInfo newConfig = new PayChannelInfo();
            newConfig.setAppId(object.optString("appId", ""));
            newConfig.setChannelId(object.optString("channelId", ""));
            this.reportDoInit(newConfig);
            return "";
        }

        if ("beforeEnterGame".equals(funcName)) {
            LoginInfo newConfig = new LoginInfo();
            newConfig.setGameVersion(object.optString("gameVersion", ""));
            newConfig.setOpenId(object.optString("openId", ""));
            this.reportBeforeEnterGame(newConfig);
            return "";
        }

        // All eight fields are copied, and reportAfterEnterGame rejects the call if any of them is
        // empty.
        if ("afterEnterGame".equals(funcName)) {
            GameRoleInfo newConfig = new GameRoleInfo();
            newConfig.setGameVersion(object.optString("gameVersion", ""));
            newConfig.setOpenId(object.optString("openId", ""));

            newConfig.setServerId(object.optString("serverId", ""));
            newConfig.setServerName(object.optString("serverName", ""));
            newConfig.setPlayerId(object.optString("playerId", ""));
            newConfig.setPlayerName(object.optString("playerName", ""));

            newConfig.setPlayerLevel(object.optString("playerLevel", ""));
            newConfig.setPlayerLevelVip(object.optString("playerLevelVip", ""));
            this.reportAfterEnterGame(newConfig);
            return "";
        }

        // Reached only when funcName matched none of the four stages; it is logged locally but not
        // reported to the debug core.
        String errMsg = "funcName 不存在:" + funcName;

        logSdk(prefix, errMsg);

        return "";
    }

    @Deprecated
    public void handleDoInitLegacy(PayChannelInfo payChannelInfo, BackVisibilityListener listener) {
    }

    @Deprecated
    public void handleLegacyEvent(RoleReportInfo roleInfo) {
    }

    /**
     * Stores the channel ids for later launches and reports success; this stage has no failure
     * path and opens no screen. A null argument leaves the stored ids unchanged and reports an
     * empty PayChannelInfo. A non-null one overwrites both ids with whatever its getters return,
     * even empty values.
     */
    public void reportDoInit(PayChannelInfo channelInfo) {
        if (channelInfo != null) {
            this.appId = channelInfo.getAppId();
            this.channelId = channelInfo.getChannelId();
        } else {
            channelInfo = new PayChannelInfo();
        }
        reportStatus("doInit", channelInfo.toJson(), "", "success");
        reportEvent("doInit", channelInfo.toJson(), "", "成功");

        StatEvent builder = new StatEvent();
        builder.setEventId("20004");
        builder.setModule("service");
        builder.setSdkVersion(SDK_VERSION);
        builder.setAction("init");
        builder.setResult("1");
        // Joins the stored ids with a comma. Before any non-null call both fields are null, so
        // Java string concatenation makes the extra read null,null.
        builder.setExtra(this.appId + "," + this.channelId);
        StatManager.getInstance().report(builder);
    }

    /**
     * Launches the service screen for a player who has not logged in yet. Only game_version comes
     * from the caller; open_id and every role field are sent empty. A null argument or an empty
     * game version is reported as a failure and returns before the stat event and the launch.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void reportBeforeLogin(VersionInfo versionInfo) {
        if (versionInfo == null) {
            ResultBean result = this.buildResult(-1, "enterGameInfo不能为空");
            reportStatus("beforeLogin", "", result.getTag(), "false");
            reportEvent("beforeLogin", "", result.getTag(), "失败");
            return;
        }

        String gameVer = versionInfo.getGameVersion();

        if (StringUtils.isEmpty(gameVer)) {
            ResultBean result = this.buildResult(-1, "gameVerSion 不能为空");
            reportStatus("beforeLogin", versionInfo.toJson(), result.getTag(), "false");
            reportEvent("beforeLogin", versionInfo.toJson(), result.getTag(), "失败");
            return;
        }
        reportStatus("beforeLogin", versionInfo.toJson(), "", "success");
        reportEvent("beforeLogin", versionInfo.toJson(), "", "成功");

        StatEvent builder = new StatEvent();
        builder.setEventId("20001");
        builder.setModule("service");
        builder.setSdkVersion(SDK_VERSION);
        builder.setAction("before_login");
        builder.setResult("1");
        StatManager.getInstance().report(builder);

        // Ids stored by reportDoInit take priority when they are non-empty; otherwise GameConfig's
        // values are sent. All three launch stages use this same rule.
        Bundle bundle = new Bundle();
        bundle.putString("app_id",
                !StringUtils.isEmpty(appId) ? appId : GameConfig.getInstance().appId);
        bundle.putString("channel_id",
                !StringUtils.isEmpty(channelId) ? channelId : GameConfig.getInstance().channelId);
        bundle.putString("source", "1");// 客服接入方式 String 1=游戏登录前，2=游戏获取到openid后启动前，3=进入游戏后
        bundle.putString("open_id", "");// 游戏登陆成功时获取的用户ID
        bundle.putString("language", DeviceOrChannelHelper.getLanguage());
        bundle.putString("game_version", gameVer);// 游戏版本号
        bundle.putString("device_model", DeviceInfo.getDeviceModel());// 设备型号
        bundle.putString("os_version", DeviceInfo.getOsVersion());// 手机系统版本号
        bundle.putString("os", "2");// 安卓设备固定传 "2"
        bundle.putString("server_id", "");// 游戏服务器ID
        bundle.putString("server_name", "");// 游戏服务器名称
        bundle.putString("player_id", "");// 游戏角色ID
        bundle.putString("player_name", "");// 游戏角色名称
        bundle.putString("player_lever", "");// 游戏角色等级
        bundle.putString("player_lever_vip", "");// 游戏角色VIP等级
        // With no openId at this stage, the signed input is the key suffix alone. The later stages
        // build theirs by putting the openId in front of the same suffix.
        bundle.putString("sign", Md5Utils.md5("" + "&SIGN_KEY_PLACEHOLDER"));

        // getActivity is read twice, once as the Intent's context and once to start it; both
        // return CoreManager's current activity at call time.
        Intent intent = new Intent(getActivity(), FYServiceActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Same flow as reportBeforeLogin once the player has an openId. gameVersion is checked and
     * then openId. The stat event carries the openId, and the bundle sends it both as open_id and
     * as the signed input.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void reportBeforeEnterGame(LoginInfo loginInfo) {
        if (loginInfo == null) {
            ResultBean result = this.buildResult(-1, "enterGameInfo不能为空");
            reportStatus("beforeEnterGame", "", result.getTag(), "false");
            reportEvent("beforeEnterGame", "", result.getTag(), "失败");
            return;
        }

        String gameVer = loginInfo.getGameVersion();
        String openId = loginInfo.getOpenId();

        if (StringUtils.isEmpty(gameVer)) {
            ResultBean result = this.buildResult(-1, "gameVerSion 不能为空");
            reportStatus("beforeEnterGame", loginInfo.toJson(), result.getTag(), "false");
            reportEvent("beforeEnterGame", loginInfo.toJson(), result.getTag(), "失败");
            return;
        }

        if (StringUtils.isEmpty(openId)) {
            ResultBean result = this.buildResult(-1, "openId 不能为空");
            reportStatus("beforeEnterGame", loginInfo.toJson(), result.getTag(), "false");
            reportEvent("beforeEnterGame", loginInfo.toJson(), result.getTag(), "失败");
            return;
        }

        reportStatus("beforeEnterGame", loginInfo.toJson(), "", "success");
        reportEvent("beforeEnterGame", loginInfo.toJson(), "", "成功");

        StatEvent builder = new StatEvent();
        builder.setEventId("20002");
        builder.setModule("service");
        builder.setSdkVersion(SDK_VERSION);
        builder.setAction("before_enter_game");
        builder.setResult("1");
        builder.setOpenId(loginInfo.getOpenId());
        StatManager.getInstance().report(builder);

        Bundle bundle = new Bundle();
        bundle.putString("app_id",
                !StringUtils.isEmpty(appId) ? appId : GameConfig.getInstance().appId);
        bundle.putString("channel_id",
                !StringUtils.isEmpty(channelId) ? channelId : GameConfig.getInstance().channelId);
        bundle.putString("source", "2");// 客服接入方式 String 1=游戏登录前，2=游戏获取到openid后启动前，3=进入游戏后
        bundle.putString("open_id", openId);// 游戏登陆成功时获取的用户ID
        bundle.putString("language", DeviceOrChannelHelper.getLanguage());
        bundle.putString("game_version", gameVer);// 游戏版本号
        bundle.putString("device_model", DeviceInfo.getDeviceModel());// 设备型号
        bundle.putString("os_version", DeviceInfo.getOsVersion());// 手机系统版本号
        bundle.putString("os", "2");// 安卓设备固定传 "2"
        bundle.putString("server_id", "");// 游戏服务器ID
        bundle.putString("server_name", "");// 游戏服务器名称
        bundle.putString("player_id", "");// 游戏角色ID
        bundle.putString("player_name", "");// 游戏角色名称
        bundle.putString("player_lever", "");// 游戏角色等级
        bundle.putString("player_lever_vip", "");// 游戏角色VIP等级
        // The sign depends only on the openId, so it differs per player but not per game version,
        // server or device.
        bundle.putString("sign", Md5Utils.md5(openId + "&SIGN_KEY_PLACEHOLDER"));

        Intent intent = new Intent(getActivity(), FYServiceActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Launches the screen once the player has entered a server with a role. Eight fields are
     * checked in a fixed order, and the first empty one ends the call. For example, a role missing
     * both its server id and server name is reported only for serverId. Only when all checks pass
     * are the stat event and the fully filled bundle sent.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void reportAfterEnterGame(GameRoleInfo enterGameInfo) {
        if (enterGameInfo == null) {
            ResultBean result = this.buildResult(-1, "enterGameInfo不能为空");
            reportStatus("afterEnterGame", "", result.getTag(), "false");
            reportEvent("afterEnterGame", "", result.getTag(), "失败");
            return;
        }

        String gameVersion = enterGameInfo.getGameVersion();
        String openId = enterGameInfo.getOpenId();
        String serverId = enterGameInfo.getServerId();
        String serverName = enterGameInfo.getServerName();
        String playerId = enterGameInfo.getPlayerId();
        String playerName = enterGameInfo.getPlayerName();
        String playerLevel = enterGameInfo.getPlayerLevel();
        String vipLevel = enterGameInfo.getPlayerLevelVip();

        if (StringUtils.isEmpty(gameVersion)) {
            ResultBean result = this.buildResult(-1, "gameVerSion 不能为空");
            reportStatus("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "false");
            reportEvent("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "失败");
            return;
        }

        if (StringUtils.isEmpty(openId)) {
            ResultBean result = this.buildResult(-1, "openId 不能为空");
            reportStatus("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "false");
            reportEvent("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "失败");
            return;
        }

        if (StringUtils.isEmpty(serverId)) {
            ResultBean result = this.buildResult(-1, "serverId 不能为空");
            reportStatus("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "false");
            reportEvent("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "失败");
            return;
        }

        if (StringUtils.isEmpty(serverName)) {
            ResultBean result = this.buildResult(-1, "serverName 不能为空");
            reportStatus("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "false");
            reportEvent("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "失败");
            return;
        }

        if (StringUtils.isEmpty(playerId)) {
            ResultBean result = this.buildResult(-1, "playerId 不能为空");
            reportStatus("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "false");
            reportEvent("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "失败");
            return;
        }

        if (StringUtils.isEmpty(playerName)) {
            ResultBean result = this.buildResult(-1, "playerName 不能为空");
            reportStatus("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "false");
            reportEvent("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "失败");
            return;
        }

        if (StringUtils.isEmpty(playerLevel)) {
            ResultBean result = this.buildResult(-1, "playLevel 不能为空");
            reportStatus("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "false");
            reportEvent("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "失败");
            return;
        }

        if (StringUtils.isEmpty(vipLevel)) {
            ResultBean result = this.buildResult(-1, "vipLevel 不能为空");
            reportStatus("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "false");
            reportEvent("afterEnterGame", enterGameInfo.toJson(), result.getTag(), "失败");
            return;
        }
        reportStatus("afterEnterGame", enterGameInfo.toJson(), "", "success");
        reportEvent("afterEnterGame", enterGameInfo.toJson(), "", "成功");

        // Each stage has its own event id: 20001 before login, 20002 before entering the game,
        // 20003 after entering it, and 20004 for init.
        StatEvent builder = new StatEvent();
        builder.setEventId("20003");
        builder.setModule("service");
        builder.setSdkVersion(SDK_VERSION);
        builder.setAction("after_enter_game");
        builder.setResult("1");
        builder.setOpenId(enterGameInfo.getOpenId());
        // Only this stage attaches a role id to the stat event.
        builder.setRoleId(playerId);
        StatManager.getInstance().report(builder);

        Bundle bundle = new Bundle();
        bundle.putString("app_id",
                !StringUtils.isEmpty(appId) ? appId : GameConfig.getInstance().appId);
        bundle.putString("channel_id",
                !StringUtils.isEmpty(channelId) ? channelId : GameConfig.getInstance().channelId);
        bundle.putString("source", "3");// 客服接入方式 String 1=游戏登录前，2=游戏获取到openid后启动前，3=进入游戏后
        bundle.putString("open_id", openId);// 游戏登陆成功时获取的用户ID
        bundle.putString("language", DeviceOrChannelHelper.getLanguage());
        bundle.putString("game_version", gameVersion);// 游戏版本号
        bundle.putString("device_model", DeviceInfo.getDeviceModel());// 设备型号
        bundle.putString("os_version", DeviceInfo.getOsVersion());// 手机系统版本号
        bundle.putString("os", "2");// 安卓设备固定传 "2"
        bundle.putString("server_id", serverId);// 游戏服务器ID
        bundle.putString("server_name", serverName);// 游戏服务器名称
        bundle.putString("player_id", playerId);// 游戏角色ID
        bundle.putString("player_name", playerName);// 游戏角色名称
        bundle.putString("player_lever", playerLevel);// 游戏角色等级
        bundle.putString("player_lever_vip", vipLevel);// 游戏角色VIP等级
        bundle.putString("sign", Md5Utils.md5(openId + "&SIGN_KEY_PLACEHOLDER"));

        Intent intent = new Intent(getActivity(), FYServiceActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Packs a status and a text into a ResultBean, using the text as both tag and message. The
     * callers here always pass -1 and read back only the tag, as the error text for the paired log
     * calls.
     */
    private ResultBean buildResult(int status, String message) {
        ResultBean pluginResultBean = new ResultBean();
        pluginResultBean.setStatus(status);
        pluginResultBean.setTag(message);
        pluginResultBean.setMessage(message);
        return pluginResultBean;
    }

    /**
     * Adds a call record to the debug core and writes a matching log line. status is the Chinese
     * success or failure label, errorMessage is empty on success, and the request JSON goes in as
     * extra. For example, a successful doInit logs SDK:FYService>>service
     * >>method:doInit>>message: with nothing after the last colon.
     */
    private void reportEvent(String methodName, String requestJson, String errorMessage, String status) {
        ReportEvent event = new ReportEvent();

        event.setAppId(getServiceName());
        event.setModuleName("service");
        event.setMethodName(methodName);
        event.setErrorMessage(errorMessage);
        event.setStatus(status);
        event.setExtra(requestJson);
        // The record's call time comes from IdGenerator.generate rather than a clock read here.
        event.setCallTime(IdGenerator.generate());

        this.sdkCore.addCallRecord(event);

        String msg = "SDK:" + getServiceName() + ">>service" + " >>method:" + methodName + ">>message:" + errorMessage;

        Logger.log(msg);
    }

    /**
     * Sends a structured log entry whose status is success or false. It then rebuilds the
     * description of serviceNames and stores it as both device info and extra info under the
     * service name. This refresh runs on every call, on success and on failure alike.
     */
    private void reportStatus(String methodName, String requestJson, String errorMessage, String status) {
        UserProfile logInfo = new UserProfile();
        logInfo.setSdk("service");
        logInfo.setModule("service");
        logInfo.setApi(methodName);
        logInfo.setRequest(requestJson);
        logInfo.setMsg(errorMessage);
        logInfo.setStatus(status);
        this.sdkCore.reportLog(logInfo);

        String desp = this.sdkCore.describe(getServiceName(), this.serviceNames);

        this.sdkCore.setDeviceInfo(getServiceName(), desp);

        this.sdkCore.setExtraInfo(getServiceName(), desp);
    }

    /**
     * Used only by dispatchFunc. For example, logSdk with prefix bridgeCallFunc and text msg
     * writes #sdk:FYService>>method:bridgeCallFunc>>message:msg.
     */
    private void logSdk(String prefix, String msg) {
        Logger.log("#sdk:" + getServiceName() + ">>method:" + prefix + ">>message:" + msg);
    }

    /**
     * Looked up on each call rather than cached, so the screen opens from whichever activity
     * CoreManager reports as current.
     */
    private Activity getActivity() {
        return CoreManager.getInstance().getCurrentActivity();
    }

    public Map<String, String> getExtras() {
        return this.extras;
    }

    /**
     * Keeps the map for getExtras and also passes it to EnvConfig.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
        EnvConfig.getInstance().setExtras(extras);
    }

    /**
     * Stores the flag locally and in EnvConfig; isEnabled reads only the local copy.
     */
    public void setEnabled(boolean isDebug) {
        this.enabled = isDebug;
        EnvConfig.getInstance().setEnabled(isDebug);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Called by the constructor, so it must not depend on instance state set later.
     */
    public String getServiceName() {
        return SERVICE_NAME;
    }

    public String getVersion() {
        return SDK_VERSION;
    }
}
