package com.cyneria.app.universal;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name is prefixed with the package that also serves as APPLICATION_ID.
     */
    public static final String JPUSH_MESSAGE = "com.cyneria.app.universal.permission.JPUSH_MESSAGE";
  }
}
