/*
 * Source-only IntDef that lets lint check int arguments against RsaUtils' four key-type constants.
 * The class holds no code of its own.
 */
package com.stars.core.utils;

import androidx.annotation.IntDef;

import device.oaid.RsaUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FYRSAUtils {

    /**
     * RsaUtils.crypt的密钥类型
     */
    @IntDef({RsaUtils.TYPE_PUBLIC_ENCRYPT, RsaUtils.TYPE_PUBLIC_DECRYPT, RsaUtils.TYPE_PRIVATE_ENCRYPT, RsaUtils.TYPE_PRIVATE_DECRYPT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RSAType {
    }
}
