// Stands in for the app market's floating-button library (its shipped names): told when the button is closed.
package com.huawei.appmarket.component.buoycircle.a;

public interface d {
    void a();
}
