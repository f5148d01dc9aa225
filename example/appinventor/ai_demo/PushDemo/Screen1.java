package appinventor.ai_demo.PushDemo;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.WelteLin.Regex.Regex;
import com.dravotro.onesignalpush.OnesignalPush;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;

import java.util.Arrays;

import yt.DeepHost.Pin_View.Pin_View;

/**
 * The example: the screen that App Inventor would compile from a project whose Screen1 holds a
 * horizontal arrangement and the three extensions, with a PIN row placed into the arrangement.
 * It logs each event that it receives.
 */
public class Screen1 extends Form {
  public Regex Regex1;
  public AndroidViewComponent HorizontalArrangement1;
  public Pin_View Pin_View1;
  public OnesignalPush OnesignalPush1;

  @Override
  protected void $define() {
    final LinearLayout arrangement = new LinearLayout(this);
    setContentView(arrangement);
    // The arrangement only hands out the layout that is already the content view, so whatever
    // OTP_View puts into it shows on the screen. Tests read its child 0 as the PIN row.
    HorizontalArrangement1 = new AndroidViewComponent() {
      @Override
      public View getView() {
        return arrangement;
      }
    };
    Regex1 = new Regex(this);
    Pin_View1 = new Pin_View(this);
    Pin_View1.OTP_View(HorizontalArrangement1);
    OnesignalPush1 = new OnesignalPush(this);
  }

  @Override
  public boolean dispatchEvent(Component component, String eventName, Object... args) {
    // Tests read these lines back through ScreenEvents, so the tag "Screen1" and the form
    // "Class.event [args]" must stay, e.g. "Pin_View.onPinEntered [1234]". Returning true counts
    // every event as handled.
    Log.i("Screen1", component.getClass().getSimpleName() + "." + eventName + " " + Arrays.toString(args));
    return true;
  }
}
