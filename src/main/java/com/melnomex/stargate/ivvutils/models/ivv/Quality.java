package com.melnomex.stargate.ivvutils.models.ivv;

import com.google.gson.annotations.SerializedName;

public class Quality {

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
    return "Quality{" +
      "passed=" + passed +
      ", value=" + value +
      '}';
  }
}
