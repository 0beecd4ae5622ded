package com.melnomex.stargate.ivvutils.models.ivv;

import com.google.gson.annotations.SerializedName;

public class Bipp {

  @SerializedName("finger_image_area")
  private FingerImageArea fingerImageArea;
  @SerializedName("quality")
  private Quality quality;

  public FingerImageArea getFingerImageArea() {
    return fingerImageArea;
  }

  public Quality getQuality() {
    return quality;
  }

  @Override
  public String toString() {
    return "Bipp{" +
      "fingerImageArea=" + fingerImageArea.toString() +
      ", quality=" + quality.toString() +
      '}';
  }
}
