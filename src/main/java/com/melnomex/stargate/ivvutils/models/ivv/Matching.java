package com.melnomex.stargate.ivvutils.models.ivv;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Matching {

  @SerializedName("is_match")
  private boolean match;
  @SerializedName("match_results")
  private List<MatchResults> matchResults = null;

  public boolean isMatch() {
    return match;
  }

  public String getFingerId() {
    if (matchResults == null || matchResults.isEmpty()) {
      return null;
    }
    return matchResults.get(0).fingerId();
  }

  @Override
  public String toString() {
    return "Matching{" +
      "match=" + match +
      '}';
  }
}
