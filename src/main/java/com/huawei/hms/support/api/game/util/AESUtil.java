/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 text. Both public methods return null for a null key or one shorter than
 * DeviceSession.SECRETKEY_MIN_LENGTH, cut longer keys to exactly that length, and build their
 * cipher through getAESCipher. Encryption passes security and encoding exceptions to its caller,
 * while decryption logs them and returns null.
 */
package com.huawei.hms.support.api.game.util;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AESUtil {

    public static final String KEYPART2 = "";
    public static final String CHARSET = "UTF-8";
    private static String tag = KEYPART2;

    /**
     * Builds a new Cipher on every call, initialized for the given mode with this key and IV; for
     * AES/CBC the IV must be 16 bytes or init throws.
     */
    private static Cipher getAESCipher(int mode, byte[] sKey, byte[] iv)
        throws GeneralSecurityException {
        SecretKeySpec skeySpec = new SecretKeySpec(sKey, "AES");
        // "算法/模式/补码方式"
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivps = new IvParameterSpec(iv);
        cipher.init(mode, skeySpec, ivps);
        return cipher;
    }

    // 加密
    public static String AESBaseEncrypt(String sSrc, byte[] sKey, byte[] iv)
        throws GeneralSecurityException, UnsupportedEncodingException {
        if (sKey == null) {
            return null;
        }
        if (sKey.length < DeviceSession.SECRETKEY_MIN_LENGTH) {
            return null;
        }

        // Only the first 16 bytes are used, so a 32-byte key and its 16-byte prefix give the same
        // ciphertext and the cipher always runs as AES-128.
        if (sKey.length > DeviceSession.SECRETKEY_MIN_LENGTH) {
            sKey = Arrays.copyOf(sKey, DeviceSession.SECRETKEY_MIN_LENGTH);
        }
        Cipher cipher = getAESCipher(Cipher.ENCRYPT_MODE, sKey, iv);

        // sSrc must not be null; its UTF-8 bytes are padded to a whole number of 16-byte blocks,
        // so 20 bytes of input become 32 bytes of ciphertext.
        byte[] encrypted = cipher.doFinal(sSrc.getBytes(CHARSET));
        // 此处使用BASE64做转码功能
        String encodedString = Base64.encode(encrypted);
        // Line breaks the Base64 encoder may insert are replaced with KEYPART2, so the result can
        // be stored as one preference string.
        return encodedString.replaceAll("\n", KEYPART2).replaceAll("\r", KEYPART2);
    }

    // 解密
    public static String AESBaseDecrypt(String sSrc, byte[] sKey, byte[] iv) {
        if (sKey == null) {
            return null;
        }
        // 判断Key是否正确
        if (sKey.length < DeviceSession.SECRETKEY_MIN_LENGTH) {
            return null;
        }

        try {
            if (sKey.length > DeviceSession.SECRETKEY_MIN_LENGTH) {
                sKey = Arrays.copyOf(sKey, DeviceSession.SECRETKEY_MIN_LENGTH);
            }
            Cipher cipher = getAESCipher(Cipher.DECRYPT_MODE, sKey, iv);

            // sSrc must be the Base64 text produced by AESBaseEncrypt with the same key and IV.
            byte[] decoded = Base64.decode(sSrc);

            byte[] original = cipher.doFinal(decoded);
            String originalString = new String(original, CHARSET);
            return originalString;
        } catch (BadPaddingException e) {
            HMSLog.w(tag, "AESBaseDecrypt error");
            return null;
        } catch (GeneralSecurityException e) {
            HMSLog.w(tag, "AESBaseDecrypt error");
            return null;
        } catch (UnsupportedEncodingException e) {
            HMSLog.w(tag, "AESBaseDecrypt error");
            return null;
        }
    }
}
