/*
 * Binds the service for one action in-process: the action's intent, limited to this package, is
 * resolved against the manifest, Robolectric creates the named service class, and its onBind
 * returns the binder. The start test binds all three actions and prints each binder's descriptor.
 */
package com.melnomex.stargate.qfputilsservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric, standing for Android, resolves QfpUtilsService from the manifest for
 * each action, creates it, binds it with that intent and prints the descriptor of the binder.
 */
@RunWith(RobolectricTestRunner.class)
public class QfpUtilsServiceStart {

  static final String ACTION = "com.melnomex.stargate.qfputilsservice.IQfpUtilsService";
  static final String ACTION_BIOMETRIC = "com.melnomex.stargate.qfputilsservice.IQfpUtilsServiceBiometric";
  static final String ACTION_IVV = "com.melnomex.stargate.qfputilsservice.IQfpUtilsServiceIvv";

  static IBinder bind(String action) throws ClassNotFoundException {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(action).setPackage(context.getPackageName());
    // Takes the first matching service; if no service is declared for the action, get(0) throws
    // IndexOutOfBoundsException.
    ServiceInfo serviceInfo = context.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo;
    Class<? extends Service> serviceClass = Class.forName(serviceInfo.name).asSubclass(Service.class);
    // create runs the service's onCreate before onBind, and onBind receives the same intent,
    // action included.
    return Robolectric.buildService(serviceClass, intent).create().get().onBind(intent);
  }

  @Test
  public void start() throws Exception {
    for (String action : new String[] {ACTION, ACTION_BIOMETRIC, ACTION_IVV}) {
      System.out.println(action + " -> " + bind(action).getInterfaceDescriptor());
    }
  }
}
