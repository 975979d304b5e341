/*
 * Callback for a tap on a drawer menu entry, receiving that item.
 */
package com.telrario.petchatz.adapters.listeners;

import com.telrario.petchatz.models.DrawerMenuItem;

public interface DrawerInteractionListener {
    void onDrawerMenuItemClicked(DrawerMenuItem item);
}
