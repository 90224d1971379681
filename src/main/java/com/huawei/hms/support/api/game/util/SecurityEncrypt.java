/*
 * Derives the key that protects stored secrets, makes random salts and IVs for DeviceSession, and
 * encrypts or decrypts strings with the device work key. getKeySeedBytes combines constant seeds
 * through twoStringXor and hashes them with the stored salt through PBEKeySpec using 10000
 * iterations and a 256-bit output. encrypt and decrypt ask DeviceSession for the work key, use its
 * UTF-8 bytes as the AES key through AESUtil, and take the IV as Base64 text. When no work key is
 * available both return their input unchanged, and encrypt also does so when encryption throws;
 * decrypt returns null when AESUtil cannot decrypt.
 */
package com.huawei.hms.support.api.game.util;

import android.content.Context;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class SecurityEncrypt {

    private static final String TAG = SecurityEncrypt.class.getSimpleName();

    private static SecurityEncrypt instance = new SecurityEncrypt();

    private SecurityEncrypt() {
        // do nothing
    }

    public static SecurityEncrypt getInstance() {
        return instance;
    }

    /**
     * <br/>
     * <p>generate random salt</p>
     */
    public static byte[] getSaltByte() {
        // If the requested algorithm is unavailable, the default SecureRandom is used instead, so
        // the method always returns 8 random bytes.
        SecureRandom random = null;
        try {
            random = SecureRandom.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            HMSLog.i(TAG, "getSaltByte NoSuchAlgorithmException ");
            random = new SecureRandom();
        }
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        return salt;
    }

    /**
     * 16 bytes matches the AES block size, which CBC requires for its IV.
     */
    public static byte[] getIV() {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }

    public static byte[] getKeySeedBytes(Context context) {
        // The empty array is returned when no salt is available or hashing fails; AESUtil then
        // rejects it as shorter than 16 bytes and returns null.
        byte[] keyBytes = new byte[0];
        try {
            String seed1 = twoStringXor("", "");
            String seed2 = twoStringXor(seed1, "");
            // Calls back into DeviceSession, which may create and persist the salt on first use.
            String seedSalt = DeviceSession.getInstance(context).getSeedSalt();
            if (seedSalt != null) {
                byte[] salt = Base64.decode(seedSalt);
                keyBytes = createHash(seed2.toCharArray(), salt);
            }

        } catch (NoSuchAlgorithmException e) {
            HMSLog.i(TAG, "getKeySeed NoSuchAlgorithmException ");
        } catch (InvalidKeySpecException e) {
            HMSLog.i(TAG, "getKeySeed InvalidKeySpecException ");
        } catch (UnsupportedEncodingException e) {
            HMSLog.i(TAG, "getKeySeed UnsupportedEncodingException ");
        }
        return keyBytes;
    }

    private static byte[] createHash(char[] password, byte[] salt)
        throws NoSuchAlgorithmException, InvalidKeySpecException {
        int iterCount = 10000;
        // The 256-bit output is 32 bytes, of which AESUtil uses only the first 16.
        PBEKeySpec spec = new PBEKeySpec(password, salt, iterCount, 256);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("");
        return skf.generateSecret(spec).getEncoded();
    }

    /**
     * <br/>
     * <p>two string xor</p>
     */
    private static String twoStringXor(String str1, String str2) throws UnsupportedEncodingException {
        // XORs the two byte arrays pairwise over the shorter length and copies the rest of the
        // longer one, so the result is as long as the longer input; for example "ab" and "a" give
        // the bytes 0x00 0x62.
        byte[] bytes1 = str1.getBytes("UTF-8");
        byte[] bytes2 = str2.getBytes("UTF-8");
        byte[] xorstr;
        byte[] shortbytes, longbytes;
        int i;
        if (bytes1.length >= bytes2.length) {
            longbytes = bytes1;
            shortbytes = bytes2;
        } else {
            longbytes = bytes2;
            shortbytes = bytes1;
        }
        xorstr=new byte[longbytes.length];
        for (i = 0; i<shortbytes.length; i++) {
            xorstr[i] = (byte) (shortbytes[i] ^ longbytes[i]);
        }
        for (; i<longbytes.length; i++) {
            xorstr[i] = longbytes[i];
        }
        // Bytes that are not valid UTF-8 are replaced during decoding, so the returned string's
        // bytes can differ from the XOR result.
        return new String(xorstr, "UTF-8");
    }

    /**
     * <br/>
     * <p>加密</p>
     * @param context context
     * @param str 加密字符串
     * @param iv IV
     * @return 加密字符串
     */
    public String encrypt(Context context, String str, String iv) {
        String encryptStr = str;
        try {
            // A work key from DeviceSession is at least 16 characters, so its UTF-8 bytes meet
            // AESUtil's minimum and are cut to 16.
            String workSecretKey = DeviceSession.getInstance(context).getWorkSecretKey();
            if (workSecretKey != null) {
                // iv must decode to 16 bytes, and the same IV must be passed to decrypt later.
                encryptStr = AESUtil.AESBaseEncrypt(str, workSecretKey.getBytes("UTF-8"), Base64.decode(iv));
            }

        } catch (GeneralSecurityException e) {
            HMSLog.e("SecurityEncrypt", "encrypt failed.");
        } catch (UnsupportedEncodingException e) {
            HMSLog.e("SecurityEncrypt", "encrypt failed.");
        }
        return encryptStr;
    }

    /**
     * <br/>
     * <p>解密</p>
     * @param context context
     * @param encryptStr 加密字符串
     * @param iv IV
     * @return 解密字符串
     */
    public String decrypt(Context context, String encryptStr, String iv) {
        String str = encryptStr;
        try {
            String workSecretKey = DeviceSession.getInstance(context).getWorkSecretKey();
            if (workSecretKey != null) {
                // Only the encoding exception is caught here because AESBaseDecrypt handles
                // security exceptions itself and returns null.
                str = AESUtil.AESBaseDecrypt(encryptStr, workSecretKey.getBytes("UTF-8"), Base64.decode(iv));
            }
        } catch (UnsupportedEncodingException e) {
            HMSLog.e("SecurityEncrypt", "decrypt failed.");
        }
        return str;
    }

}
