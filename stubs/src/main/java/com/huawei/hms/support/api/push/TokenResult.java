// Replaces the push service's client library (com.huawei.hms.support.api.push): the token request's result.
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.client.Result;

public class TokenResult extends Result {
}
