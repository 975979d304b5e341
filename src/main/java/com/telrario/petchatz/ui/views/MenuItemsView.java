package com.telrario.petchatz.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The drawer's list of menu entries; it takes the MenuItemsAdapter (an ArrayAdapter) that
 * BaseDrawerActivity hands it.
 */
public class MenuItemsView extends ListView {

    /**
     * Only the constructor used for inflation, so the view is built from a layout.
     */
    public MenuItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
