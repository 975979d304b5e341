/*
 * Builds pets from the server's JSON and passes them between Android components as Parcelables.
 * The JSON constructor reads six keys and hands them to the field constructor. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them, and CREATOR uses
 * that constructor to rebuild a pet from a parcel.
 */
package com.telrario.petchatz.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's pet as the server lists it; sex is the text "Male" or "Female" and breed is a breed id.
 */
public class Pet implements Parcelable {
    public final long id;
    private final String name;
    private final int age;
    private final int weight;
    private final String sex;
    private final long breed;

    /**
     * The list is sized to the array's length. An element that is not an object, or that lacks a
     * key, throws JSONException, so one bad entry fails the whole list and no partial list is
     * returned.
     */
    public static ArrayList<Pet> fromJSONArray(final JSONArray jsonArray) throws JSONException {
        ArrayList<Pet> list = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(new Pet(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Each of the six keys is required. A missing key, or a value that cannot be read as the asked
     * type, throws JSONException before any field is set.
     */
    public Pet(final JSONObject jsonObject) throws JSONException {
        this(jsonObject.getLong("id"),
                jsonObject.getString("name"),
                jsonObject.getInt("age"),
                jsonObject.getInt("weight"),
                jsonObject.getString("sex"),
                jsonObject.getLong("breed"));
    }

    public Pet(long id, String name, int age, int weight, String sex, long breed) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.weight = weight;
        this.sex = sex;
        this.breed = breed;
    }

    /**
     * Reads in exactly the order writeToParcel writes: long, string, int, int, string, long.
     * Reordering one side and not the other makes every later field read the wrong bytes.
     */
    protected Pet(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.age = in.readInt();
        this.weight = in.readInt();
        this.sex = in.readString();
        this.breed = in.readLong();
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Returns the sex text exactly as the server sent it.
     */
    public String getGender() {
        return sex;
    }

    public long getBreed() {
        return breed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(age);
        dest.writeInt(weight);
        dest.writeString(sex);
        dest.writeLong(breed);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Android finds this field by name to unparcel a Pet. newArray gives typed arrays for
     * parcelled lists.
     */
    public static final Creator<Pet> CREATOR = new Creator<Pet>() {
        @Override
        public Pet createFromParcel(Parcel source) {
            return new Pet(source);
        }

        @Override
        public Pet[] newArray(int size) {
            return new Pet[size];
        }
    };
}
