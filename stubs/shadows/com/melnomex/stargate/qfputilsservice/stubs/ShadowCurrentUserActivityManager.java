// Stand-in for the current user, a system part: ActivityManager.getService() answers as
// Robolectric's own, but getCurrentUser() gives user 0 (Robolectric's gives null).
package com.melnomex.stargate.qfputilsservice.stubs;

import android.app.ActivityManager;
import android.app.IActivityManager;
import android.content.pm.UserInfo;

import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@Implements(ActivityManager.class)
public class ShadowCurrentUserActivityManager extends ShadowActivityManager {

  @Implementation
  protected static IActivityManager getService() {
    IActivityManager robolectricService = ShadowActivityManager.getService();
    UserInfo owner = new UserInfo(0, "Owner", UserInfo.FLAG_PRIMARY | UserInfo.FLAG_ADMIN);
    return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
        new Class<?>[] {IActivityManager.class},
        (proxy, method, args) -> "getCurrentUser".equals(method.getName())
            ? owner : method.invoke(robolectricService, args));
  }
}
