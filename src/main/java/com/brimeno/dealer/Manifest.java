/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.brimeno.dealer;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.brimeno.dealer.permission.JPUSH_MESSAGE";
  }
}
