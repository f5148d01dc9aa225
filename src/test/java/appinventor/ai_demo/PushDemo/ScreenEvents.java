package appinventor.ai_demo.PushDemo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** The events that the example screen has received in this test, as it logged them. */
public final class ScreenEvents {
  private ScreenEvents() {
  }

  /**
   * Messages come in logging order. Only lines tagged "Screen1" count, and Robolectric clears
   * ShadowLog between tests.
   */
  public static List<String> received() {
    List<String> events = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Screen1")) {
      events.add(item.msg);
    }
    return events;
  }
}
