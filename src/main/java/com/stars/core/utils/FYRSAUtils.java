package com.stars.core.utils;

import androidx.annotation.IntDef;

import device.oaid.RsaUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FYRSAUtils {

    /**
     * RsaUtils.crypt的密钥类型
     */
    @IntDef({RsaUtils.TYPE_AUTO, RsaUtils.TYPE_PUBLIC, RsaUtils.TYPE_PRIVATE, RsaUtils.TYPE_BOTH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RSAType {
    }
}
