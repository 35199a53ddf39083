package com.dalsaria.hqplayer;

public final class R {
  public static final class string {
    public static final int app_name = 2131230753;
    public static final int ijkplayer_dummy = 2131230780;
  }
}
