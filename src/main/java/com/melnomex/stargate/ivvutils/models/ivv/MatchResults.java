package com.melnomex.stargate.ivvutils.models.ivv;

import com.google.gson.annotations.SerializedName;

public class MatchResults {

  @SerializedName("finger_id")
  private String fingerId;

  public String fingerId() {
    return this.fingerId;
  }

  @Override
  public String toString() {
    return "MatchResults{" +
      "fingerId=" + fingerId +
      '}';
  }

}
