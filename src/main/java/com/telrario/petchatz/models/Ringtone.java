/*
 * Pairs a ringtone name with an int that identifies its audio file; neither can change after
 * construction.
 */
package com.telrario.petchatz.models;

public class Ringtone {

    private String name;
    private int rawFile;

    public Ringtone(String name, int rawFile) {
        this.name = name;
        this.rawFile = rawFile;
    }

    public String getName() {
        return name;
    }

    public int getRawFile() {
        return rawFile;
    }

}
