// Stand-in for App Inventor's runtime (the host program, which no registry serves): only what the extensions use.
package com.google.appinventor.components.runtime;

public final class EventDispatcher {
  private EventDispatcher() {
  }

  /** Hands the event to the form that owns the component; true when the form handled it. */
  public static boolean dispatchEvent(Component component, String eventName, Object... args) {
    return component.getDispatchDelegate().dispatchEvent(component, eventName, args);
  }
}
