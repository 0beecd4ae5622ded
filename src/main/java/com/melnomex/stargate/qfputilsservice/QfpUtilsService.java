package com.melnomex.stargate.qfputilsservice;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsService;
import com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceCallback;
import com.qualcomm.qti.qfphiddenapihelper.QfpHiddenApiHelper;

import eu.darken.rxshell.cmd.Cmd;
import eu.darken.rxshell.cmd.RxCmdShell;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class QfpUtilsService extends Service {

  private final static String LOG_TAG = QfpUtilsService.class.getSimpleName();
  private QfpHiddenApiHelper hiddenApiHelper;

  // for QfpUtilsService
  private IQfpUtilsService.Stub iQfpUtilsService = new IQfpUtilsService.Stub() {

    private IQfpUtilsServiceCallback iQfpUtilsServiceCallback;


    @Override
    public void copyFile(String fileNameOfSourceFile, String fullPathOfDestinationDirectory) {
      new Thread(() -> {
        File destDir = new File(fullPathOfDestinationDirectory);
        if (!destDir.exists()) {
          destDir.mkdirs();
        }
        String nameOfFile = FilenameUtils.getName(fileNameOfSourceFile);
        String fileNameOfDestinationFile = fullPathOfDestinationDirectory + File.separator + nameOfFile;
        Log.d(LOG_TAG, "Attempting to copy " + fileNameOfSourceFile + " to " + fileNameOfDestinationFile);
        try {
          FileUtils.copyFile(new File(fileNameOfSourceFile), new File(fileNameOfDestinationFile), true);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }).start();
    }

    @Override
    public void copyContents(String sourceDir, String destDir) {
      new Thread(() -> {
        boolean status = copy(sourceDir, destDir);
        if (status) {
          if (iQfpUtilsServiceCallback != null) {
            try {
              iQfpUtilsServiceCallback.onSuccess();
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
        } else {
          if (iQfpUtilsServiceCallback != null) {
            try {
              iQfpUtilsServiceCallback.onFailure();
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
        }
      }).start();
    }

    @Override
    public void copyContentsMultipleDirectories(List<String> sourceDirs, List<String> destDirs) {
      new Thread(() -> {
        boolean allSuccess = true;
        for (int i = 0; i < sourceDirs.size(); i++) {
          if (!copy(sourceDirs.get(i), destDirs.get(i))) {
            allSuccess = false;
          }
        }
        if (allSuccess) {
          if (iQfpUtilsServiceCallback != null) {
            try {
              iQfpUtilsServiceCallback.onSuccess();
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
        } else {
          if (iQfpUtilsServiceCallback != null) {
            try {
              iQfpUtilsServiceCallback.onFailure();
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
        }
      }).start();
    }

    private boolean copy(String sourceDir, String destDir) {
      boolean success = false;
      Log.d(LOG_TAG, "sourceDir is: " + sourceDir + " dest dir is: " + destDir);
      File sourceDirFile = new File(sourceDir);
      if (!sourceDirFile.exists()) {
        Log.d(LOG_TAG, sourceDirFile.getAbsolutePath() + " does not exist.");
      }
      if (sourceDirFile.exists() && !sourceDirFile.canRead()) {
        Log.w(LOG_TAG, "Unable to read contents of " + sourceDirFile.getAbsolutePath());
        Log.w(LOG_TAG, "Please ensure setenforce is set to 0");
      }
      File destDirFile = new File(destDir);
      if (!destDirFile.exists()) {
        Log.d(LOG_TAG, destDirFile.getAbsolutePath() + " does not exist, creating...");
        destDirFile.mkdirs();
      }
      if (!destDirFile.canWrite()) {
        Log.w(LOG_TAG, "Unable to write to " + destDirFile.getAbsolutePath());
      }
      if (sourceDirFile.canRead() && destDirFile.canWrite()) {
        Log.d(LOG_TAG, "Found " + sourceDirFile.listFiles().length + " files in " + sourceDirFile.getAbsolutePath());
        Log.d(LOG_TAG, "Attempting to copy contents of " + sourceDirFile.getAbsolutePath() + " to " + destDirFile.getAbsolutePath());
        try {
          FileUtils.copyDirectory(sourceDirFile, destDirFile);
          Log.d(LOG_TAG, "Found " + destDirFile.listFiles().length + " files in " + destDirFile.getAbsolutePath());
          success = true;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      return success;
    }

    @Override
    public void removeContents(String dir) {
      new Thread(() -> {
        File file = new File(dir);
        if (!file.exists()) {
          Log.d(LOG_TAG, file.getAbsolutePath() + " does not exist.");
        }
        if (file.exists()) {
          if (!file.canWrite()) {
            Log.w(LOG_TAG, "Unable to remove contents of " + file.getAbsolutePath());
            Log.w(LOG_TAG, "Please ensure setenforce is set to 0");
          } else {
            try {
              Log.d(LOG_TAG, "Found " + file.listFiles().length + " files in " + file.getAbsolutePath());
              Log.d(LOG_TAG, "Removing all files under " + file.getAbsolutePath());
              FileUtils.cleanDirectory(file);
              Log.d(LOG_TAG, "Found " + file.listFiles().length + " files in " + file.getAbsolutePath());
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      }).start();
    }

    @Override
    public void removeDirectory(String dir) {
      new Thread(() -> {
        File file = new File(dir);
        if (!file.exists()) {
          Log.d(LOG_TAG, file.getAbsolutePath() + " does not exist.");
        }
        if (file.exists()) {
          if (!file.canWrite()) {
            Log.w(LOG_TAG, "Unable to remove " + file.getAbsolutePath());
            Log.w(LOG_TAG, "Please ensure setenforce is set to 0");
          } else {
            try {
              Log.d(LOG_TAG, "Removing dir " + file.getAbsolutePath());
              FileUtils.deleteDirectory(file);
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      }).start();
    }

    @Override
    public void isSELinuxPermissive(String dir) {
      File file = new File(dir);
      if (file.exists()) {
        Log.d(LOG_TAG, file.getAbsolutePath() + " exists.");
        if (iQfpUtilsServiceCallback != null) {
          try {
            iQfpUtilsServiceCallback.onSELinuxPermissive();
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      } else {
        Log.d(LOG_TAG, file.getAbsolutePath() + " does not exist.");
        if (iQfpUtilsServiceCallback != null) {
          try {
            iQfpUtilsServiceCallback.onSELinuxEnforcing();
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      }
    }

    @Override
    public void removeFile(String path) {
      new Thread(() -> {
        try {
          Log.d(LOG_TAG, "Attempting to delete " + path);
          FileUtils.delete(new File(path));
          Log.d(LOG_TAG, "Deleted " + path);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }).start();
    }

    @Override
    public void executeCommand(String cmd) throws RemoteException {
      new Thread(() -> {
        Cmd.Result result = Cmd.builder(cmd).execute(RxCmdShell.builder().build());
        Log.d(LOG_TAG, "getCmd" + result.getCmd());
        Log.d(LOG_TAG, "getExitCode" + result.getExitCode());
        if (result.getExitCode() == 0) {
          Log.d(LOG_TAG, "getOutput" + result.getOutput());
          if (iQfpUtilsServiceCallback != null) {
            try {
              iQfpUtilsServiceCallback.onOutput(result.getCmd().toString(), result.getExitCode(), result.getOutput());
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
        } else {
          Log.d(LOG_TAG, "getErrors" + result.getErrors());
          if (iQfpUtilsServiceCallback != null) {
            try {
              iQfpUtilsServiceCallback.onError(result.getCmd().toString(), result.getExitCode(), result.getErrors());
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
        }
      }).start();
    }

    @Override
    public void registerCallback(IQfpUtilsServiceCallback cb) {
      this.iQfpUtilsServiceCallback = cb;
    }
  };

  @Override
  public void onCreate() {
    Log.d(LOG_TAG, "onCreate");
    super.onCreate();
    try {
      PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      Log.d(LOG_TAG, "App version: " + pInfo.versionName);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    hiddenApiHelper = new QfpHiddenApiHelper(this);
  }

  @Override
  public IBinder onBind(Intent intent) {
    Log.d(LOG_TAG, "onBind: action " + intent.getAction());
    // No new service is launched here; the binder for the service requested by the intent action is returned.
    if ("com.melnomex.stargate.qfputilsservice.IQfpUtilsServiceBiometric".equals(intent.getAction())) {
      Log.d(LOG_TAG, "Returning instance of IQfpUtilsServiceBiometric");
      return new QfpUtilsServiceBiometricStub(hiddenApiHelper);
    } else if ("com.melnomex.stargate.qfputilsservice.IQfpUtilsServiceIvv".equals(intent.getAction())) {
      Log.d(LOG_TAG, "Returning instance of IQfpUtilsServiceIvv");
      return new QfpUtilsServiceIvvStub();
    } else {
      Log.d(LOG_TAG, "Returning instance of IQfpUtilsService");
      return iQfpUtilsService;
    }
  }

  @Override
  public boolean onUnbind(Intent intent) {
    Log.d(LOG_TAG, "onUnbind");
    return super.onUnbind(intent);
  }

  @Override
  public void onDestroy() {
    Log.d(LOG_TAG, "onDestroy");
    super.onDestroy();
  }
}
