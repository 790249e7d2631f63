package custom;

/**
 * What the home page may use. Tencent's X5 page core is not part of this build.
 */
public class HomeUrlStore {
    public static boolean isX5Supported() {
        return false;
    }
}
