/*
 * Static helpers for the TTS code: a three-digit random string, the stream type chosen for a voice
 * name, and the lookup of the package that answers the HMS Core service intent, which
 * HmsCoreChecker relies on.
 */
package com.huawei.hms.mlsdk.tts.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Pair;

import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.tts.plugin.voice.SpeakerProvider;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

public final class HmsServiceUtils {

    /**
     * generates the random string of special length
     *
     * @return String
     */
    public static String generateRandomDigits() {
        StringBuilder strBuilder = new StringBuilder(3);
        try {
            // API 26 and above use the platform's strong SecureRandom, and older versions use
            // SHA1PRNG; if the algorithm is unavailable, the builder stays empty and an empty
            // string is returned.
            SecureRandom secRandom = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? SecureRandom.getInstanceStrong() : SecureRandom.getInstance("SHA1PRNG"));

            char[] charSet = new char[]{'0','1','2','3','4','5','6','7','8','9'};
            int setLength = charSet.length;
            for (int idx = 0; idx < 3; ++idx) {
                // Each of the three draws picks one of the ten digits, so results range from "000"
                // to "999".
                strBuilder.append(charSet[secRandom.nextInt(setLength)]);
            }
        } catch (NoSuchAlgorithmException e) {
            TtsLogger.info("Utils", "generateRandomString exception e: " + e.getMessage());
        }

        return strBuilder.toString();
    }

    /**
     * get Android stream according to voiceName
     *
     * @param voiceName to get the stream type
     * @return the stream type
     */
    public static int getStreamType(String voiceName) {
        int streamType;
        // Names listed by the SpeakerProvider singleton get 9; any other name gets 9 on API 23 and
        // above and 2 below.
        if (SpeakerProvider.SingletonHolder.instance.voiceNames.contains(voiceName)) {
            streamType = 9;
        } else {
            streamType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    9 : 2;
        }

        return streamType;
    }

    /**
     * find the hms core packagename and the appCtx main intent resolve info
     */
    public static Pair<String, ResolveInfo> findHmsCoreService() {
        Context applicationContext = MLApplication.getInstance().getAppContext();
        // Reads the app context from MLApplication, so that context must be set before this is
        // called.
        List<ResolveInfo> serviceInfos = applicationContext.getPackageManager().queryIntentServices(new Intent("com.huawei.hms.core.aidlservice"), PackageManager.GET_META_DATA);
        if (serviceInfos.size() == 0) {
            return null;
        } else {
            // The loop returns on its first element, so only the first resolved service is
            // reported, paired with its package name.
            for (ResolveInfo serviceInfo : serviceInfos) {
                return new Pair<>(serviceInfo.serviceInfo.applicationInfo.packageName, serviceInfo);
            }
        }

        return null;
    }
}
