package com.melnomex.stargate.ivvutils.models.ivv;

import com.google.gson.annotations.SerializedName;

public class FingerImageArea {

  @SerializedName("passed")
  private boolean passed;
  @SerializedName("value")
  private double value;

  public boolean isPassed() {
    return passed;
  }

  public double getValue() {
    return value;
  }

  @Override
  public String toString() {
    return "FingerImageArea{" +
      "passed=" + passed +
      ", value=" + value +
      '}';
  }
}
