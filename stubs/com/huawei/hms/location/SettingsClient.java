// Stand-in for Huawei HMS Location's settings client (not served here); nothing of it is called.
package com.huawei.hms.location;

public class SettingsClient {
}
