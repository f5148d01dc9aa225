// Stand-in for App Inventor's runtime (the host program, which no registry serves): only what the extensions use.
package com.google.appinventor.components.common;

public final class PropertyTypeConstants {
  public static final String PROPERTY_TYPE_INTEGER = "integer";
  public static final String PROPERTY_TYPE_STRING = "string";
  public static final String PROPERTY_TYPE_BOOLEAN = "boolean";
  public static final String PROPERTY_TYPE_COLOR = "color";

  private PropertyTypeConstants() {
  }
}
