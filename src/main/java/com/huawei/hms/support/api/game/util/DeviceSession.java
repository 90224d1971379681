/*
 * Holds one process-wide instance that supplies a work secret key and a seed salt, both loaded
 * lazily from a SharedPreferences file and saved back there. The salt is created once as random
 * bytes stored in Base64, and SecurityEncrypt.getKeySeedBytes derives from it the key that
 * encrypts the work key at rest. The work key is a random long turned into text, encrypted with
 * AESUtil under that derived key and a fresh random IV, and stored together with that IV. Both
 * getters lock on LOCK; getWorkSecretKey reaches getSeedSalt through SecurityEncrypt while holding
 * it, which works because Java monitors are reentrant.
 */
package com.huawei.hms.support.api.game.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

public final class DeviceSession {

    private static final String TAG = "DeviceSession";

    /**
     * Used both as the AES key length in bytes and as the minimum length of an acceptable work key
     * string.
     */
    public static final int SECRETKEY_MIN_LENGTH = 16;

    /**
     * A zero-length array used only as the monitor shared by both getters.
     */
    private static final byte[] LOCK = new byte[0];

    private static final String WORK_SECRET_KEY_PARAM = "hms.game.work.secret.key.param";

    private static final String WORK_IV_KEY_PARAM = "hms.game.work.iv.key.param";

    private static final String SEED_SALT_PARAM = "hms.game.seed.salt.param";

    private static DeviceSession instance = null;

    private Context mContext = null;

    private GamePreferences mPreferenses = null;

    private String workSecretKey = null;

    private String seedSalt = null;

    private DeviceSession(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
            mPreferenses = new GamePreferences(context, "hms.game.sp.secret");
        }
    }

    /**
     * The first caller's context wins; later calls ignore their argument, and if that first
     * context was null both getters return null for the life of the process.
     */
    public static synchronized DeviceSession getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSession(context);
        }
        return instance;
    }

    /**
     * Keys of 16 or more characters come back unchanged and shorter ones are rewritten by the
     * format and replace steps; key must not be null.
     */
    public static String formatKey(String key) {
        if (key.length() >= SECRETKEY_MIN_LENGTH) {
            return key;
        }

        key = String.format("", key);
        key = key.replaceAll("", "0");
        return key;
    }

    public String getWorkSecretKey() {
        synchronized (LOCK) {
            // Once the key is set, later calls return the cached value without touching
            // preferences.
            if (null == workSecretKey) {
                if ((null == mContext) || (null == mPreferenses)) {
                    return null;
                }
                //读取缓存的密钥
                String workEncryptKey = mPreferenses.getString(WORK_SECRET_KEY_PARAM);
                String iv = mPreferenses.getString(WORK_IV_KEY_PARAM);
                // GamePreferences returns an empty string for missing entries, so on first run
                // decryption is skipped and a new key is generated.
                if (!TextUtils.isEmpty(workEncryptKey) && !TextUtils.isEmpty(iv)) {
                    //如果缓存的密钥存在，则解密密钥
                    workSecretKey = AESUtil.AESBaseDecrypt(workEncryptKey,
                        SecurityEncrypt.getKeySeedBytes(mContext), Base64.decode(iv));
                }
                //如果密钥为空，则重新生产密钥，并缓存
                if ((null == workSecretKey) || (workSecretKey.length() < SECRETKEY_MIN_LENGTH)) {
                    workSecretKey = String.valueOf(new SecureRandom().nextLong());
                    workSecretKey = formatKey(workSecretKey);
                    byte[] ivBytes = SecurityEncrypt.getIV();
                    try {
                        workEncryptKey = AESUtil.AESBaseEncrypt(workSecretKey,
                            SecurityEncrypt.getKeySeedBytes(mContext), ivBytes);
                    } catch (GeneralSecurityException e) {
                        HMSLog.e(TAG, "getWorkSecretKey AESBaseEncrypt GeneralSecurityException error.");
                    } catch (UnsupportedEncodingException e) {
                        HMSLog.e(TAG, "getWorkSecretKey AESBaseEncrypt UnsupportedEncodingException error.");
                    }
                    // Only the encrypted key and the Base64 IV are persisted; the plain key is
                    // held only in this object.
                    mPreferenses.saveString(WORK_SECRET_KEY_PARAM, workEncryptKey);
                    mPreferenses.saveString(WORK_IV_KEY_PARAM, Base64.encode(ivBytes));
                }
            }
            return workSecretKey;
        }
    }

    public String getSeedSalt() {
        synchronized (LOCK) {
            if (null == seedSalt) {
                if (null == mPreferenses) {
                    return null;
                }

                seedSalt = mPreferenses.getString(SEED_SALT_PARAM);

                // An empty value means no salt was stored yet, so 8 random bytes are generated
                // once and kept for later derivations.
                if (TextUtils.isEmpty(seedSalt)) {
                    seedSalt = Base64.encode(SecurityEncrypt.getSaltByte());
                    mPreferenses.saveString(SEED_SALT_PARAM, seedSalt);
                }
            }

            return seedSalt;
        }
    }
}
