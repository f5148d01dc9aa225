// Stand-in for App Inventor's runtime (the host program, which no registry serves): only what the extensions use.
package com.google.appinventor.components.runtime;

/** The companion's screen, used while the app is live-tested from the designer. */
public abstract class ReplForm extends Form {
}
