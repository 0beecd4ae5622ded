// Stand-in for the fingerprint sensor behind FingerprintManager, a device part. One sensor, id 0.
// Challenges stay outstanding until revoked; enroll, removal and lockout reset take only a token
// (see ShadowDeviceLockPatternUtils) carrying an outstanding challenge of that user. An enrollment
// waits for touch(good) calls, counting ENROLL_STEPS good touches down to 0, then enrolls the
// finger under the next free id. lockOut(sensor) locks a sensor out. After loseHardware() a
// removeAll fails with an error that names no finger, as the framework's does. A lockout reset
// without a token throws, as the system does. Robolectric's own ShadowFingerprintManager does the
// rest. The state starts afresh for each test's application.
package com.melnomex.stargate.qfputilsservice.stubs;

import android.app.Application;
import android.hardware.biometrics.SensorProperties;
import android.hardware.fingerprint.Fingerprint;
import android.hardware.fingerprint.FingerprintManager;
import android.hardware.fingerprint.FingerprintSensorProperties;
import android.hardware.fingerprint.FingerprintSensorPropertiesInternal;
import android.os.CancellationSignal;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFingerprintManager;

@Implements(FingerprintManager.class)
public class ShadowSensorFingerprintManager extends ShadowFingerprintManager {

  public static final int SENSOR_ID = 0;
  public static final int ENROLL_STEPS = 3;

  private static final Map<Long, Integer> challengeUsers = new HashMap<>();
  private static final List<Fingerprint> enrolled = new ArrayList<>();
  private static final Set<Integer> lockedOutSensors = new HashSet<>();
  private static Enrollment enrollment;
  private static boolean hardwareLost;
  private static Application application;

  private static class Enrollment {
    final int userId;
    final FingerprintManager.EnrollmentCallback callback;
    int remaining = ENROLL_STEPS;

    Enrollment(int userId, FingerprintManager.EnrollmentCallback callback) {
      this.userId = userId;
      this.callback = callback;
    }
  }

  /** A touch on the sensor during an enrollment; a poor one only brings help. False when none runs. */
  public static boolean touch(boolean good) {
    Enrollment current;
    synchronized (ShadowSensorFingerprintManager.class) {
      forThisTest();
      current = enrollment;
      if (current == null) {
        return false;
      }
      if (good && --current.remaining == 0) {
        enrollment = null;
        enrolled.add(new Fingerprint("Finger", current.userId, nextFreeId(), 0));
      }
    }
    if (good) {
      current.callback.onEnrollmentProgress(current.remaining);
    } else {
      current.callback.onEnrollmentHelp(FingerprintManager.FINGERPRINT_ACQUIRED_PARTIAL, "Partial fingerprint");
    }
    return true;
  }

  public static synchronized void lockOut(int sensorId) {
    forThisTest();
    lockedOutSensors.add(sensorId);
  }

  public static synchronized void loseHardware() {
    forThisTest();
    hardwareLost = true;
  }

  public static synchronized boolean isLockedOut(int sensorId) {
    forThisTest();
    return lockedOutSensors.contains(sensorId);
  }

  public static synchronized boolean hasOutstandingChallenge() {
    forThisTest();
    return !challengeUsers.isEmpty();
  }

  @Implementation
  @Override
  protected List<FingerprintSensorPropertiesInternal> getSensorPropertiesInternal() {
    return Collections.singletonList(new FingerprintSensorPropertiesInternal(SENSOR_ID,
        SensorProperties.STRENGTH_STRONG, 5, Collections.emptyList(),
        FingerprintSensorProperties.TYPE_REAR, true));
  }

  @Implementation
  protected void generateChallenge(int sensorId, int userId, FingerprintManager.GenerateChallengeCallback callback) {
    long challenge = ThreadLocalRandom.current().nextLong();
    synchronized (ShadowSensorFingerprintManager.class) {
      forThisTest();
      challengeUsers.put(challenge, userId);
    }
    // The callback runs at once on the caller's thread, unlike FingerprintManager, which posts its
    // callbacks to a handler on the main looper.
    callback.onChallengeGenerated(sensorId, userId, challenge);
  }

  @Implementation
  protected void revokeChallenge(int userId, long challenge) {
    synchronized (ShadowSensorFingerprintManager.class) {
      forThisTest();
      challengeUsers.remove(challenge, userId);
    }
  }

  @Implementation
  protected void enroll(byte[] hardwareAuthToken, CancellationSignal cancel, int userId,
      FingerprintManager.EnrollmentCallback callback, int enrollReason) {
    Enrollment started = new Enrollment(userId, callback);
    boolean accepted;
    synchronized (ShadowSensorFingerprintManager.class) {
      forThisTest();
      accepted = carriesOutstandingChallenge(hardwareAuthToken, userId);
      if (accepted) {
        enrollment = started;
      }
    }
    if (!accepted) {
      callback.onEnrollmentError(FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS, "Invalid auth token");
      return;
    }
    // A signal that is already canceled fires this listener at once, so the caller gets a canceled
    // error. FingerprintManager instead returns without a callback when the signal is already
    // canceled.
    cancel.setOnCancelListener(() -> {
      synchronized (ShadowSensorFingerprintManager.class) {
        if (enrollment != started) {
          return;
        }
        enrollment = null;
      }
      callback.onEnrollmentError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, "Fingerprint operation canceled");
    });
  }

  @Implementation
  @Override
  protected List<Fingerprint> getEnrolledFingerprints() {
    synchronized (ShadowSensorFingerprintManager.class) {
      forThisTest();
      // Every user's fingers are returned here, unlike FingerprintManager, whose
      // getEnrolledFingerprints() lists only the fingers of the context's user.
      return new ArrayList<>(enrolled);
    }
  }

  @Implementation
  protected void remove(Fingerprint fp, int userId, FingerprintManager.RemovalCallback callback) {
    boolean removed;
    int remaining;
    synchronized (ShadowSensorFingerprintManager.class) {
      forThisTest();
      removed = enrolled.removeIf(finger -> finger.getBiometricId() == fp.getBiometricId());
      remaining = enrolled.size();
    }
    if (removed) {
      callback.onRemovalSucceeded(fp, remaining);
    } else {
      callback.onRemovalError(fp, FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS, "No such finger");
    }
  }

  @Implementation
  protected void removeAll(int userId, FingerprintManager.RemovalCallback callback) {
    if (isHardwareLost()) {
      callback.onRemovalError(null, FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "Fingerprint hardware not available");
      return;
    }
    // Because the list holds every user's fingers, this removes all enrolled fingers whatever the
    // userId, whereas the framework removes only that user's.
    for (Fingerprint fp : getEnrolledFingerprints()) {
      remove(fp, userId, callback);
    }
  }

  @Implementation
  protected void resetLockout(int sensorId, int userId, byte[] hardwareAuthToken) {
    Objects.requireNonNull(hardwareAuthToken, "hardwareAuthToken");
    synchronized (ShadowSensorFingerprintManager.class) {
      forThisTest();
      if (carriesOutstandingChallenge(hardwareAuthToken, userId)) {
        lockedOutSensors.remove(sensorId);
      }
    }
  }

  private static synchronized boolean isHardwareLost() {
    forThisTest();
    return hardwareLost;
  }

  private static boolean carriesOutstandingChallenge(byte[] token, int userId) {
    if (token == null || token.length < 17) {
      return false;
    }
    ByteBuffer fields = ByteBuffer.wrap(token);
    return fields.getLong(9) == userId && Integer.valueOf(userId).equals(challengeUsers.get(fields.getLong(1)));
  }

  private static int nextFreeId() {
    int id = 1;
    while (isEnrolled(id)) {
      id++;
    }
    return id;
  }

  private static boolean isEnrolled(int id) {
    return enrolled.stream().anyMatch(finger -> finger.getBiometricId() == id);
  }

  private static void forThisTest() {
    if (application != RuntimeEnvironment.getApplication()) {
      application = RuntimeEnvironment.getApplication();
      challengeUsers.clear();
      enrolled.clear();
      lockedOutSensors.clear();
      enrollment = null;
      hardwareLost = false;
    }
  }
}
