// Stands in for the vendor's service-address client (grs): the type the product search holds.
package com.huawei.hms.framework.network.grs;

public class GrsClient {
}
