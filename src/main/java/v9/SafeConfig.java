package v9;

/**
 * Where the page-safety panel looks a site up: the ICP record service (jk1*, the CSS selectors of
 * its fields), the URL safety check (safe_gj and the selector of its verdict) and the WeChat check
 * (safe_wx, jk2url). Filled by Gson from the defaults or the server.
 */
public class SafeConfig {
    String jiekou;
    String jk1url;
    String jk1_danwei;
    String jk1_xz;
    String jk1_bah;
    String jk1_mc;
    String safe_gj;
    String safe_gjtag;
    String safe_wx;
    String jk2url;
}
