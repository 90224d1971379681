package com.huawei.hms.mlsdk.internal.client.restclient;

import com.huawei.hms.mlsdk.common.MLApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache the rest client information based on the cloud service URL and cloud service type.
 */
public class RestClientCache {
    private static final Object lock = new Object();
    private static RestClientCache instance = null;
    private static Map<String, RestClient> clients = new HashMap<>();

    private RestClientCache() {
    }

    /**
     * Prepare for sequential singleton calling.
     *
     * @return Singleton objects.
     */
    public static RestClientCache getInstance() {
        // Locks the class object rather than the lock field; the instance is created at most once.
        synchronized (RestClientCache.class) {
            if (instance == null) {
                instance = new RestClientCache();
            }
            return instance;
        }
    }

    /**
     * Obtains the rest client based on the cloud service URL and cloud service type.
     *
     * @param serviceUrl Cloud service URL.
     * @return RestClient interacts over HTTP.
     */
    public RestClient getClient(String serviceUrl) {
        AbstractRestClientProvider clientProvider =
                RestClientProviders.Factory.create(MLApplication.getInstance());
        return getOrCreateClient(clientProvider, serviceUrl);
    }

    /**
     * Obtains or create a rest client based on the Settings Information. This method specifies a cloud service URL.
     *
     * @param clientProvider where RestClient is created.
     * @param serviceUrl     Cloud service URL.
     * @return RestClient Encapsulates Restrofit.
     */
    private synchronized RestClient getOrCreateClient(AbstractRestClientProvider clientProvider, String serviceUrl) {
        String key = clientProvider.getClass().getName() + "." + serviceUrl;
        if (clients.containsKey(key)) {
            return clients.get(key);
        } else {
            try {
                RestClient restClient = clientProvider.createRestClient(serviceUrl);
                putClient(key, restClient);
                return restClient;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                return null;
            }
        }

    }

    private void putClient(String key, RestClient client) {
        synchronized (clients) {
            // Replaces any existing entry, so if two threads create a client for the same key, the
            // last put wins.
            clients.remove(key);
            clients.put(key, client);
        }
    }
}
