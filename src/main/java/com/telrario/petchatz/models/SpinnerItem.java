package com.telrario.petchatz.models;

/**
 * One spinner choice: the label is shown, the value is what the screens read back.
 */
public class SpinnerItem {
    private final String label;
    private final String value;

    /**
     * The label doubles as the value.
     */
    public SpinnerItem(String label) {
        this(label, label);
    }

    public SpinnerItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the label, so an ArrayAdapter shows the label and not the value.
     */
    @Override
    public String toString() {
        return label;
    }
}
