/*
 * Checks how IvvUtils picks result files out of a directory of name-ivv.json files and reads their
 * matching and bipp results. Each test writes its files into a fresh temporary folder with
 * writeIvv, whose api object always carries a tag, then calls one IvvUtils method on the folder
 * path.
 */
package com.melnomex.stargate.ivvutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IvvUtilsTest {

  /**
   * JUnit creates a new folder for each test and deletes it afterwards, so files written in one
   * test never reach another.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final IvvUtils ivvUtils = new IvvUtils();

  /** Writes name-ivv.json for api, with the given members after "api". */
  public static File writeIvv(File dir, String name, String api, String members) throws IOException {
    // The file name ends in -ivv.json, and members is spliced in after the api object, so it must
    // be empty or start with a comma; for example, api QFP_VerifyInject with members "" writes
    // {"api": {"name": "QFP_VerifyInject", "tag": "t"}}.
    File json = new File(dir, name + "-ivv.json");
    Files.writeString(json.toPath(), "{\"api\": {\"name\": \"" + api + "\", \"tag\": \"t\"}" + members + "}");
    return json;
  }

  private static String matching(String fingerId) {
    return ", \"matching\": {\"is_match\": true, \"match_results\": [{\"finger_id\": \"" + fingerId + "\"}]}";
  }

  private static String bipp(boolean areaPassed, boolean qualityPassed) {
    return ", \"bipp\": {\"finger_image_area\": {\"passed\": " + areaPassed + ", \"value\": 40.0},"
        + " \"quality\": {\"passed\": " + qualityPassed + ", \"value\": 70.0}}";
  }

  /**
   * newFolder fails if the name already exists in this test's folder, so a test that needs several
   * directories gives each one a different name.
   */
  private File dir(String name) throws IOException {
    return tmp.newFolder(name);
  }

  @Test
  public void findJsonFileForApiSkipsJsonWithoutApiOrTag() throws Exception {
    File dir = dir("ivv");
    // One file lacks a tag and the other lacks an api object; findJsonFileForApi must return null
    // for both, even though the first names the requested api.
    Files.writeString(new File(dir, "untagged-ivv.json").toPath(), "{\"api\": {\"name\": \"QFP_VerifyInject\"}}");
    Files.writeString(new File(dir, "noapi-ivv.json").toPath(), "{\"matching\": {\"is_match\": false}}");
    assertNull(ivvUtils.findJsonFileForApi(dir.getPath(), "QFP_VerifyInject"));

    File json = writeIvv(dir, "verify", "QFP_VerifyInject", "");
    writeIvv(dir, "capture", "QFP_CaptureSelectImage", "");
    assertEquals(json.getAbsolutePath(), ivvUtils.findJsonFileForApi(dir.getPath(), "QFP_VerifyInject"));
  }

  @Test
  public void getMatchingFingerIdPrefersTheLssResult() throws Exception {
    File dir = dir("ivv");
    writeIvv(dir, "verify", "QFP_VerifyInject", matching("1"));
    assertEquals("1", ivvUtils.getMatchingFingerId(dir.getPath()));

    // Once both the verify and lss files are present, the lss finger id, 2, wins over the verify
    // one, 1.
    writeIvv(dir, "lss", "QFP_LSSVerifyInject", matching("2"));
    assertEquals("2", ivvUtils.getMatchingFingerId(dir.getPath()));
  }

  @Test
  public void getMatchingFingerIdIsNullWithoutAMatch() throws Exception {
    File fta = dir("fta");
    writeIvv(fta, "capture", "QFP_CaptureSelectImage", bipp(true, true));
    assertNull(ivvUtils.getMatchingFingerId(fta.getPath()));

    File noResults = dir("noResults");
    // A matching object with no match_results, or with an empty list, must give null, just as a
    // missing matching object does.
    writeIvv(noResults, "verify", "QFP_VerifyInject", ", \"matching\": {\"is_match\": false}");
    assertNull(ivvUtils.getMatchingFingerId(noResults.getPath()));

    File emptyResults = dir("emptyResults");
    writeIvv(emptyResults, "verify", "QFP_VerifyInject", ", \"matching\": {\"is_match\": false, \"match_results\": []}");
    assertNull(ivvUtils.getMatchingFingerId(emptyResults.getPath()));
  }

  @Test
  public void isFTAWhenThereIsNoVerifyInjectResult() throws Exception {
    File dir = dir("ivv");
    writeIvv(dir, "capture", "QFP_CaptureSelectImage", bipp(true, true));
    assertTrue(ivvUtils.isFTA(dir.getPath()));

    // Adding a verify result to the same folder turns isFTA from true to false.
    writeIvv(dir, "verify", "QFP_VerifyInject", matching("1"));
    assertFalse(ivvUtils.isFTA(dir.getPath()));
  }

  @Test
  public void getFtaTypeFollowsTheCaptureSelectResult() throws Exception {
    File matched = dir("matched");
    writeIvv(matched, "capture", "QFP_CaptureSelectImage", matching("1") + bipp(true, true));
    // The expected codes are those the test states: a match gives -11, a failed area with passed
    // quality gives -3, and a failed area with failed quality gives -16.
    assertEquals(-11, ivvUtils.getFtaType(matched.getPath()));

    File lowCoverage = dir("lowCoverage");
    writeIvv(lowCoverage, "capture", "QFP_CaptureSelectImage", bipp(false, true));
    assertEquals(-3, ivvUtils.getFtaType(lowCoverage.getPath()));

    File lowQuality = dir("lowQuality");
    writeIvv(lowQuality, "capture", "QFP_CaptureSelectImage", bipp(false, false));
    assertEquals(-16, ivvUtils.getFtaType(lowQuality.getPath()));
  }
}
