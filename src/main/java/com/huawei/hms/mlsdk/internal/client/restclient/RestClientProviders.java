/*
 * Factory.create always returns a new DefaultProvider, which adds nothing to
 * AbstractRestClientProvider, so each call gives a separate provider for the given app.
 */
package com.huawei.hms.mlsdk.internal.client.restclient;

import com.huawei.hms.mlsdk.common.MLApplication;

/**
 * Makes the REST client provider of an app.
 */
public final class RestClientProviders {
    private RestClientProviders() {
    }

    public static class Factory {
        public static AbstractRestClientProvider create(MLApplication application) {
            return new DefaultProvider(application);
        }
    }

    private static class DefaultProvider extends AbstractRestClientProvider {
        DefaultProvider(MLApplication application) {
            super(application);
        }
    }
}
