/*
 * Breed value built from a JSON object, from plain values or from an Android Parcel. The type
 * string is reduced to one flag at construction: exactly "dog" sets isDog, and any other text,
 * such as "Dog" or "cat", leaves it false. Equality compares only id.
 */
package com.telrario.petchatz.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Breed implements Parcelable {
    private static final String JSON_ID = "id";
    private static final String JSON_NAME = "name";
    private static final String JSON_TYPE = "type";

    public static final String DOG = "dog";
    public static final String CAT = "cat";

    public final String name;
    public final long id;
    public final boolean isDog;

    /**
     * A missing id, name or type makes the getters throw JSONException, so no partial Breed is
     * built.
     */
    public Breed(final JSONObject jsonObject) throws JSONException {
        this(jsonObject.getLong(JSON_ID),
                jsonObject.getString(JSON_NAME),
                jsonObject.getString(JSON_TYPE));
    }

    public Breed(final long id, final String name, final String type) {
        this.id = id;
        this.name = name;
        isDog = type.equals(DOG);
    }

    /**
     * Reads in the order writeToParcel writes: id, name, then the flag as one byte, nonzero
     * meaning dog.
     */
    protected Breed(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.isDog = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeByte((byte) (isDog ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Breed> CREATOR = new Creator<Breed>() {
        @Override
        public Breed createFromParcel(Parcel source) {
            return new Breed(source);
        }

        @Override
        public Breed[] newArray(int size) {
            return new Breed[size];
        }
    };

    @Override
    public boolean equals(final Object o) {
        if(!(o instanceof Breed))
            return false;
        Breed b = (Breed)o;
        return this.id == b.id;
    }
}
