// Stand-in for App Inventor's runtime (the host program, which no registry serves): only what the extensions use.
package com.google.appinventor.components.runtime;

public interface Component {
  /** The form whose dispatchEvent receives this component's events. */
  Form getDispatchDelegate();
}
