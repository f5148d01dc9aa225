/*
 * Builds a horizontal row of single-character EditText boxes for entering a PIN. setPinLength
 * rebuilds the row, and every other setter stores one field and then restyles each existing box.
 * Because buildBoxes also restyles, styles set before the length still apply once the boxes exist.
 * Each box's text watcher moves focus forward and tells the listener when the joined text is as
 * long as the row. Each box's key listener moves focus back on delete in an empty box, and
 * getValue reads the boxes in order.
 */
package yt.DeepHost.Pin_View.libs;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of one-digit boxes. Typing moves on to the next box, delete on an empty box goes back, and
 * the listener hears when every box holds a digit.
 */
public class Pinview extends LinearLayout {

    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }

    /**
     * The boxes in display order: buildBoxes adds each box to this list and to the layout in the
     * same loop, so list index i is also child i.
     */
    private final List<EditText> boxes = new ArrayList<>();
    private PinViewEventListener listener;

    // Set by Pin_View's Update before the row is shown.
    int pinLength;
    int pinWidth;
    int pinHeight;
    int pinMargin;
    int pinRadius;
    int strokeSize;
    int strokeColor;
    int pinBackground;
    int textSize;
    int textColor;
    int hintColor;
    String hint;
    boolean password;

    public Pinview(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        this.listener = listener;
    }

    /** The boxes' text joined, empty boxes adding nothing. */
    public String getValue() {
        // Each box holds at most one character, so the result's length is the number of filled
        // boxes and any gaps close up: boxes "1", "", "3" give "13".
        StringBuilder value = new StringBuilder();
        for (EditText box : boxes) {
            value.append(box.getText());
        }
        return value.toString();
    }

    public void setPinLength(int length) {
        // Only a changed length rebuilds the row, because rebuilding drops the typed text.
        // pinLength starts at 0, so the first call with a positive length creates the boxes, and a
        // call repeating the current length keeps them.
        if (length != pinLength) {
            pinLength = length;
            buildBoxes();
        }
    }

    public void setPinWidth(int width) {
        pinWidth = width;
        styleBoxes();
    }

    public void setPinHeight(int height) {
        pinHeight = height;
        styleBoxes();
    }

    public void setPinMargin(int margin) {
        pinMargin = margin;
        styleBoxes();
    }

    public void setPinRadius(int radius) {
        pinRadius = radius;
        styleBoxes();
    }

    public void setPinStroke(int size, int color) {
        strokeSize = size;
        strokeColor = color;
        styleBoxes();
    }

    public void setPinBackground(int color) {
        pinBackground = color;
        styleBoxes();
    }

    public void setTextSize(int size) {
        textSize = size;
        styleBoxes();
    }

    public void setPin_text_color(int color) {
        textColor = color;
        styleBoxes();
    }

    public void setPin_hint_text_color(int color) {
        hintColor = color;
        styleBoxes();
    }

    public void setHint(String hint) {
        this.hint = hint;
        styleBoxes();
    }

    public void setPassword(boolean password) {
        this.password = password;
        styleBoxes();
    }

    /**
     * Clears both the views and the list before the loop so that no box from an old row lingers.
     * index is copied for each box so that its watcher and key listener know their own position.
     */
    private void buildBoxes() {
        removeAllViews();
        boxes.clear();
        for (int i = 0; i < pinLength; i++) {
            final int index = i;
            EditText box = new EditText(getContext());
            // The length filter keeps each box at 0 or 1 characters, which getValue and the
            // completeness check below rely on.
            box.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box also fires this watcher, and returning here means a deletion
                    // neither moves focus nor notifies the listener.
                    if (s.length() == 0) {
                        return;
                    }
                    // The last box has no next box, so focus stays there: with 4 boxes, typing
                    // into box 3 leaves focus on box 3.
                    if (index + 1 < boxes.size()) {
                        boxes.get(index + 1).requestFocus();
                    }
                    // With one character per box, the joined length equals the box count only when
                    // every box is filled: 4 boxes with three filled give length 3, so no event is
                    // sent. fromUser is passed as true even when the text was set in code.
                    if (listener != null && getValue().length() == boxes.size()) {
                        listener.onDataEntered(Pinview.this, true);
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of delete in an empty box after the first one moves back,
                    // and returning the focus result marks the key as handled. Delete in a filled
                    // box returns false, so the EditText removes its character as usual.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes.get(index).length() == 0 && index > 0) {
                        return boxes.get(index - 1).requestFocus();
                    }
                    return false;
                }
            });
            boxes.add(box);
            addView(box);
        }
        // New boxes take the current style fields at once, so properties set before the length
        // also apply to them.
        styleBoxes();
    }

    private void styleBoxes() {
        for (EditText box : boxes) {
            LayoutParams params = new LayoutParams(pinWidth, pinHeight);
            // The first box gets no left margin, so n boxes with margin m put (n-1)*m between
            // them: 4 boxes with margin 10 add 30.
            params.leftMargin = box == boxes.get(0) ? 0 : pinMargin;
            box.setLayoutParams(params);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(pinRadius);
            shape.setStroke(strokeSize, strokeColor);
            shape.setColor(pinBackground);
            box.setBackground(shape);
            box.setTextSize(textSize);
            box.setTextColor(textColor);
            box.setHint(hint);
            box.setHintTextColor(hintColor);
            // Number input, with the password variation OR'ed in only when password is true, so
            // that the digits are masked.
            box.setInputType(InputType.TYPE_CLASS_NUMBER
                    | (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
        }
    }
}
