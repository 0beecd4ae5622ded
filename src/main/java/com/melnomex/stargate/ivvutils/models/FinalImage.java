/*
 * Holds an image's raw bytes with a file name; the array is stored and returned as given, never
 * copied.
 */
package com.melnomex.stargate.ivvutils.models;

public class FinalImage {

  private final String fileName;
  private final byte[] image;

  public FinalImage(String fileName, byte[] image) {
    this.fileName = fileName;
    this.image = image;
  }

  public String getFileName() {
    return fileName;
  }

  public byte[] getImage() {
    return image;
  }
}
