package dalrebex.targets;

public final class BuildConfig {
    public static final String APPLICATION_ID = "dalrebex.targets";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "9.2.5";
    public static final int VERSION_CODE = 150;
}
