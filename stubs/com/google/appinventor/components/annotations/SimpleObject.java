// Stand-in for App Inventor's runtime (the host program, which no registry serves): only what the extensions use.
package com.google.appinventor.components.annotations;

public @interface SimpleObject {
  boolean external();
}
