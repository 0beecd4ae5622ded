/*
 * Serves the IVV binder interface: it stores one client callback and, on request, loads a final
 * image from a named directory on a background thread and sends it to that callback as a
 * FinalImageParcel. getFinalImage returns at once. Requests run one after another, in the order
 * they were made, on a single executor thread. The callback field is read on that thread when each
 * job runs, so a callback has to be registered before a job runs for its image to be delivered.
 */
package com.melnomex.stargate.qfputilsservice;

import android.os.RemoteException;

import com.melnomex.stargate.ivvutils.IvvUtils;
import com.melnomex.stargate.ivvutils.models.FinalImage;
import com.melnomex.stargate.qfputilsservice.aidl.FinalImageParcel;
import com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceIvv;
import com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceIvvCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QfpUtilsServiceIvvStub extends IQfpUtilsServiceIvv.Stub {

    /**
     * Holds only the latest registration: registering again replaces it, and registering null
     * stops later jobs from sending anything.
     */
    private IQfpUtilsServiceIvvCallback iQfpUtilsServiceIvvCallback;
    private final String LOG_TAG = QfpUtilsServiceIvvStub.class.getSimpleName();
    /**
     * A single thread means image loads never overlap and finish in the order they were asked for.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Override
    public void registerCallback(IQfpUtilsServiceIvvCallback iQfpUtilsServiceIvvCallback)
            throws RemoteException {
        this.iQfpUtilsServiceIvvCallback = iQfpUtilsServiceIvvCallback;
    }

    @Override
    public void getFinalImage(String dirName) throws RemoteException {
        executorService.execute(() -> {
            IvvUtils ivvUtils = new IvvUtils();
            FinalImage finalImage = ivvUtils.getFinalImage(dirName);
            // With no image found or no callback registered there is nothing to send.
            if (finalImage == null || iQfpUtilsServiceIvvCallback == null) {
                return;
            }
            FinalImageParcel finalImageParcel =
                    new FinalImageParcel(finalImage.getFileName(), finalImage.getImage());
            // The callback's send waits for the client's reply, but only this executor thread
            // waits; the binder caller of getFinalImage has already returned.
            try {
                iQfpUtilsServiceIvvCallback.onFinalImageAvailable(finalImageParcel);
            } catch (RemoteException e) {
                // The failure is only printed, and the executor moves on to the next queued
                // request.
                e.printStackTrace();
            }
        });
    }
}
