/*
 * Converts dp values to whole pixels using the display density read when the object is built.
 */
package yt.DeepHost.Pin_View;

import android.content.Context;
import android.util.DisplayMetrics;

public class design_size {
    DisplayMetrics display;
    private final float density;

    public design_size(Context context) {
        display = context.getResources().getDisplayMetrics();
        density = display.density;
    }

    public int getPixels(int dp) {
        // The cast truncates the result. For example, 15 dp at density 1.5 gives 22.5, which
        // becomes 22.
        return (int) (dp * density);
    }

    public int getPixels(float dp) {
        return (int) (dp * density);
    }

}
