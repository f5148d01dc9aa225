/*
 * Holds the style settings for a PIN-entry widget and puts that widget into an App Inventor layout
 * when asked. Each property setter stores its value and then calls Update, which copies every
 * stored setting onto the widget only once it exists. Settings made before OTP_View are therefore
 * kept and applied when OTP_View builds the widget. OTP_View also clears the target layout, adds
 * the widget and links its data-entered callback to the onPinEntered event. Only the pin width and
 * height are converted from dp to pixels; all other numbers are passed on unchanged.
 */
package yt.DeepHost.Pin_View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.common.PropertyTypeConstants;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;

import yt.DeepHost.Pin_View.libs.Pinview;

@DesignerComponent(
        version = Pin_View.VERSION,
        description = "<p>Pin View Extension<br><br> <a href = \"https://channel.example/c/creator\" target = \"_blank\">Youtube Channel Link</a> </a></p>",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "aiwebres/icon.png")
@SimpleObject(external = true)
@UsesPermissions(
        permissionNames = "android.permission.INTERNET," +
                "android.permission.ACCESS_NETWORK_STATE")

public final class Pin_View extends AndroidNonvisibleComponent implements Component {
    // Extension version
    public static final int VERSION = 1;

    /**
     * Turns dp values into pixels using the screen density; it is built once in the constructor.
     */
    design_size size;
    /**
     * Stays null until OTP_View runs, and Update does nothing while it is null. Each OTP_View call
     * replaces it, and later setters then style only the newest widget.
     */
    Pinview pinview;

    private ComponentContainer container;
    private final Activity activity;

    private Context context;

    /**
     * These starting values match the designer defaults, including LTGRAY and GRAY for the two
     * gray colours. Update can therefore apply a full set even if a setter never runs.
     */
    int pin_size = 40;
    int pin_length = 4;
    int pin_text_size = 14;
    String pin_hint = "0";
    boolean pin_password = false;
    int pin_margin = 5;
    int pin_radius = 4;
    int pin_stroke_size = 1;
    int pin_stroke_color = Color.LTGRAY;
    int pin_background = Color.WHITE;
    int pin_text_color = Color.BLACK;
    int pin_hint_text_color = Color.GRAY;

    public Pin_View(ComponentContainer container) {
        super(container.$form());
        this.container = container;
        this.context = container.$context();
        activity = container.$context();
        // The screen density is read here once, so every later getPixels call uses that value.
        size = new design_size(context);
    }

    @DesignerProperty(defaultValue = "40",
            editorType = PropertyTypeConstants.PROPERTY_TYPE_INTEGER)
    @SimpleProperty()
    public void Pin_size(int size) {
        // Every setter follows the same pattern: it stores the value, then re-applies all settings
        // if a widget exists, or only stores the value if none exists yet.
        pin_size = size;
        Update();
    }

    @DesignerProperty(defaultValue = "4",
            editorType = PropertyTypeConstants.PROPERTY_TYPE_INTEGER)
    @SimpleProperty()
    public void Pin_length(int length) {
        pin_length = length;
        Update();
    }

    @DesignerProperty(defaultValue = "14",
            editorType = PropertyTypeConstants.PROPERTY_TYPE_INTEGER)
    @SimpleProperty()
    public void Pin_text_size(int size) {
        pin_text_size = size;
        Update();
    }

    @DesignerProperty(defaultValue = "0",
            editorType = PropertyTypeConstants.PROPERTY_TYPE_STRING)
    @SimpleProperty()
    public void Pin_hint(String hint) {
        pin_hint = hint;
        Update();
    }

    @DesignerProperty(defaultValue = "False",
            editorType = PropertyTypeConstants.PROPERTY_TYPE_BOOLEAN)
    @SimpleProperty()
    public void Pin_password(boolean pass) {
        pin_password = pass;
        Update();
    }

    @DesignerProperty(defaultValue = "5",
            editorType = PropertyTypeConstants.PROPERTY_TYPE_INTEGER)
    @SimpleProperty()
    public void Pin_margin(int margin) {
        pin_margin = margin;
        Update();
    }

    @DesignerProperty(defaultValue = "4",
            editorType = PropertyTypeConstants.PROPERTY_TYPE_INTEGER)
    @SimpleProperty()
    public void Pin_radius(int radius) {
        pin_radius = radius;
        Update();
    }

    @DesignerProperty(defaultValue = "1",
            editorType = PropertyTypeConstants.PROPERTY_TYPE_INTEGER)
    @SimpleProperty()
    public void Pin_stroke_size(int size) {
        pin_stroke_size = size;
        Update();
    }

    @DesignerProperty(defaultValue = "&HFFCCCCCC",
            editorType = PropertyTypeConstants.PROPERTY_TYPE_COLOR)
    @SimpleProperty()
    public void Pin_stroke_color(int color) {
        pin_stroke_color = color;
        Update();
    }

    @DesignerProperty(defaultValue = "&HFFFFFFFF",
            editorType = PropertyTypeConstants.PROPERTY_TYPE_COLOR)
    @SimpleProperty()
    public void Pin_background(int color) {
        pin_background = color;
        Update();
    }

    @DesignerProperty(defaultValue = "&HFF000000",
            editorType = PropertyTypeConstants.PROPERTY_TYPE_COLOR)
    @SimpleProperty()
    public void setPin_text_color(int color) {
        pin_text_color = color;
        Update();
    }

    @DesignerProperty(defaultValue = "&HFF888888",
            editorType = PropertyTypeConstants.PROPERTY_TYPE_COLOR)
    @SimpleProperty()
    public void setPin_hint_text_color(int color) {
        pin_hint_text_color = color;
        Update();
    }


    @SimpleFunction()
    public void OTP_View(AndroidViewComponent viewComponent) {
        // A new widget is made on each call, so any earlier one loses its styling link and its
        // event hookup to this component.
        pinview = new Pinview(this.context);
        // The widget fills the parent's width, and its height fits its content.
        pinview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The stored settings are applied to the new widget before it is shown, so values set
        // earlier take effect.
        Update();
        pinview.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                // The fromUser flag is not checked, so every callback raises the event with the
                // widget's current value.
                onPinEntered(pinview.getValue());
            }
        });
        // The given component's view must be a ViewGroup, or this cast throws. Its children,
        // including any widget from an earlier call, are removed before the new one is added.
        ViewGroup viewGroup = (ViewGroup) viewComponent.getView();
        viewGroup.removeAllViews();
        viewGroup.addView(pinview);

    }

    private void Update() {
        if (pinview != null) {
            // Width and height both come from pin_size. For example, 40 dp at density 2.0 gives 80
            // px.
            pinview.setPinWidth(size.getPixels(pin_size));
            pinview.setPinHeight(size.getPixels(pin_size));
            pinview.setPinLength(pin_length);
            // Text size, margin, radius and stroke width go through unconverted, unlike the pin
            // width and height.
            pinview.setTextSize(pin_text_size);
            pinview.setHint(pin_hint);
            pinview.setPassword(pin_password);
            pinview.setPinMargin(pin_margin);
            pinview.setPinRadius(pin_radius);
            // Stroke width and colour are set in one call.
            pinview.setPinStroke(pin_stroke_size, pin_stroke_color);
            pinview.setPinBackground(pin_background);
            pinview.setPin_text_color(pin_text_color);
            pinview.setPin_hint_text_color(pin_hint_text_color);
        }
    }

    @SimpleEvent
    public void onPinEntered(String value) {
        // Sends the entered string to the app's onPinEntered event handlers.
        EventDispatcher.dispatchEvent(this, "onPinEntered", value);
    }

}
