/*
 * Serves the biometric binder interface by passing each call to the QfpHiddenApiHelper given at
 * construction. For enrollment and removal it wraps the client's remote callback in a
 * QfpHiddenApiHelperCallback that logs each helper event and sends the relevant ones across the
 * binder. Every relay checks the remote callback for null and prints, then swallows, any
 * RemoteException, so a missing or dead client never interrupts the helper. Sensor ids are turned
 * from the helper's List<Integer> into the int[] the interface returns.
 */
package com.melnomex.stargate.qfputilsservice;

import android.os.RemoteException;
import android.util.Log;

import com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceBiometric;
import com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceBiometricCallback;
import com.qualcomm.qti.qfphiddenapihelper.QfpHiddenApiHelper;
import com.qualcomm.qti.qfphiddenapihelper.QfpHiddenApiHelperCallback;

import java.util.List;

public class QfpUtilsServiceBiometricStub extends IQfpUtilsServiceBiometric.Stub {

    /**
     * Shared by every binder call and never checked for null, so a null passed to the constructor
     * makes each method throw NullPointerException.
     */
    private QfpHiddenApiHelper hiddenApiHelper;
    private final String LOG_TAG = QfpUtilsServiceBiometricStub.class.getSimpleName();

    public QfpUtilsServiceBiometricStub(QfpHiddenApiHelper hiddenApiHelper) {
        this.hiddenApiHelper = hiddenApiHelper;
    }

    /**
     * Start fingerprint enrollment.
     */
    @Override
    public void startEnroll(IQfpUtilsServiceBiometricCallback callback) {
        // While enrolling, progress, help and error events are relayed to the client, and removal
        // events are only logged.
        hiddenApiHelper.startEnroll(new QfpHiddenApiHelperCallback() {
            @Override
            public void onEnrollmentProgress(int steps) {
                Log.d(LOG_TAG, "onEnrollProgress: " + steps);
                try {
                    // A null callback is allowed: the event is still logged but nothing is sent.
                    if (callback != null)
                        callback.onEnrollmentProgress(steps);
                } catch (RemoteException e) {
                    // A RemoteException means the client could not be reached; it is only printed,
                    // so the helper keeps enrolling and later events still try to send.
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnrollmentHelp(int helpMsgId, CharSequence helpString) {
                Log.d(LOG_TAG, "onEnrollmentHelp: " + helpMsgId);
                try {
                    if (callback != null)
                        callback.onEnrollmentHelp(helpMsgId, helpString);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnrollmentError(int errMsgId, CharSequence errString) {
                Log.d(LOG_TAG, "onEnrollmentError: " + errMsgId);
                try {
                    if (callback != null)
                        callback.onEnrollmentError(errMsgId, errString);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // A removal reported during enrollment goes to the log only and never reaches the
            // client.
            @Override
            public void onEnrollmentRemoved(int fingerId, int remaining) {
                Log.d(LOG_TAG, "onEnrollmentRemoved: " + fingerId);
            }
        });
    }



    /**
     * Cancel enrollment process.
     */
    @Override
    public void stopEnroll(IQfpUtilsServiceBiometricCallback callback) {
        hiddenApiHelper.stopEnroll();
    }

    /**
     * Get enrolled fingerprint ids.
     *
     * @return List<String> string list including all the fingerprint ids
     */
    @Override
    public List<String> getEnrolledFingerprintIds() {
        // Hands back the helper's list as it is, with no copy or filtering here.
        return hiddenApiHelper.getEnrolledFingerprintIds();
    }

    /**
     * Remove specific fingerprint.
     *
     * @param fingerId id of the fingerprint to be removed.
     */
    @Override
    public void removeFinger(int fingerId, IQfpUtilsServiceBiometricCallback callback) {
        // For removal only error and removal events matter; the progress and help hooks below are
        // left empty on purpose.
        hiddenApiHelper.removeEnrolledFinger(fingerId, new QfpHiddenApiHelperCallback() {
            @Override
            public void onEnrollmentProgress(int steps) {
            }

            @Override
            public void onEnrollmentHelp(int helpMsgId, CharSequence helpString) {
            }

            @Override
            public void onEnrollmentError(int errMsgId, CharSequence errString) {
                Log.d(LOG_TAG, "onEnrollmentError: " + errMsgId);
                if (callback != null) {
                    try {
                        callback.onEnrollmentError(errMsgId, errString);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onEnrollmentRemoved(int fingerId, int remaining) {
                Log.d(LOG_TAG, "onEnrollmentRemoved: " + fingerId);
                if (callback != null) {
                    try {
                        callback.onEnrollmentRemoved(fingerId, remaining);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Remove all fingerprints.
     */
    @Override
    public void removeAllFingers(boolean oneByOne, IQfpUtilsServiceBiometricCallback callback) {
        // oneByOne goes to the helper unchanged, and, as in removeFinger, only error and removal
        // events are relayed.
        hiddenApiHelper.removeAllFingersWithCallback(oneByOne,
                new QfpHiddenApiHelperCallback() {
                    @Override
                    public void onEnrollmentProgress(int steps) {
                    }

                    @Override
                    public void onEnrollmentHelp(int helpMsgId, CharSequence helpString) {
                    }

                    @Override
                    public void onEnrollmentError(int errMsgId, CharSequence errString) {
                        Log.d(LOG_TAG, "onEnrollmentError: " + errMsgId);
                        if (callback != null) {
                            try {
                                callback.onEnrollmentError(errMsgId, errString);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onEnrollmentRemoved(int fingerId, int remaining) {
                        Log.d(LOG_TAG, "onEnrollmentRemoved: " + fingerId);
                        if (callback != null) {
                            try {
                                callback.onEnrollmentRemoved(fingerId, remaining);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Get sensor ids.
     *
     * @return int[] integer array containing sensor ids
     */
    @Override
    public int[] getSensorIds() {
        // Each element is unboxed into the array, so a null element throws NullPointerException;
        // an empty list gives an empty array, and for example [3, 7] becomes {3, 7}.
        List<Integer> sensorIds = hiddenApiHelper.getSensorIds();
        int[] sensorIdAry = new int[sensorIds.size()];
        for (int i = 0; i < sensorIdAry.length; i++)
            sensorIdAry[i] = sensorIds.get(i);
        return sensorIdAry;
    }

    @Override
    public void resetLockout() {
        // resetLockout is answered by the helper's timed-lockout reset.
        hiddenApiHelper.resetTimedLockout();
    }

    @Override
    public int getMaxTemplatesPerUser() {
        return hiddenApiHelper.getMaxTemplatesPerUser();
    }
}
