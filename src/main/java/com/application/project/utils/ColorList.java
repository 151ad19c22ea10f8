/*
 * Named color constants as packed ARGB ints; WHITE is the platform's white.
 */
package com.application.project.utils;

import android.graphics.Color;

public class ColorList {
    public static final int WHITE = Color.WHITE;
}
