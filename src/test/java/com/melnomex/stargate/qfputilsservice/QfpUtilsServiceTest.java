/*
 * Tests the service end to end by binding it before each test and registering a callback that
 * turns every callback into one string in a queue. A test calls one service method and then checks
 * its effect in one of two ways. Operations that report back are checked by taking strings off the
 * queue in the order they arrived. The other operations are checked by polling the file system
 * with waitFor until the expected state shows up or ten seconds pass.
 */
package com.melnomex.stargate.qfputilsservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsService;
import com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QfpUtilsServiceTest {

  /**
   * Each test gets a fresh root folder, so any path made under it that the test does not create,
   * such as "missing", does not exist.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Callbacks may arrive on another thread, so they go into a thread-safe, unbounded queue that
   * keeps them in arrival order.
   */
  private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
  private IQfpUtilsService service;

  @Before
  public void bind() throws Exception {
    // This runs before every test, so each test registers its own callback and sees only the calls
    // its own steps cause.
    service = IQfpUtilsService.Stub.asInterface(QfpUtilsServiceStart.bind(QfpUtilsServiceStart.ACTION));
    service.registerCallback(new IQfpUtilsServiceCallback.Stub() {
      @Override
      public void onSuccess() {
        calls.add("onSuccess");
      }

      @Override
      public void onFailure() {
        calls.add("onFailure");
      }

      @Override
      public void onSELinuxPermissive() {
        calls.add("onSELinuxPermissive");
      }

      @Override
      public void onSELinuxEnforcing() {
        calls.add("onSELinuxEnforcing");
      }

      @Override
      public void onOutput(String command, int exitCode, List<String> output) {
        // The list is written with its toString, so output lines hello and world give "[hello,
        // world]" after the command and exit code.
        calls.add("onOutput " + command + " " + exitCode + " " + output);
      }

      @Override
      public void onError(String command, int exitCode, List<String> error) {
        calls.add("onError " + command + " " + exitCode + " " + error);
      }
    });
  }

  /**
   * The condition is checked before anything else, so a condition that already holds returns at
   * once. Otherwise the loop sleeps 20 ms per round and fails with "timed out" once ten seconds
   * have passed.
   */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.nanoTime() < deadline);
      Thread.sleep(20);
    }
  }

  private String nextCall() throws InterruptedException {
    // Each call takes one entry off the queue, so assertions must follow the order of the
    // callbacks. After ten seconds with no callback it gives null, which fails the assertEquals
    // instead of hanging.
    return calls.poll(10, TimeUnit.SECONDS);
  }

  /** A folder with a.txt and sub/b.txt. */
  private File tree(String name) throws Exception {
    File dir = tmp.newFolder(name);
    // The file contents start with the folder name, so two trees differ and a swapped pair of
    // copies would fail assertTreeCopied.
    Files.writeString(new File(dir, "a.txt").toPath(), name + " a");
    new File(dir, "sub").mkdir();
    Files.writeString(new File(dir, "sub/b.txt").toPath(), name + " b");
    return dir;
  }

  /**
   * Only the two known files are compared, so extra files in the copy go unnoticed.
   */
  private static void assertTreeCopied(File source, File copy) throws Exception {
    assertEquals(Files.readString(new File(source, "a.txt").toPath()), Files.readString(new File(copy, "a.txt").toPath()));
    assertEquals(Files.readString(new File(source, "sub/b.txt").toPath()), Files.readString(new File(copy, "sub/b.txt").toPath()));
  }

  @Test
  public void copyFileCopiesIntoANewFolderKeepingTheDate() throws Exception {
    File source = tmp.newFile("image.pgm");
    Files.write(source.toPath(), new byte[] {1, 2, 3});
    // File.lastModified gives 0 for a file that does not exist, so the wait below holds only once
    // the copy exists and carries this exact time.
    source.setLastModified(1_600_000_000_000L);
    // Neither "new" nor "dir" exists yet, so copyFile must create both levels.
    File destination = new File(tmp.getRoot(), "new/dir");

    service.copyFile(source.getPath(), destination.getPath());

    File copy = new File(destination, "image.pgm");
    waitFor(() -> copy.lastModified() == 1_600_000_000_000L);
    assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
  }

  @Test
  public void copyContentsCopiesTheFolderOrFails() throws Exception {
    File source = tree("source");
    File destination = new File(tmp.getRoot(), "destination");

    service.copyContents(source.getPath(), destination.getPath());
    assertEquals("onSuccess", nextCall());
    assertTreeCopied(source, destination);

    // The source is missing while the destination already holds the earlier copy, so the failure
    // can only come from the source.
    service.copyContents(new File(tmp.getRoot(), "missing").getPath(), destination.getPath());
    assertEquals("onFailure", nextCall());
  }

  @Test
  public void copyContentsMultipleDirectoriesSucceedsOnlyWhenEveryPairCopies() throws Exception {
    File one = tree("one");
    File two = tree("two");
    File copyOne = new File(tmp.getRoot(), "copyOne");
    File copyTwo = new File(tmp.getRoot(), "copyTwo");

    service.copyContentsMultipleDirectories(Arrays.asList(one.getPath(), two.getPath()),
        Arrays.asList(copyOne.getPath(), copyTwo.getPath()));
    assertEquals("onSuccess", nextCall());
    assertTreeCopied(one, copyOne);
    assertTreeCopied(two, copyTwo);

    // The first pair has no source and the second is valid, and one onFailure is expected for the
    // whole call.
    service.copyContentsMultipleDirectories(Arrays.asList(new File(tmp.getRoot(), "missing").getPath(), two.getPath()),
        Arrays.asList(copyOne.getPath(), copyTwo.getPath()));
    assertEquals("onFailure", nextCall());
  }

  @Test
  public void removeContentsEmptiesTheFolder() throws Exception {
    File dir = tree("dir");

    service.removeContents(dir.getPath());

    // The folder itself must stay; only its file and subfolder go.
    waitFor(() -> dir.list().length == 0);
    assertTrue(dir.isDirectory());
  }

  @Test
  public void removeDirectoryDeletesAllUnderIt() throws Exception {
    File dir = tree("dir");

    service.removeDirectory(dir.getPath());

    waitFor(() -> !dir.exists());
  }

  @Test
  public void removeFileDeletesTheFile() throws Exception {
    File file = tmp.newFile("file.txt");

    service.removeFile(file.getPath());

    waitFor(() -> !file.exists());
  }

  @Test
  public void isSELinuxPermissiveTellsWhetherThePathExists() throws Exception {
    // The temporary root exists, which should give onSELinuxPermissive; the missing path below
    // should give onSELinuxEnforcing.
    service.isSELinuxPermissive(tmp.getRoot().getPath());
    assertEquals("onSELinuxPermissive", nextCall());

    service.isSELinuxPermissive(new File(tmp.getRoot(), "missing").getPath());
    assertEquals("onSELinuxEnforcing", nextCall());
  }

  @Test
  public void executeCommandGivesTheOutputOrTheErrors() throws Exception {
    service.executeCommand("echo hello; echo world");
    assertEquals("onOutput echo hello; echo world 0 [hello, world]", nextCall());

    // The command exits 3 and writes "out" to stdout and "failed" to stderr. Only the stderr lines
    // reach onError, giving "... 3 [failed]".
    service.executeCommand("echo out; echo failed >&2; exit 3");
    assertEquals("onError echo out; echo failed >&2; exit 3 3 [failed]", nextCall());
  }
}
