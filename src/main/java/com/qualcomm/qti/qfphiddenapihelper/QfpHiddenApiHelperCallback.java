package com.qualcomm.qti.qfphiddenapihelper;

/**
 * Receives enrollment and removal events from QfpHiddenApiHelper. Calls can arrive on a thread the
 * helper starts, so implementations should not assume they run on the thread that began the
 * operation.
 */
public interface QfpHiddenApiHelperCallback {

    /**
     * Called when an unrecoverable error has been encountered and the operation is complete.
     */
    void onEnrollmentError(int errMsgId, CharSequence errString);

    /**
     * Called when a recoverable error has been encountered during enrollment.
     * This is called to show the relevant help to the user. It is up to the app
     * to decide if and when to show it.
     * @param helpMsgId help message id
     * @param helpString a human-readable string that can be used as a message
     *                   to the user.
     */
    void onEnrollmentHelp(int helpMsgId, CharSequence helpString);

    /**
     * Called as each enrollment step progresses.
     * @param remaining Remaining steps.  Zero is complete.
     */
    void onEnrollmentProgress(int remaining);

    /**
     * Called when a finger is removed. Watch out of possible -1 value in id
     * when the removed fingerprint is reported as null.
     */
    void onEnrollmentRemoved(int id, int remaining);
}
