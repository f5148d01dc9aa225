package appinventor.ai_demo.PushDemo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example screen under Robolectric (README: mvn test -Dtest=Start), prints what it
 * shows, types a PIN and sets an external id; the screen's log, events included, goes to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void launch() {
    // Copies the log, events included, to the console.
    ShadowLog.stream = System.out;
    Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
    System.out.println("Screen1 created " + screen.Regex1.getClass().getSimpleName() + ", "
        + screen.Pin_View1.getClass().getSimpleName() + ", " + screen.OnesignalPush1.getClass().getSimpleName()
        + " and shows:");
    print(screen.HorizontalArrangement1.getView(), "  ");
    // Child 0 of the arrangement is the row that OTP_View placed. Each box gets one digit, 1 to 4
    // for the default four boxes, so the last one raises onPinEntered.
    ViewGroup pinRow = (ViewGroup) ((ViewGroup) screen.HorizontalArrangement1.getView()).getChildAt(0);
    for (int i = 0; i < pinRow.getChildCount(); i++) {
      ((TextView) pinRow.getChildAt(i)).setText(String.valueOf(i + 1));
    }
    // Raises OnComplete, which the screen logs.
    screen.OnesignalPush1.SetExternalId("demo-user");
  }

  private static void print(View view, String indent) {
    String text = view instanceof TextView ? " hint \"" + ((TextView) view).getHint() + "\"" : "";
    System.out.println(indent + view.getClass().getSimpleName() + text);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
