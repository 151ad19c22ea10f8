/*
 * Thin static wrappers that set a button's background or text color from a packed color int.
 */
package com.application.project.utils;

import android.widget.Button;

public class ButtonColorManager {
    public static void setBackgroundButton(Button button, int color) {
        button.setBackgroundColor(color);
    }

    public static void setTextColorButton(Button button, int color) {
        button.setTextColor(color);
    }
}
