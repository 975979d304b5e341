package com.telrario.petchatz.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One detection clip; date holds display text in local time, not the raw timestamp.
 */
public class DetectionEvent implements Parcelable {
    private static final String TAG ="DetectionEvent";
    private static final String URL = "https://media-host.example/";

    public static List<DetectionEvent> fromJSONArray(final String str) throws JSONException {
        return fromJSONArray(new JSONArray(str));
    }

    public static List<DetectionEvent> fromJSONArray(final JSONArray jsonArray) throws JSONException {
        List<DetectionEvent> detectionEvents = new ArrayList<>(jsonArray.length());
        for(int i = 0; i < jsonArray.length(); ++i) {
            detectionEvents.add(new DetectionEvent(jsonArray.getJSONObject(i)));
        }
        return detectionEvents;
    }

    public final int id;
    public final String deviceId;
    public final String url;
    private final String filename;
    public final String date;
    /**
     * The date as the server sent it; the parcel carries this, so a copy shows the same date.
     */
    private final String isoDate;
    public String displayTitle;

    /**
     * Needs id, device, filename and date; any missing key throws.
     */
    public DetectionEvent(final JSONObject jsonObject) throws JSONException{
        this(jsonObject.getInt("id"),
                jsonObject.getString("device"),
                jsonObject.getString("filename"),
                jsonObject.getString("date"));
    }

    /**
     * Runs the main constructor again, so the parceled ISO date is parsed once more.
     */
    protected DetectionEvent(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readString());
        this.displayTitle = in.readString();
    }

    public DetectionEvent(final int id, final String deviceId, final String filename, final String date) {
        this.id = id;
        this.deviceId = deviceId;
        this.filename = filename;
        // The media URL is the fixed host plus the file name, with no escaping.
        this.url = URL + filename;

        // Input must look like 2020-05-01T13:45:30.000Z and is read as UTC.
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dt;
        try {
            dt = isoFormat.parse(date);
        } catch (ParseException e) {
            // An unparsable date is shown as the current time rather than failing.
            dt = new Date();
            e.printStackTrace();
        }

        // Example: 13:45:30 UTC on 1 May in a UTC+2 zone shows as "03:45:30 PM, 05-01".
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm:ss a, MM-dd");
        displayFormat.setTimeZone(TimeZone.getDefault());

        // Only this formatted text and the given string are stored; the parsed Date is not kept.
        this.date = displayFormat.format(dt);
        this.isoDate = date;

        this.displayTitle = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(deviceId);
        dest.writeString(filename);
        // Writes the ISO date, which the reading constructor then parses again.
        dest.writeString(isoDate);
        dest.writeString(displayTitle);
    }

    public static final Creator<DetectionEvent> CREATOR = new Creator<DetectionEvent>() {
        @Override
        public DetectionEvent createFromParcel(Parcel in) {
            return new DetectionEvent(in);
        }

        @Override
        public DetectionEvent[] newArray(int size) {
            return new DetectionEvent[size];
        }
    };
}
