package com.tencent.ysdk.framework.login;

import androidx.annotation.NonNull;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * 这个回调应该向上层透传恰当的事件
 * 保证只有一种上层行为与一次登陆行为对应
 * <p>
 * 在退出 KickOut 时需要保证上层可以调出登陆界面，有些特有的逻辑不适合封装在 SDK 中，例如存在多处登陆的页面，则无法确定恢复
 */
public interface IYsdkLoginCallback {

    /**
     * ysdk 登录成功时回调
     *
     * @param loginRet         登录结果数据
     * @param loginController 执行登录后续动作
     */
    void onYsdkLoginSuccess(@NonNull UserLoginRet loginRet,
        @NonNull IYsdkLoginController loginController);

    /**
     * ysdk 登录失败后的回调
     *
     * @param userLoginRet 登录结果数据
     * @return 是否取消自动弹出登录 true则取消自动登录, false则自动弹出登录界面
     */
    boolean onYsdkLoginFail(@NonNull UserLoginRet userLoginRet);

    /**
     * ysdk 登录被踢出时的回调，游戏可以重连游戏服或者其它行为
     * 比如拉起登录界面
     *
     * @param userLoginRet 登录结果数据
     */
    void onYsdkLoginKickOut(@NonNull UserLoginRet userLoginRet);

    /**
     * ysdk 登录界面被用户关闭
     * <p>
     * 可以在此处处理用户关闭登录窗口的情况
     *
     * @param userLoginRet 登录结果数据
     */
    void onYsdkLoginUiClose(@NonNull UserLoginRet userLoginRet);

    /**
     * 防沉迷登录受限的回调，游戏需要自行处理
     * @param antiAddictRet 防沉迷结果数据
     */
    void onAntiAddictionLoginLimit(@NonNull AntiAddictRet antiAddictRet);

    /**
     * 防沉迷时间达到上限的回调，游戏需要自行处理
     * @param antiAddictRet 防沉迷结果数据
     */
    void onAntiAddictionTimeLimit(@NonNull AntiAddictRet antiAddictRet);
}
