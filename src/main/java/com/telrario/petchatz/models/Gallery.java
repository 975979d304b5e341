/*
 * Gallery entry with an id, a title, a resource URL and a ready flag, parsed from a JSON array of
 * objects and passed between Android components as a Parcelable. The JSON path joins a fixed host
 * prefix with the object's filename to form the URL, and derives the ready flag from the status
 * text.
 */
package com.telrario.petchatz.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gallery implements Parcelable {
    private static final String URL = "https://media-host.example/";

    public static List<Gallery> fromJSONArray(final String str) throws JSONException {
        return fromJSONArray(new JSONArray(str));
    }

    public static List<Gallery> fromJSONArray(final JSONArray jsonArray) throws JSONException {
        List<Gallery> list = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(new Gallery(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    public final long id;
    public final String title;
    public final String resourceUrl;
    public final Boolean ready;

    /**
     * id is read as an int and widened to long; a missing id, title, filename or status throws
     * JSONException.
     */
    public Gallery(final JSONObject jsonObject) throws JSONException {
        this(jsonObject.getInt("id"),
                jsonObject.getString("title"),
                URL + jsonObject.getString("filename"),
                jsonObject.getString("status"));
    }

    /**
     * Read in the order writeToParcel writes, ready last.
     */
    protected Gallery(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.resourceUrl = in.readString();
        this.ready = in.readByte() != 0;
    }

    /**
     * With no status given, the entry counts as ready.
     */
    public Gallery(final long id, final String title, final String resourceUrl) {
        this.id = id;
        this.title = title;
        this.resourceUrl = resourceUrl;
        this.ready = true;
    }

    /**
     * Ready only when status is exactly the text "null"; any other status, such as "processing",
     * means not ready.
     */
    public Gallery(final long id, final String title, final String resourceUrl, final String status) {
        this.id = id;
        this.title = title;
        this.resourceUrl = resourceUrl;
        if(status.equals("null")) {
            this.ready = true;
        } else {
            this.ready = false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(resourceUrl);
        // The flag is written as one byte, 1 for ready, and the Parcel constructor treats any
        // nonzero byte as ready.
        dest.writeByte((byte) (ready ? 1 : 0));
    }

    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel in) {
            return new Gallery(in);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };
}
