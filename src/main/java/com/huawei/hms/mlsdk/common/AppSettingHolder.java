/*
 * A value key that pairs the app's unique key with an analyzer setting, so equal pairs land on the
 * same cache entry.
 */
package com.huawei.hms.mlsdk.common;

import java.util.Objects;

/**
 * Cache key of an analyzer: the app's unique key with the analyzer's setting.
 */
public final class AppSettingHolder<T> {
    private final String uniqueKey;

    private final T setting;

    private AppSettingHolder(String uniqueKey, T setting) {
        this.uniqueKey = uniqueKey;
        this.setting = setting;
    }

    public static <T> AppSettingHolder<T> create(String uniqueKey, T setting) {
        return new AppSettingHolder<>(uniqueKey, setting);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppSettingHolder)) {
            return false;
        }
        AppSettingHolder<?> other = (AppSettingHolder<?>) obj;
        // Null parts match only null. The settings must be equal by their own equals, so a setting
        // type without equals matches only itself.
        return Objects.equals(uniqueKey, other.uniqueKey) && Objects.equals(setting, other.setting);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal holders hash alike.
        return Objects.hash(uniqueKey, setting);
    }
}
