// Replaces the vendor's account library (com.huawei.hms.support.api.entity.auth): a permission scope an app asks for at sign-in.
package com.huawei.hms.support.api.entity.auth;

public class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
