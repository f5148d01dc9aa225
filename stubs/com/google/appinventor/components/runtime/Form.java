// Stand-in for App Inventor's runtime (the host program, which no registry serves): only what the extensions use.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.appinventor.components.runtime.util.OnInitializeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen: an Activity that is its own component container. A compiled screen overrides $define()
 * to create its components and dispatchEvent() to handle their events.
 */
public abstract class Form extends Activity implements ComponentContainer {
  private final List<OnInitializeListener> onInitializeListeners = new ArrayList<>();
  private final List<OnNewIntentListener> onNewIntentListeners = new ArrayList<>();

  protected abstract void $define();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    $define();
    for (OnInitializeListener listener : onInitializeListeners) {
      listener.onInitialize();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    for (OnNewIntentListener listener : onNewIntentListeners) {
      listener.onNewIntent(intent);
    }
  }

  @Override
  public Activity $context() {
    return this;
  }

  @Override
  public Form $form() {
    return this;
  }

  public void registerForOnInitialize(OnInitializeListener listener) {
    onInitializeListeners.add(listener);
  }

  public void registerForOnNewIntent(OnNewIntentListener listener) {
    onNewIntentListeners.add(listener);
  }

  public void AskForPermission(String permissionName) {
    requestPermissions(new String[] {permissionName}, 0);
  }

  /** Receives each event that a component raises; a screen without a handler leaves it unhandled. */
  public boolean dispatchEvent(Component component, String eventName, Object... args) {
    return false;
  }
}
