/*
 * Gives each identity the index of its first add and finds that index again; both methods lock the
 * instance.
 */
package com.huawei.hms.mlsdk.internal.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracking identities by index: an identity's index is where it stands.
 */
public class BidirectionArray {
    private final List<Integer> identities = new ArrayList<>();

    /**
     * Unknown identities give -1; after add(7) and add(3), indexOf(3) is 1.
     */
    public synchronized int indexOf(int identity) {
        return identities.indexOf(identity);
    }

    /**
     * Gives an identity not seen before the next index.
     */
    public synchronized void add(int identity) {
        if (!identities.contains(identity)) {
            identities.add(identity);
        }
    }
}
