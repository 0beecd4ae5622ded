package com.melnomex.stargate.ivvutils;

import android.util.Log;

import com.google.gson.Gson;
import com.melnomex.stargate.ivvutils.models.FinalImage;
import com.melnomex.stargate.ivvutils.models.ivv.Api;
import com.melnomex.stargate.ivvutils.models.ivv.Ivv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;

public class IvvUtils {

  public final static String prefixLogTag = "IvvUtilsLib/";
  private final static String FP_IMAGE_FILE_NAME_SUFFIX = "-final_image.pgm";
  private final static String FP_JSON_FILE_NAME_SUFFIX = "-ivv.json";
  private final static String CAPTURE_SELECT_IMAGE_API_NAME = "QFP_CaptureSelectImage";
  private final static String VERIFY_INJECT_API_NAME = "QFP_VerifyInject";
  private final static String LSS_VERIFY_INJECT_API_NAME = "QFP_LSSVerifyInject";
  private final static String LOG_TAG = prefixLogTag + IvvUtils.class.getSimpleName();
  private final static int QFP_FILTERED_LOW_QUALITY = -11;
  private final static int QFP_LOW_COVERAGE = -3;
  private final static int QFP_HOLD_FINGER_ON_SENSOR = -16;

  public FinalImage getFinalImage(String ivvDir) {
    FinalImage finalImage = null;
    String qfpCaptureSelectImageJsonFile = findJsonFileForApi(ivvDir, CAPTURE_SELECT_IMAGE_API_NAME);
    if (qfpCaptureSelectImageJsonFile != null) {
      File sourceImageFile = new File(qfpCaptureSelectImageJsonFile.replace(FP_JSON_FILE_NAME_SUFFIX, FP_IMAGE_FILE_NAME_SUFFIX));
      if (sourceImageFile.exists()) {
        Log.d(LOG_TAG, "Source PGM image: " + sourceImageFile.getAbsolutePath());
        try (InputStream inputStream = new FileInputStream(sourceImageFile)) {
          byte[] imageBuffer = IOUtils.toByteArray(inputStream);
          finalImage = new FinalImage(sourceImageFile.getAbsolutePath(), imageBuffer);
        } catch (Exception ex) {
          Log.e(LOG_TAG, ex.getMessage(), ex);
        }
      } else {
        Log.w(LOG_TAG, sourceImageFile.getAbsolutePath() + " source PGM image does not exist");
      }
    }
    return finalImage;
  }

  public String getMatchingFingerId(String ivvDir) {
    String fingerId = null;
    String qfpVerifyInjectJsonFile =  findJsonFileForApi(ivvDir, VERIFY_INJECT_API_NAME);
    Ivv qfpVerifyInjectIvv = getIvv(qfpVerifyInjectJsonFile);
    String qfpLSSVerifyInjectJsonFile =  findJsonFileForApi(ivvDir, LSS_VERIFY_INJECT_API_NAME);
    Ivv qfpLSSVerifyInjectIvv = getIvv(qfpLSSVerifyInjectJsonFile);
    if(qfpLSSVerifyInjectIvv != null) {
      fingerId = qfpLSSVerifyInjectIvv.getMatching().getFingerId();
    } else if (qfpVerifyInjectIvv != null) {
      fingerId = qfpVerifyInjectIvv.getMatching().getFingerId();
    }
    return fingerId;
  }

  public boolean isFTA(String ivvDir) {
    String qfpVerifyInjectJsonFile =  findJsonFileForApi(ivvDir, VERIFY_INJECT_API_NAME);
    Ivv qfpVerifyInjectIvv = getIvv(qfpVerifyInjectJsonFile);
    return qfpVerifyInjectIvv == null;
  }

  public int getFtaType(String ivvDir) {
    int ftaType = QFP_HOLD_FINGER_ON_SENSOR;
    String qfpCaptureSelectImageJsonFile =  findJsonFileForApi(ivvDir, CAPTURE_SELECT_IMAGE_API_NAME);
    Ivv qfpCaptureSelectImageIvv = getIvv(qfpCaptureSelectImageJsonFile);
    if (qfpCaptureSelectImageIvv != null) {
      if (qfpCaptureSelectImageIvv.getMatching() != null) {
        ftaType =  QFP_FILTERED_LOW_QUALITY;
      } else if (qfpCaptureSelectImageIvv.getBipp().getQuality().isPassed() && !qfpCaptureSelectImageIvv.getBipp().getFingerImageArea().isPassed()) {
        ftaType = QFP_LOW_COVERAGE;
      }
    }
    return ftaType;
  }

  public String findJsonFileForApi(String dir, String api) {
    String jsonFile = null;
    if (isDirValid(dir)) {
      File sourceJsonDir = new File(dir);
      File[] jsonFiles = sourceJsonDir.listFiles((File parent, String name) -> name.endsWith(".json"));
      if (jsonFiles.length > 0) {
        for (File file: jsonFiles) {
          Ivv ivv = getIvv(file.getAbsolutePath());
          if (isIvvValid(ivv)) {
            if (ivv.getApi().getName().equals(api)) {
              jsonFile = file.getAbsolutePath();
            }
          }
        }
      } else {
        Log.d(LOG_TAG, "No JSON files found in " + sourceJsonDir.getAbsolutePath());
      }
    }
    return jsonFile;
  }

  private Ivv getIvv(String jsonFile) {
    Ivv ivv = null;
    if (jsonFile != null) {
      Gson gson = new Gson();
      try (InputStream inputStream = new FileInputStream(jsonFile);
           BufferedReader buffReader = new BufferedReader(new InputStreamReader(inputStream))) {
        ivv = gson.fromJson(buffReader, Ivv.class);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return ivv;
  }

  private boolean isDirValid(String dir) {
    boolean isValid = true;
    File dirFile = new File(dir);
    if (!dirFile.exists()) {
      Log.w(LOG_TAG, dirFile.getAbsolutePath() + " does not exist.");
      isValid = false;
    } else if (dirFile.exists() && !dirFile.canRead()) {
      Log.w(LOG_TAG, "Unable to read contents of " + dirFile.getAbsolutePath());
      Log.w(LOG_TAG, "Please ensure setenforce is set to 0");
      isValid = false;
    }
    return isValid;
  }

  private boolean isIvvValid(Ivv ivv) {
    boolean isValid = true;
    if (ivv == null) {
      Log.w(LOG_TAG, "IVV is null");
      return false;
    }
    Api api = ivv.getApi();
    if (api == null) {
      Log.w(LOG_TAG, "Api is null");
      return false;
    }
    String tag = api.getTag();
    if (tag == null) {
      Log.w(LOG_TAG, "API.tag is null");
      isValid = false;
    }
    return isValid;
  }
}
