/*
 * Holds the display text of one drawer menu entry, set once in the constructor.
 */
package com.telrario.petchatz.models;

public class DrawerMenuItem {
    private String itemText;

    public DrawerMenuItem(String text) {
        this.itemText = text;
    }

    public String getItemText() {
        return itemText;
    }
}
