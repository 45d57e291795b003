package io.mindist.noise;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 0x7f0603ce;
  }

  public static final class drawable {
    private drawable() {}

    public static int assets_avatar_evheniia = 0x7f08007b;
    public static int assets_avatar_julia = 0x7f08007c;
    public static int assets_avatar_mariia = 0x7f08007d;
    public static int assets_avatar_ramil = 0x7f08007e;
    public static int assets_avatar_vital = 0x7f08007f;
    public static int assets_bannerbg1 = 0x7f080080;
    public static int assets_bannerbg2 = 0x7f080081;
    public static int assets_numoicon = 0x7f080082;
    public static int assets_paywallicons_wn_reviews = 0x7f080083;
    public static int assets_whitenoiseicon = 0x7f080084;
    public static int assets_wn_icon = 0x7f080085;
    public static int node_modules_reactnavigation_elements_src_assets_backicon = 0x7f0801be;
    public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 0x7f0801bf;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0a0043;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_adaptive_back = 0x7f0e0001;
    public static int ic_launcher_adaptive_fore = 0x7f0e0002;
    public static int ic_launcher_foreground = 0x7f0e0003;
    public static int ic_launcher_round = 0x7f0e0004;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f110025;
    public static int com_crashlytics_android_build_id = 0x7f110052;
    public static int default_web_client_id = 0x7f110131;
    public static int firebase_database_url = 0x7f110144;
    public static int gcm_defaultSenderId = 0x7f110145;
    public static int google_api_key = 0x7f110146;
    public static int google_app_id = 0x7f110147;
    public static int google_crash_reporting_api_key = 0x7f110148;
    public static int google_storage_bucket = 0x7f110149;
    public static int project_id = 0x7f1101bf;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f12000d;
  }
}
