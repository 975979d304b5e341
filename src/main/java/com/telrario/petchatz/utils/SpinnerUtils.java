package com.telrario.petchatz.utils;

import android.widget.Spinner;

import com.telrario.petchatz.models.SpinnerItem;

/**
 * Helpers for spinners whose items are SpinnerItems.
 */
public class SpinnerUtils {

    /**
     * Selects the first item whose value equals the given one and stores its position as the
     * spinner's tag, so item-selected listeners can skip the selection made here. Nothing changes
     * when no item matches.
     */
    public static void selectSpinnerItemByValue(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            SpinnerItem item = (SpinnerItem) spinner.getItemAtPosition(i);
            // Every item's value must be non-null; a null value argument matches no item.
            if (item.getValue().equals(value)) {
                // Set before setSelection, so the tag is in place whenever the listener runs.
                spinner.setTag(i);
                spinner.setSelection(i);
                return;
            }
        }
    }
}
