/*
 * Loads the app's font from assets for a given weight and caches the typeface, so later calls for
 * the same weight reuse it.
 */
package com.telrario.petchatz.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces of the app's font by weight (300, 500 or 700), each loaded once from
 * assets/fonts/MuseoSans-WEIGHT.ttf.
 */
public class MuseoFonts {
    private static final Map<Integer, Typeface> cache = new HashMap<>();

    /**
     * Synchronized so concurrent callers never load one weight twice. The context is used only on
     * a weight's first load.
     */
    public static synchronized Typeface get(Context context, int weight) {
        Typeface typeface = cache.get(weight);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MuseoSans-" + weight + ".ttf");
            cache.put(weight, typeface);
        }
        return typeface;
    }
}
