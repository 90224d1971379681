// Stands in for the app market's floating-button library (its shipped names): the app's side of the button's events.
package com.huawei.appmarket.component.buoycircle.a;

public interface b {
    void a(String keyType, String reportData);

    String a(String key);
}
