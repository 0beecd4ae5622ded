/*
 * Read-only name and tag pair filled by Gson from the JSON keys "name" and "tag"; a field stays
 * null when its key is absent.
 */
package com.melnomex.stargate.ivvutils.models.ivv;

import com.google.gson.annotations.SerializedName;

public class Api {

  @SerializedName("name")
  private String name;
  @SerializedName("tag")
  private String tag;

  public String getName() {
    return name;
  }

  public String getTag() {
    return tag;
  }

  @Override
  public String toString() {
    return "Api{" +
      "name=" + name +
      ", tag=" + tag +
      '}';
  }
}
