/*
 * Inflates the device item layout into this frame and reads four custom XML attributes through the
 * theme's styled attributes. It then gives the device-name and inner-text TextViews the same
 * MuseoFonts typeface.
 */
package com.telrario.petchatz.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrario.petchatz.R;
import com.telrario.petchatz.utils.MuseoFonts;

public class PetChatzView extends FrameLayout {

    private final String name;
    private final String innerHTML;
    private final boolean active;
    private final int status;

    public PetChatzView(Context context, AttributeSet a) {
        super(context, a);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the layout's views to this frame, so the findViewById calls below
        // can find them.
        inflater.inflate(R.layout.petchatz_device_item, this,true);

        // The array is recycled even if a read throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(a, R.styleable.PetChatzView, 0, 0);
        try {
            name = ta.getString(R.styleable.PetChatzView_name);
            innerHTML = ta.getString(R.styleable.PetChatzView_innerHTML);
            active = ta.getBoolean(R.styleable.PetChatzView_active, false);
            // Missing boolean and integer attributes fall back to false and 0, and missing strings
            // come back as null.
            status = ta.getInteger(R.styleable.PetChatzView_status, 0);
        } finally {
            ta.recycle();
        }

        TextView tv = findViewById(R.id.txt_device_name);
        Typeface tf = MuseoFonts.get(context,700);
        tv.setTypeface(tf);

        tv = findViewById(R.id.txt_inner_html);
        tf = MuseoFonts.get(context,700);
        tv.setTypeface(tf);
    }
}
