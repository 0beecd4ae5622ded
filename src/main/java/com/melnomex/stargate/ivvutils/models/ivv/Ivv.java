package com.melnomex.stargate.ivvutils.models.ivv;

import com.google.gson.annotations.Expose;

public class Ivv {

  @Expose
  private Api api;
  @Expose
  private Matching matching;
  @Expose
  private Bipp bipp;

  public Api getApi() {
    return api;
  }

  public void setApi(Api api) {
    this.api = api;
  }

  public Matching getMatching() {
    return matching;
  }

  public Bipp getBipp() {
    return bipp;
  }

  @Override
  public String toString() {
    return "Ivv{" +
      "api=" + api +
      ", matching=" + matching +
      ", bipp=" + bipp +
      '}';
  }
}
