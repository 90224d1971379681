// Stands in for the vendor's service-address lookup (grs): the URLs come from the app's ML setting.
package com.huawei.hms.ml.grs;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;

import java.util.ArrayList;
import java.util.List;

public final class GrsUtils {
    private GrsUtils() {
    }

    public static List<String> getUrls(Context context, boolean refresh) {
        MLApplication application = MLApplication.getInstance();
        MLApplicationSetting setting = application == null ? null : application.getAppSetting();
        return setting == null ? new ArrayList<String>() : setting.getMLServiceUrls();
    }

    /**
     * A client for the vision-search hosts of a country; none without a country code.
     */
    public static GrsClient initGrsVisionSearchClientWithCountry(Context context, String countryCode) {
        return countryCode == null || countryCode.isEmpty() ? null : new GrsClient();
    }

    /**
     * The hosts of every country are the app's ML service URLs here.
     */
    public static List<String> getVisionSearchUrls(GrsClient client) {
        // The client argument is ignored here, where the library's client asks the routing service
        // for the hosts of its country.
        return getUrls(null, false);
    }

    /**
     * Gives each URL a scheme (https when it has none) and the trailing slash a base URL needs.
     */
    public static List<String> addHttpsHeaders(List<String> urls) {
        List<String> result = new ArrayList<>();
        if (urls == null) {
            return result;
        }
        for (String url : urls) {
            String full = url.contains("://") ? url : "https://" + url;
            result.add(full.endsWith("/") ? full : full + "/");
        }
        return result;
    }

    /**
     * The setting is read on each lookup, so there is nothing to prepare.
     */
    public static void initGrsClient(Context context) {
    }

    /**
     * "ROOT" is the first of the app's ML service URLs; "ROOTBACK", the backup, is the second, or the
     * first again when there is no second. Null when the app has none.
     */
    public static String getUrl(String key) {
        List<String> urls = getUrls(null, false);
        if (urls.isEmpty()) {
            return null;
        }
        return "ROOTBACK".equals(key) ? urls.get(urls.size() > 1 ? 1 : 0) : urls.get(0);
    }
}
