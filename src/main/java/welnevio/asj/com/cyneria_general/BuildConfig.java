package welnevio.asj.com.cyneria_general;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cyneria.app.universal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "asj";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "2.1.6";
}
