package pl.lorranix.miasto;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pl.lorranix.miasto";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Example";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.7";
  // Fields from build type: release
  public static final String QRTAG_URL = "http://app.example/xml/muzeum/id/1/time/";
}
