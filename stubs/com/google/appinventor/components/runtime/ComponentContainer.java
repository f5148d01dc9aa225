// Stand-in for App Inventor's runtime (the host program, which no registry serves): only what the extensions use.
package com.google.appinventor.components.runtime;

import android.app.Activity;

public interface ComponentContainer {
  Activity $context();

  Form $form();
}
