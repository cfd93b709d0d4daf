package free.mozes.AyatEmas;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "free.mozes.AyatEmas";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "ind";
    public final static int VERSION_CODE = 18;
    public final static String VERSION_NAME = "2.1.2";
}
