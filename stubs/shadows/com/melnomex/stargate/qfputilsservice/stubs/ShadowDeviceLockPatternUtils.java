// Stand-in for the device's lock screen and gatekeeper behind LockPatternUtils, system parts that
// Robolectric lacks. setDevicePin(user, pin) sets a user's PIN (none set: nothing matches).
// verifyCredential hands out a gatekeeper password handle for the right PIN when asked, and
// verifyGatekeeperPasswordHandle turns a handle into a hardware auth token laid out as
// hw_auth_token_t: version byte, challenge, user id, then the rest (69 bytes), left zero here.
// A handle works until removeGatekeeperPasswordHandle removes it.
// The state starts afresh for each test's application.
package com.melnomex.stargate.qfputilsservice.stubs;

import android.app.Application;

import com.android.internal.widget.LockPatternUtils;
import com.android.internal.widget.LockscreenCredential;
import com.android.internal.widget.VerifyCredentialResponse;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = LockPatternUtils.class, isInAndroidSdk = false)
public class ShadowDeviceLockPatternUtils {

  private static final Map<Integer, String> pins = new HashMap<>();
  private static final Map<Long, Integer> handleUsers = new HashMap<>();
  private static long lastHandle;
  private static Application application;

  public static synchronized void setDevicePin(int userId, String pin) {
    forThisTest();
    pins.put(userId, pin);
  }

  @Implementation
  protected VerifyCredentialResponse verifyCredential(LockscreenCredential credential, int userId, int flags) {
    synchronized (ShadowDeviceLockPatternUtils.class) {
      forThisTest();
      String pin = pins.get(userId);
      if (pin == null || !Arrays.equals(pin.getBytes(StandardCharsets.UTF_8), credential.getCredential())) {
        // A wrong PIN always gives ERROR here, with no timeout, whereas on a device repeated
        // failures can give a RETRY response with a timeout.
        return VerifyCredentialResponse.ERROR;
      }
      VerifyCredentialResponse.Builder response = new VerifyCredentialResponse.Builder();
      if ((flags & LockPatternUtils.VERIFY_FLAG_REQUEST_GK_PW_HANDLE) != 0) {
        handleUsers.put(++lastHandle, userId);
        response.setGatekeeperPasswordHandle(lastHandle);
      }
      return response.build();
    }
  }

  @Implementation
  protected VerifyCredentialResponse verifyGatekeeperPasswordHandle(long handle, long challenge, int userId) {
    synchronized (ShadowDeviceLockPatternUtils.class) {
      forThisTest();
      if (!Integer.valueOf(userId).equals(handleUsers.get(handle))) {
        return VerifyCredentialResponse.ERROR;
      }
      byte[] token = ByteBuffer.allocate(69).put((byte) 0).putLong(challenge).putLong(userId).array();
      return new VerifyCredentialResponse.Builder().setGatekeeperHAT(token).build();
    }
  }

  @Implementation
  protected void removeGatekeeperPasswordHandle(long handle) {
    synchronized (ShadowDeviceLockPatternUtils.class) {
      forThisTest();
      handleUsers.remove(handle);
    }
  }

  private static void forThisTest() {
    if (application != RuntimeEnvironment.getApplication()) {
      application = RuntimeEnvironment.getApplication();
      pins.clear();
      handleUsers.clear();
    }
  }
}
