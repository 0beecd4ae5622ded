/*
 * Drives the biometric service, bound in-process through Robolectric, with
 * ShadowSensorFingerprintManager supplying touches, lockout and hardware loss and
 * ShadowDeviceLockPatternUtils supplying the device PIN. Each callback event is recorded as a
 * string in a queue and read back in order with a timeout, so tests assert both which events
 * arrive and their order. Tests that need enrolled fingers first run enrollFinger, which waits on
 * the shadow's state rather than on callbacks.
 */
package com.melnomex.stargate.qfputilsservice;

import static com.melnomex.stargate.qfputilsservice.QfpUtilsServiceTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.fingerprint.Fingerprint;

import com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceBiometric;
import com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceBiometricCallback;
import com.melnomex.stargate.qfputilsservice.stubs.ShadowDeviceLockPatternUtils;
import com.melnomex.stargate.qfputilsservice.stubs.ShadowSensorFingerprintManager;
import com.qualcomm.qti.qfphiddenapihelper.QfpHiddenApiHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QfpUtilsServiceBiometricTest {

  /**
   * Filled by whatever thread delivers callbacks and drained by the test thread, hence the
   * blocking queue; each entry is short text such as "removed 1 1".
   */
  private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
  private final IQfpUtilsServiceBiometricCallback callback = new IQfpUtilsServiceBiometricCallback.Stub() {
    @Override
    public void onEnrollmentProgress(int steps) {
      calls.add("progress " + steps);
    }

    @Override
    public void onEnrollmentHelp(int helpMsgId, CharSequence helpString) {
      calls.add("help " + helpMsgId);
    }

    @Override
    public void onEnrollmentError(int errMsgId, CharSequence errString) {
      // Error entries keep the message as well as the code, so tests can assert the text, for
      // example "error 5 Fingerprint operation canceled".
      calls.add("error " + errMsgId + " " + errString);
    }

    @Override
    public void onEnrollmentRemoved(int fingerId, int remaining) {
      calls.add("removed " + fingerId + " " + remaining);
    }
  };
  private IQfpUtilsServiceBiometric service;

  @Before
  public void bind() throws Exception {
    // Sets user 0's device PIN to "0000" before every bind; tests that change it to another PIN
    // expect the service's check to fail.
    ShadowDeviceLockPatternUtils.setDevicePin(0, "0000");
    service = IQfpUtilsServiceBiometric.Stub.asInterface(
        QfpUtilsServiceStart.bind(QfpUtilsServiceStart.ACTION_BIOMETRIC));
  }

  private String nextCall() throws InterruptedException {
    // Returns null after ten seconds without an event, so a missing event fails the assertEquals
    // instead of blocking the test.
    return calls.poll(10, TimeUnit.SECONDS);
  }

  /** Enrolls one finger with good touches, once its enrollment runs, and waits for its challenge to go. */
  private void enrollFinger() throws Exception {
    // No callback is passed, so this enrollment adds nothing to calls; waitFor retries the first
    // touch until it is accepted, which shows enrollment has started, the remaining ENROLL_STEPS -
    // 1 touches finish it, and waiting for the challenge to clear keeps the next enrollment from
    // overlapping.
    service.startEnroll(null);
    waitFor(() -> ShadowSensorFingerprintManager.touch(true));
    for (int i = 1; i < ShadowSensorFingerprintManager.ENROLL_STEPS; i++) {
      ShadowSensorFingerprintManager.touch(true);
    }
    waitFor(() -> !ShadowSensorFingerprintManager.hasOutstandingChallenge());
  }

  @Test
  public void startEnrollWithTheStoredPinEnrollsAFinger() throws Exception {
    service.startEnroll(callback);
    // The first accepted touch is a bad one, and the test expects it to report help 1 rather than
    // progress.
    waitFor(() -> ShadowSensorFingerprintManager.touch(false));
    assertEquals("help 1", nextCall());
    // Each good touch is expected to report the steps left, counting down 2, 1, 0, after which the
    // finger has id "1".
    for (int remaining = 2; remaining >= 0; remaining--) {
      assertTrue(ShadowSensorFingerprintManager.touch(true));
      assertEquals("progress " + remaining, nextCall());
    }
    assertEquals(Collections.singletonList("1"), service.getEnrolledFingerprintIds());
    waitFor(() -> !ShadowSensorFingerprintManager.hasOutstandingChallenge());
  }

  @Test
  public void startEnrollFailsTheSanityCheckWhenThePinIsNotTheDevicePin() throws Exception {
    ShadowDeviceLockPatternUtils.setDevicePin(0, "1234");

    service.startEnroll(callback);

    assertEquals("error 8 Fails to pass sanity check", nextCall());
    // A false result shows that no enrollment is running to take the touch.
    assertFalse(ShadowSensorFingerprintManager.touch(true));
  }

  @Test
  public void stopEnrollCancelsTheEnrollment() throws Exception {
    service.startEnroll(callback);
    waitFor(() -> ShadowSensorFingerprintManager.touch(false));
    assertEquals("help 1", nextCall());

    service.stopEnroll(callback);

    assertEquals("error 5 Fingerprint operation canceled", nextCall());
    assertFalse(ShadowSensorFingerprintManager.touch(true));
    assertEquals(Collections.emptyList(), service.getEnrolledFingerprintIds());
  }

  @Test
  public void removeFingerRemovesOnlyThatFinger() throws Exception {
    enrollFinger();
    enrollFinger();
    assertEquals(Arrays.asList("1", "2"), service.getEnrolledFingerprintIds());

    service.removeFinger(1, callback);
    assertEquals("removed 1 1", nextCall());
    assertEquals(Collections.singletonList("2"), service.getEnrolledFingerprintIds());

    // Removing an id that is not enrolled changes nothing; the isEmpty check sees only the
    // callbacks that arrived before it runs.
    service.removeFinger(7, callback);
    assertEquals(Collections.singletonList("2"), service.getEnrolledFingerprintIds());
    assertTrue(calls.isEmpty());
  }

  @Test
  public void removeAllFingersRemovesEachOneByOneOrAtOnce() throws Exception {
    // The second pass enrolls again after everything was removed and still expects ids 1 and 2, so
    // both removal modes start from the same state.
    for (boolean oneByOne : new boolean[] {true, false}) {
      enrollFinger();
      enrollFinger();

      service.removeAllFingers(oneByOne, callback);

      assertEquals("removed 1 1", nextCall());
      assertEquals("removed 2 0", nextCall());
      assertEquals(Collections.emptyList(), service.getEnrolledFingerprintIds());
    }
  }

  @Test
  public void removeAllFingersReportsAnErrorThatNamesNoFinger() throws Exception {
    enrollFinger();
    // With the hardware gone, removing all fingers is expected to give a single error with code 1
    // instead of any removed events.
    ShadowSensorFingerprintManager.loseHardware();

    service.removeAllFingers(false, callback);

    assertEquals("error 1 Fingerprint hardware not available", nextCall());
  }

  @Test
  public void getSensorIdsGivesTheSensor() throws Exception {
    assertArrayEquals(new int[] {ShadowSensorFingerprintManager.SENSOR_ID}, service.getSensorIds());
  }

  @Test
  public void resetLockoutClearsALockedOutSensorOnlyWithTheDevicePin() throws Exception {
    ShadowSensorFingerprintManager.lockOut(ShadowSensorFingerprintManager.SENSOR_ID);
    ShadowDeviceLockPatternUtils.setDevicePin(0, "1234");

    service.resetLockout();

    // With the wrong PIN, the test waits for the challenge to clear and then expects the sensor to
    // stay locked out; only the matching PIN clears the lockout.
    waitFor(() -> !ShadowSensorFingerprintManager.hasOutstandingChallenge());
    assertTrue(ShadowSensorFingerprintManager.isLockedOut(ShadowSensorFingerprintManager.SENSOR_ID));

    ShadowDeviceLockPatternUtils.setDevicePin(0, "0000");
    service.resetLockout();

    waitFor(() -> !ShadowSensorFingerprintManager.isLockedOut(ShadowSensorFingerprintManager.SENSOR_ID));
  }

  @Test
  public void getMaxTemplatesPerUserGivesTheFrameworkValue() throws Exception {
    assertEquals(5, service.getMaxTemplatesPerUser());
  }

  @Test
  public void describeCallsReadAFingerprintOnly() {
    QfpHiddenApiHelper helper = new QfpHiddenApiHelper(RuntimeEnvironment.getApplication());
    // The Fingerprint is built with name Thumb, group 3 and id 7; the helper reads those values,
    // while any other object gives -1, an empty name and -1.
    Fingerprint thumb = new Fingerprint("Thumb", 3, 7, 0);
    assertEquals(7, helper.getBiometricId(thumb));
    assertEquals("Thumb", helper.getFingerName(thumb));
    assertEquals(3, helper.getGroupId(thumb));

    assertEquals(-1, helper.getBiometricId("Thumb"));
    assertEquals("", helper.getFingerName("Thumb"));
    assertEquals(-1, helper.getGroupId("Thumb"));
  }
}
