/*
 * Wraps the platform fingerprint service and lock-screen credential utilities so a caller can
 * enroll, list and remove fingerprints and reset lockout for the current user. Enrollment and
 * lockout reset both first ask the fingerprint service for a challenge. In that callback a worker
 * thread turns the stored PIN plus the challenge into a hardware auth token through getAuthToken,
 * then calls enroll or resetLockout. The instance keeps state between calls: the PIN last accepted
 * by startEnroll, the cancellation signal that stopEnroll uses, and the enrollment challenge that
 * EnrollmentCallbackImpl revokes when enrollment ends. Results reach the caller through
 * QfpHiddenApiHelperCallback, from framework callbacks or new threads rather than on the calling
 * thread.
 */
package com.qualcomm.qti.qfphiddenapihelper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.biometrics.SensorProperties;
import android.hardware.fingerprint.Fingerprint;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.RemoteException;
import android.util.Log;

import com.android.internal.widget.LockPatternUtils;
import com.android.internal.widget.LockscreenCredential;
import com.android.internal.widget.VerifyCredentialResponse;

import java.util.ArrayList;
import java.util.List;

public class QfpHiddenApiHelper {
    private static final String LOG_TAG = QfpHiddenApiHelper.class.getSimpleName();

    private Context context;

    /**
     * Challenge from the most recent startEnroll. It is written in the challenge callback and read
     * by EnrollmentCallbackImpl to revoke it. A later startEnroll overwrites it, and the
     * no-argument resetTimedLockout keeps its own challenge local instead of touching this field.
     */
    private long challenge;

    private String DEFAULT_PIN = "0000";

    /**
     * PIN used by startEnroll(cb) and getAuthToken(challengeID, context). It starts as DEFAULT_PIN
     * and is replaced only by a startEnroll(cb, pin) whose PIN verifies.
     */
    private String pin = DEFAULT_PIN;
    /**
     * A new signal is made by each startEnroll that passes the PIN check. It is null until then,
     * so stopEnroll before any enrollment does nothing.
     */
    private CancellationSignal cancelSignal;

    private String platformInfo;
    public int androidSDK = android.os.Build.VERSION_CODES.S; // Default starting Android SDK is 31

    private FingerprintManager fingerprintManager;

    public QfpHiddenApiHelper(Context context) {
        this.context = context;

        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

        StringBuilder platformInfoSb = new StringBuilder();
        platformInfoSb.append("SDK_INT: ").append(android.os.Build.VERSION.SDK_INT);
        platformInfoSb.append(" CODENAME: ").append(android.os.Build.VERSION.CODENAME);
        platformInfoSb.append(" RELEASE: ").append(android.os.Build.VERSION.RELEASE);

        // RELEASE_OR_CODENAME is added to the log text only on R or later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            platformInfoSb.append(" RELEASE_OR_CODENAME: ").append(android.os.Build.VERSION.RELEASE_OR_CODENAME);
        }

        // try SDK+1 to plot on appropriate android SDK.
        if (android.os.Build.VERSION.RELEASE_OR_CODENAME.equals(android.os.Build.VERSION.RELEASE)) {
            // On a final release RELEASE_OR_CODENAME equals RELEASE, so SDK_INT 33 gives 33. On a
            // preview build the two differ, so SDK_INT 33 gives 34.
            androidSDK = android.os.Build.VERSION.SDK_INT;
        } else {
            androidSDK = android.os.Build.VERSION.SDK_INT + 1;
        }
        platformInfoSb.append(" App: ").append(androidSDK);

        platformInfo = platformInfoSb.toString();
        Log.d(LOG_TAG, platformInfo);
    }

    /**
     * Overrides the level derived in the constructor with any value, without a range check.
     */
    public void setAndroidVersion(int rel) {
        this.androidSDK = rel;
    }

    /**
     * Looks up the framework integer resource by name in the android package, then reads it
     * through the context's resources. If the name is not found, getIdentifier returns 0 and
     * getInteger throws Resources.NotFoundException.
     */
    public int getMaxTemplatesPerUser() {
        int maxTemplatesId = Resources.getSystem().getIdentifier(
                "config_fingerprintMaxTemplatesPerUser", "integer", "android");
        return context.getResources().getInteger(maxTemplatesId);
    }

    /**
     * Asks the activity manager service for the foreground user. A RemoteException is printed and
     * the method falls back to user 0, so every caller below then acts on user 0.
     */
    public int getCurrentUserId() {
        try {
            return ActivityManager.getService().getCurrentUser().id;
        } catch (RemoteException re) {
            re.printStackTrace();
        }
        return 0;
    }

    /**
     * Converts each enrolled fingerprint's biometric id to a decimal string, in the order the
     * manager returns them. An empty enrollment gives an empty list.
     */
    public List<String> getEnrolledFingerprintIds() {
        List<String> fingerprintIds = new ArrayList<String>();
        List<Fingerprint> fingerprints = fingerprintManager.getEnrolledFingerprints();
        for (Fingerprint fingerprint : fingerprints) {
            fingerprintIds.add(Integer.toString(fingerprint.getBiometricId()));
        }
        return fingerprintIds;
    }

    public List<Fingerprint> getEnrolledFingers() {
        return fingerprintManager.getEnrolledFingerprints();
    }

    /**
     * Looks up fid among the enrolled fingerprints and asks the manager to remove it for the
     * current user; the result arrives later through removalCallback. For an id that is not
     * enrolled, no remove call is made and cb is never invoked.
     */
    public void removeEnrolledFinger(int fid, QfpHiddenApiHelperCallback cb) {
        FingerprintManager.RemovalCallback removalCallback =
                new FingerprintManager.RemovalCallback() {
                    @Override
                    public void onRemovalError(Fingerprint fp, int errMsgId, CharSequence errString) {
                        Log.e(LOG_TAG,
                                String.format("onRemovalError: id %d, error msg Id %d, %s",
                                        fp.getBiometricId(),
                                        errMsgId,
                                        errString));
                        // Removal failures are passed to onEnrollmentError, the only error method
                        // on the callback interface.
                        if (cb != null) {
                            cb.onEnrollmentError(errMsgId, errString);
                        }
                    }

                    @Override
                    public void onRemovalSucceeded(Fingerprint fp, int remaining) {
                        // A success carrying a null fingerprint is passed to cb with id -1, the
                        // case the callback interface warns about.
                        if (fp == null) {
                            Log.d(LOG_TAG, "onRemovalSucceeded: remaining " + remaining);
                            if (cb != null) {
                                cb.onEnrollmentRemoved(-1, remaining);
                            }
                        }
                        else {
                            Log.d(LOG_TAG, "onRemovalSucceeded: " + fp.getBiometricId());
                            if (cb != null) {
                                cb.onEnrollmentRemoved(fp.getBiometricId(), remaining);
                            }
                        }
                    }
                };

        Fingerprint fpToRemove = null;
        // The loop does not stop at the first match, so if two entries share the id, the last one
        // is removed.
        for(Fingerprint fp : getEnrolledFingers()) {
            if(fp.getBiometricId() == fid) {
                fpToRemove = fp;
            }
        }

        if(fpToRemove != null) {
            fingerprintManager.remove(fpToRemove, getCurrentUserId(), removalCallback);
        }
    }

    /**
     * With no callback, results reach only the log.
     */
    public void removeAllFingers(boolean oneByOne) {
        removeAllFingersWithCallback(oneByOne, null);
    }

    /**
     * With oneByOne, each enrolled fingerprint gets its own remove call, all issued back to back
     * without waiting for earlier results. Otherwise a single removeAll clears the user. Either
     * way, the callbacks come later from the manager.
     */
    public void removeAllFingersWithCallback(boolean oneByOne, QfpHiddenApiHelperCallback cb) {
        FingerprintManager.RemovalCallback removalCallback =
                new FingerprintManager.RemovalCallback() {
                    @Override
                    public void onRemovalError(Fingerprint fp, int errMsgId, CharSequence errString) {
                        // removeAll reports its errors with a null fingerprint, logged as id -1.
                        Log.e(LOG_TAG,
                              String.format("onRemovalError: id %d, error msg Id %d, %s",
                                            fp == null ? -1 : fp.getBiometricId(),
                                            errMsgId,
                                            errString));
                        if (cb != null) {
                            cb.onEnrollmentError(errMsgId, errString);
                        }
                    }

                    @Override
                    public void onRemovalSucceeded(Fingerprint fp, int remaining) {
                        // A success with a null fingerprint is only logged and not passed to cb,
                        // whereas removeEnrolledFinger reports it as -1.
                        if(fp == null) {
                            Log.w(LOG_TAG, "null fingerprint removed");
                            return;
                        }
                        Log.d(LOG_TAG, "onRemovalSucceeded: " + fp.getBiometricId());
                        if (cb != null) {
                            cb.onEnrollmentRemoved(fp.getBiometricId(), remaining);
                        }
                    }
                };

        List<Fingerprint> list = getEnrolledFingers();
        // With nothing enrolled, no removal call is made and cb is never invoked.
        if(list.size() == 0) {
            Log.d(LOG_TAG, "no finger enrolled. noop");
            return;
        }

        if(oneByOne) {
            for(Fingerprint fp : list) {
                fingerprintManager.remove(fp, getCurrentUserId(), removalCallback);
            }
        }
        else {
            fingerprintManager.removeAll(getCurrentUserId(), removalCallback);
        }
    }

    /**
     * Returns at once. The reset runs later, on a worker thread started from the challenge
     * callback, and uses the stored PIN.
     */
    public void resetTimedLockout() {
        fingerprintManager.generateChallenge(getCurrentUserId(), new FingerprintManager.GenerateChallengeCallback() {
            @Override
            public void onChallengeGenerated(int sensorId, int userId, long challenge) {
                Log.d(LOG_TAG, "onChallengeGenerated: sensor " + sensorId + " user " + userId + " challenge " + challenge);

                // Kept apart from the enrollment's challenge, and revoked once the reset is done.
                new Thread(() -> {
                    // Revocation follows the reset on the same thread, so the challenge stays live
                    // while the token built from it is used.
                    resetTimedLockout(challenge);
                    fingerprintManager.revokeChallenge(getCurrentUserId(), challenge);
                }).start();
            }
        });
    }

    /**
     * Builds one auth token from the stored PIN and the given challenge and applies it to every
     * sensor the manager reports. A wrong PIN stops before any sensor is touched, and with no
     * sensors nothing is reset.
     */
    public void resetTimedLockout(long challengeID) {
        byte[] hardwareAuthToken = getAuthToken(challengeID, context);
        if (hardwareAuthToken == null) {
            Log.e(LOG_TAG, "resetLock: no auth token");
            return;
        }
        List<SensorProperties> sensors = fingerprintManager.getSensorProperties();
        for(SensorProperties sensor : sensors) {
            Log.d(LOG_TAG, "resetLock on sensor " + sensor.getSensorId());
            fingerprintManager.resetLockout(sensor.getSensorId(), getCurrentUserId(), hardwareAuthToken);
        }
    }

    /**
     * Same as the all-sensor variant but for a single sensor id, which is passed on without being
     * checked against getSensorIds.
     */
    public void resetTimedLockout(long challengeID, int sensorId) {
        byte[] hardwareAuthToken = getAuthToken(challengeID, context);
        if (hardwareAuthToken == null) {
            Log.e(LOG_TAG, "resetLock: no auth token");
            return;
        }
        Log.d(LOG_TAG, "resetLock on sensor " + sensorId);
        fingerprintManager.resetLockout(sensorId, getCurrentUserId(), hardwareAuthToken);
    }

    /**
     * Collects the sensor ids in the order the manager lists them, logging each one.
     */
    public List<Integer> getSensorIds() {
        List<Integer> sensorIds = new ArrayList<Integer>();
        List<SensorProperties> sensors = fingerprintManager.getSensorProperties();
        for(SensorProperties sensor : sensors) {
            Log.d(LOG_TAG, "get sensor id: " + sensor.getSensorId());
            sensorIds.add(sensor.getSensorId());
        }
        return sensorIds;
    }

    /**
     * Uses the stored PIN, which stays DEFAULT_PIN until a startEnroll with another PIN passes
     * verification.
     */
    public byte[] getAuthToken(long challengeID, Context context) {
        return getAuthToken(challengeID, context, pin);
    }

    /**
     * Two steps: verifying the PIN yields a gatekeeper password handle, which is then exchanged
     * for a hardware auth token carrying challengeID. The caller must pass the challenge that the
     * later fingerprint operation checks. A PIN that does not match gives null, and the handle is
     * removed once it is used.
     */
    public byte[] getAuthToken(long challengeID, Context context, String pin) {
        Log.v(LOG_TAG, "getAuthToken: Entry, challenge Id " + challengeID);

        LockPatternUtils lockPatternObject = new LockPatternUtils(context);

        LockscreenCredential lockscreenCredentialObject =
                LockscreenCredential.createPin(pin);

        // VERIFY_FLAG_REQUEST_GK_PW_HANDLE makes verifyCredential return a password handle, which
        // the second step exchanges for the token.
        VerifyCredentialResponse verifyCredentialRes = lockPatternObject.verifyCredential(
                lockscreenCredentialObject,
                getCurrentUserId(),
                LockPatternUtils.VERIFY_FLAG_REQUEST_GK_PW_HANDLE);

        if (!verifyCredentialRes.isMatched()) {
            Log.e(LOG_TAG, "getAuthToken: pin does not match");
            return null;
        }

        long gkPwHandle = verifyCredentialRes.getGatekeeperPasswordHandle();

        VerifyCredentialResponse verifyGatekeeperPasswordHandleRes =
                lockPatternObject.verifyGatekeeperPasswordHandle(gkPwHandle,
                        challengeID,
                        getCurrentUserId());
        lockPatternObject.removeGatekeeperPasswordHandle(gkPwHandle);

        byte[] token = verifyGatekeeperPasswordHandleRes.getGatekeeperHAT();

        Log.v(LOG_TAG,"getAuthToken: Exit");

        return token;
    }

    /**
     * Make sure the specified pin is valid
     */
    private boolean enrollSanityChecks(String pin) {
        return verifyPin(pin);
    }

    /**
     *
     * @param pin pin to be verified
     * @return true or false to indicate if the pin is correct
     */
    private boolean verifyPin(String pin) {
        // Flag 0 requests no handle or token; only the match result is used.
        LockPatternUtils lockPatternObject = new LockPatternUtils(context);
        LockscreenCredential lockscreenCredentialObject =
                LockscreenCredential.createPin(pin);
        VerifyCredentialResponse verifyCredentialRes =
                lockPatternObject.verifyCredential(lockscreenCredentialObject,
                        getCurrentUserId(), 0);
        return verifyCredentialRes.isMatched();
    }

    /**
     * Stop enrollment process
     *
     * This should be called only if the QFP enrollment is running
     *
     */
    public void stopEnroll() {
        // Cancels the signal made by the latest startEnroll that passed its PIN check.
        Log.v(LOG_TAG,"stopEnroll: entry");

        if(cancelSignal != null) {
            cancelSignal.cancel();
        }

        Log.v(LOG_TAG,"stopEnroll: exit");
    }

    /**
     * Request to start enroll with the current PIN
     *
     * @param cb Callback which will be called on enroll updates
     */
    public void startEnroll(QfpHiddenApiHelperCallback cb) {
        startEnroll(cb, pin);
    }

    /**
     * startEnroll used to start fingerprint enrollment
     *
     * @param cb callback registered by caller
     * @param pin pin to be used to create hardware auth token
     */
    public void startEnroll(QfpHiddenApiHelperCallback cb, String pin) {
        Log.v(LOG_TAG,"startEnroll: entry");

        // On a wrong PIN the error is delivered on a new thread, so cb hears about it only after
        // startEnroll returns, as on the success path. The stored PIN, the signal and the
        // challenge stay unchanged.
        if(!enrollSanityChecks(pin)) {
            Log.d(LOG_TAG, "fail sanity check");
            new Thread(() -> {
                cb.onEnrollmentError(FingerprintManager.FINGERPRINT_ERROR_VENDOR, "Fails to pass sanity check");
            }).start();
            return;
        }

        // The PIN is stored only after it verifies, so later getAuthToken and resetTimedLockout
        // calls reuse it.
        this.pin = pin;

        // Each enrollment replaces the previous signal, so stopEnroll acts on the newest one.
        cancelSignal = new CancellationSignal();

        fingerprintManager.generateChallenge(getCurrentUserId(), new FingerprintManager.GenerateChallengeCallback() {
            @Override
            public void onChallengeGenerated(int sensorId, int userId, long challenge) {
                Log.d(LOG_TAG, "onChallengeGenerated: sensor " + sensorId + " user " + userId + " challenge " + challenge);

                // Stored before the worker starts, so EnrollmentCallbackImpl can revoke this
                // challenge when enrollment ends.
                QfpHiddenApiHelper.this.challenge = challenge;
                // The token is built on a new thread from the same challenge just stored. It is
                // then passed straight to enroll with ENROLL_FIND_SENSOR, along with the current
                // signal.
                new Thread(() -> {
                    fingerprintManager.enroll(
                            getAuthToken(challenge, context),
                            cancelSignal,
                            getCurrentUserId(),
                            new EnrollmentCallbackImpl(cb),
                            FingerprintManager.ENROLL_FIND_SENSOR);
                }).start();
            }
        });

        Log.v(LOG_TAG,"startEnroll: exit");
    }

    /**
     *
     * @param obj FingerPrint object
     * @return int fingerprint-id of fingerprint object
     */
    public int getBiometricId(Object obj) {
        // instanceof is false for null, so null and any non-Fingerprint object both give -1.
        if (obj instanceof Fingerprint) {
            return ((Fingerprint) obj).getBiometricId();
        }
        Log.e(LOG_TAG, "Invalid fingerprint object");
        return -1;
    }

    /**
     *
     * @param obj FingerPrint object
     * @return CharSequence name of fingerprint object
     */
    public CharSequence getFingerName(Object obj) {
        // Null and any non-Fingerprint object give an empty name instead of throwing.
        if (obj instanceof Fingerprint) {
            return ((Fingerprint) obj).getName();
        }
        Log.e(LOG_TAG, "Invalid fingerprint object");
        return "";
    }

    /**
     *
     * @param obj FingerPrint object
     * @return int fingerprint group id of fingerprint object
     */
    public int getGroupId(Object obj) {
        // Null and any non-Fingerprint object give -1, the same marker getBiometricId uses.
        if (obj instanceof Fingerprint) {
            return ((Fingerprint) obj).getGroupId();
        }
        Log.e(LOG_TAG, "Invalid fingerprint object");
        return -1;
    }

    /**
     * private class to encapsulate enrollment callback
     */
    private class EnrollmentCallbackImpl extends FingerprintManager.EnrollmentCallback {
        private QfpHiddenApiHelperCallback cb;

        public EnrollmentCallbackImpl(QfpHiddenApiHelperCallback cb) {
            this.cb = cb;
        }

        @Override
        public void onEnrollmentError(int errMsgId, CharSequence errString) {
            Log.e(LOG_TAG, "onEnrollmentError: " + errMsgId + ", " + errString);
            // The caller hears of the error first; revocation of the stored challenge is then
            // started on a new thread.
            cb.onEnrollmentError(errMsgId, errString);
            // An error, a cancel included, ends the enrollment, so its challenge is revoked too.
            new Thread(() -> {
                fingerprintManager.revokeChallenge(getCurrentUserId(), challenge);
            }).start();
        }

        @Override
        public void onEnrollmentHelp(int helpMsgId, CharSequence helpString) {
            Log.d(LOG_TAG, "onEnrollmentHelp: " + helpMsgId + ", " + helpString);
            cb.onEnrollmentHelp(helpMsgId, helpString);
        }

        @Override
        public void onEnrollmentProgress(int remaining) {
            // Every step is passed on before the completion check, so cb also sees the final 0.
            cb.onEnrollmentProgress(remaining);
            // Zero remaining means enrollment finished, so the challenge is revoked on a new
            // thread. This revokes the challenge stored by the latest startEnroll.
            if (remaining == 0) {
                new Thread(() -> {
                    fingerprintManager.revokeChallenge(getCurrentUserId(), challenge);
                }).start();
            }
        }
    }
}
