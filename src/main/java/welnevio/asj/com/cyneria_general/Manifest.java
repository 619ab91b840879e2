package welnevio.asj.com.cyneria_general;

/**
 * Holds permission names for this package; JPUSH_MESSAGE begins with the application id.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Allows an application to receive push messages from JPush.
     */
    public static final String JPUSH_MESSAGE="com.cyneria.app.universal.permission.JPUSH_MESSAGE";
  }
}
