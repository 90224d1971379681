/*
 * Builds a SecureRandom for callers. On API 26 and later it first tries an AES-256 CTR DRBG seeded
 * from the platform's strong source; if that fails, or on older devices, it falls back to a
 * SHA1PRNG instance.
 */
package com.huawei.hms.dtm.core.util;

import android.os.Build;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

/**
 * 获取安全的随机数
 */
public final class SecureRandomUtils {
    /**
     * Returns the DRBG when it can be built, otherwise SHA1PRNG; the result is null if neither can
     * be created.
     */
    public static SecureRandom getSecureRandom(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // 优先使用强随机数
            SecureRandom secureRandom = newStrongSecureRandom();
            if (secureRandom != null){
                return secureRandom;
            }
        }

        // 兼容版本回退到传统的随机数生成方式
        return newLegacySecureRandom();
    }

    /**
     * 使用强随机数
     * @return 结果
     */
    private static SecureRandom newStrongSecureRandom(){
        try {
            // 强随机数依赖API 26
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SecureRandom strongRandom = SecureRandom.getInstanceStrong();
                // Thirty-two bytes from the strong source become the DRBG nonce.
                byte[] nonce = new byte[32];
                strongRandom.nextBytes(nonce);
                // Prediction resistance makes the generator reseed from strongRandom on every
                // request; 8 * 48 asks for 384 bits of entropy.
                return new SP800SecureRandomBuilder(strongRandom, true)
                        .setEntropyBitsRequired(8 * 48)
                        .buildCTR(new AESEngine(), 256, nonce, false);
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.warn("Secure#" + "NoSuchAlgorithmException");
        } catch (Throwable t){
            // Any other failure also returns null, which sends getSecureRandom to the legacy path.
            Logger.error("Secure#" + "Exception");
        }
        return null;
    }

    /**
     * 兼容属性的随机数
     * @return 随机数结果
     */
    private static SecureRandom newLegacySecureRandom() {
        try {
            return SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            Logger.warn("genSecureRandomOld#" + e.getMessage());
            // This null is passed straight back to the caller of getSecureRandom.
            return null;
        }
    }
}
