/*
 * Tests the Pin_View component through the example screen, whose $define has already put a default
 * row of four boxes into the arrangement, and box(i) reads box i of the row at child 0. The checks
 * cover properties being stored and applied when OTP_View builds the row or a later setter runs,
 * OTP_View replacing every child of the arrangement with a new row, focus moving forward, a single
 * onPinEntered event once all four boxes are typed, and delete in an empty box moving back.
 */
package yt.DeepHost.Pin_View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import appinventor.ai_demo.PushDemo.Screen1;
import appinventor.ai_demo.PushDemo.ScreenEvents;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yt.DeepHost.Pin_View.libs.Pinview;

@RunWith(RobolectricTestRunner.class)
public class PinViewTest {
  private Screen1 screen;
  private LinearLayout arrangement;

  @Before
  public void startScreen() {
    screen = Robolectric.buildActivity(Screen1.class).setup().get();
    arrangement = (LinearLayout) screen.HorizontalArrangement1.getView();
  }

  private EditText box(int index) {
    return (EditText) ((Pinview) arrangement.getChildAt(0)).getChildAt(index);
  }

  @Test
  public void propertiesAreStoredThenAppliedByUpdate() {
    Pin_View pin = new Pin_View(screen);
    pin.Pin_length(6);
    pin.Pin_hint("-");
    pin.OTP_View(screen.HorizontalArrangement1);
    // The length and hint set before OTP_View take effect when it builds the row: six boxes, each
    // with the hint "-".
    assertEquals(6, ((Pinview) arrangement.getChildAt(0)).getChildCount());
    assertEquals("-", box(5).getHint().toString());

    pin.Pin_size(30);
    pin.Pin_password(true);
    pin.Pin_background(0xFF00FF00);
    pin.setPin_text_color(0xFFFF0000);
    // Pin_size is converted by design_size, so the box width and height must equal getPixels(30)
    // rather than 30 itself.
    int pixels = new design_size(screen).getPixels(30);
    assertEquals(pixels, box(5).getLayoutParams().width);
    assertEquals(pixels, box(5).getLayoutParams().height);
    assertTrue(box(5).getTransformationMethod() instanceof PasswordTransformationMethod);
    assertEquals(0xFF00FF00, ((GradientDrawable) box(5).getBackground()).getColor().getDefaultColor());
    assertEquals(0xFFFF0000, box(5).getCurrentTextColor());
  }

  @Test
  public void otpViewLeavesOnlyAFreshPinRow() {
    Pinview first = (Pinview) arrangement.getChildAt(0);
    arrangement.addView(new TextView(screen));
    screen.Pin_View1.OTP_View(screen.HorizontalArrangement1);
    assertEquals(1, arrangement.getChildCount());
    assertNotSame(first, arrangement.getChildAt(0));
    assertEquals(4, ((Pinview) arrangement.getChildAt(0)).getChildCount());
  }

  @Test
  public void typingEveryBoxRaisesOnPinEntered() {
    box(0).requestFocus();
    for (int i = 0; i < 4; i++) {
      box(i).setText(String.valueOf(i + 1));
      // Focus advances one box per digit and stays on box 3, the last one, after the fourth digit.
      assertTrue(box(Math.min(i + 1, 3)).isFocused());
    }
    // Exactly one event comes, for the full row, because the partial rows before it raised none.
    assertEquals(Collections.singletonList("Pin_View.onPinEntered [1234]"), ScreenEvents.received());
  }

  @Test
  public void anEmptyBoxRaisesNothingAndDeleteThereGoesBack() {
    box(0).setText("1");
    box(1).setText("2");
    box(2).setText("3");
    // Box 3 is empty, so delete there moves focus back to box 2, and with only three digits typed
    // no event is raised.
    box(3).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    assertTrue(box(2).isFocused());
    assertTrue(ScreenEvents.received().isEmpty());
  }
}
