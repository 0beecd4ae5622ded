package com.melnomex.stargate.qfputilsservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melnomex.stargate.ivvutils.IvvUtilsTest;
import com.melnomex.stargate.qfputilsservice.aidl.FinalImageParcel;
import com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceIvv;
import com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceIvvCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QfpUtilsServiceIvvTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private static IQfpUtilsServiceIvv bind() throws Exception {
    return IQfpUtilsServiceIvv.Stub.asInterface(QfpUtilsServiceStart.bind(QfpUtilsServiceStart.ACTION_IVV));
  }

  /** Registers a callback that puts each image it is sent into images. */
  private static void registerCallback(IQfpUtilsServiceIvv service, BlockingQueue<FinalImageParcel> images)
      throws Exception {
    service.registerCallback(new IQfpUtilsServiceIvvCallback.Stub() {
      @Override
      public void onFinalImageAvailable(FinalImageParcel finalImageParcel) {
        images.add(finalImageParcel);
      }
    });
  }

  @Test
  public void getFinalImageSendsTheCaptureSelectImage() throws Exception {
    File dir = tmp.getRoot();
    IvvUtilsTest.writeIvv(dir, "verify", "QFP_VerifyInject", "");
    Files.write(new File(dir, "verify-final_image.pgm").toPath(), new byte[] {9});
    IvvUtilsTest.writeIvv(dir, "capture", "QFP_CaptureSelectImage", "");
    File image = new File(dir, "capture-final_image.pgm");
    byte[] bytes = "P5 2 1 255 \u0001\u0002".getBytes();
    Files.write(image.toPath(), bytes);
    BlockingQueue<FinalImageParcel> images = new LinkedBlockingQueue<>();
    IQfpUtilsServiceIvv service = bind();
    registerCallback(service, images);

    service.getFinalImage(dir.getPath());

    FinalImageParcel finalImage = images.poll(10, TimeUnit.SECONDS);
    assertEquals(image.getAbsolutePath(), finalImage.getFileName());
    assertArrayEquals(bytes, finalImage.getImage());
  }

  @Test
  public void getFinalImageWithoutACallbackOrAnImageDoesNotCrash() throws Exception {
    File dir = tmp.newFolder("capture");
    IvvUtilsTest.writeIvv(dir, "capture", "QFP_CaptureSelectImage", "");
    File image = new File(dir, "capture-final_image.pgm");
    Files.write(image.toPath(), new byte[] {1});
    BlockingQueue<Throwable> crashes = new LinkedBlockingQueue<>();
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    try {
      bind().getFinalImage(dir.getPath());
      BlockingQueue<FinalImageParcel> images = new LinkedBlockingQueue<>();
      IQfpUtilsServiceIvv service = bind();
      registerCallback(service, images);
      service.getFinalImage(tmp.newFolder("empty").getPath());
      service.getFinalImage(dir.getPath());

      assertEquals(image.getAbsolutePath(), images.poll(10, TimeUnit.SECONDS).getFileName());
      assertNull(crashes.poll(1, TimeUnit.SECONDS));
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(handler);
    }
  }
}
