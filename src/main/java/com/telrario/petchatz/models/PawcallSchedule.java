/*
 * One schedule entry for a device, stored as seven int fields and moved as JSON, as a Parcel or by
 * Java serialization. start counts minutes after midnight, and the text getters split it into a
 * 12-hour clock: 525 gives "08", "45" and "AM". Entries are matched on day, mode and sub through
 * equals(PawcallSchedule), which Device.findPawcallScheduleEntry relies on. updateEntry overwrites
 * every field in place from another entry.
 */
package com.telrario.petchatz.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PawcallSchedule implements Parcelable, Serializable {
    public int id;
    public int device;
    public int day;
    public int mode;
    public int sub;
    public int start;
    /**
     * isEnabled is an int, written to JSON and parcels as it stands; its values are not checked.
     */
    public int isEnabled;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSub() {
        return sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public static PawcallSchedule fromJSONObject(final JSONObject jsonObject) throws JSONException {
        return new PawcallSchedule(jsonObject);
    }

    public static List<PawcallSchedule> fromJSONArray(final String str) throws JSONException {
        return fromJSONArray(new JSONArray(str));
    }

    /**
     * An empty array gives an empty list; one bad element throws, and the entries already built
     * are discarded.
     */
    public static ArrayList<PawcallSchedule> fromJSONArray(final JSONArray jsonArray) throws JSONException {
        ArrayList<PawcallSchedule> list = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(new PawcallSchedule(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * All seven keys are required; a missing one throws JSONException.
     */
    public PawcallSchedule(final JSONObject jsonObject) throws JSONException {
        this(jsonObject.getInt("id"),
                jsonObject.getInt("device"),
                jsonObject.getInt("day"),
                jsonObject.getInt("mode"),
                jsonObject.getInt("sub"),
                jsonObject.getInt("start"),
                jsonObject.getInt("isEnabled")
        );
    }

    /**
     * deviceId fills the device field.
     */
    public PawcallSchedule(int id, int deviceId, int day, int mode, int sub, int start, int enabled) {
        this.id = id;
        this.device = deviceId;
        this.day = day;
        this.mode = mode;
        this.sub = sub;
        this.start = start;
        this.isEnabled = enabled;
    }

    /**
     * Reads seven ints in the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    protected PawcallSchedule(Parcel in) {
        this.id = in.readInt();
        this.device = in.readInt();
        this.day = in.readInt();
        this.mode = in.readInt();
        this.sub = in.readInt();
        this.start = in.readInt();
        this.isEnabled = in.readInt();
    }

    public static final Creator<PawcallSchedule> CREATOR = new Creator<PawcallSchedule>() {
        @Override
        public PawcallSchedule createFromParcel(Parcel in) {
            return new PawcallSchedule(in);
        }

        public PawcallSchedule createBlank() {
            return new PawcallSchedule(0,0,1,1,1,0,0);
        }

        @Override
        public PawcallSchedule[] newArray(int size) {
            return new PawcallSchedule[size];
        }
    };

    /**
     * 12-hour hour; noon and midnight both show "12", so start 750 gives "12" with "PM".
     */
    public String getHourText() {
        int hour = start / 60;
        if(hour >= 12) hour -= 12;
        if(hour == 0) hour = 12;
        return String.format("%02d", hour);
    }

    public String getMinuteText() {
        // Minutes past the hour, zero-padded: 605 gives "05".
        int minute = start % 60;

        return String.format("%02d", minute);
    }

    /**
     * The boundary is 720 minutes: 719 is AM and 720 is PM.
     */
    public String getAmPmText() {
        return (start / 60 >= 12) ? "PM" : "AM";
    }

    /**
     * Copies the id too, so this object takes on the other entry's identity, and any list holding
     * this object sees the change.
     */
    public void updateEntry(PawcallSchedule schedule) {
        this.id = schedule.id;
        this.device = schedule.device;
        this.day = schedule.day;
        this.mode = schedule.mode;
        this.sub = schedule.sub;
        this.start = schedule.start;
        this.isEnabled = schedule.isEnabled;
    }

    /**
     * Writes the same seven keys that the JSON constructor reads, so the output parses back into
     * the same field values.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("device", device);
        jsonObject.put("day", day);
        jsonObject.put("mode", mode);
        jsonObject.put("start", start);
        jsonObject.put("sub", sub);
        jsonObject.put("isEnabled", isEnabled);
        return jsonObject;
    }

    @Override
    public int describeContents() {
        Log.d("PawcallSchedule:", "Printing schedule");
        Log.d("id", ""+id);
        Log.d("device", ""+device);
        Log.d("day", ""+day);
        Log.d("mode", ""+mode);
        Log.d("start", ""+start);
        Log.d("sub", ""+sub);
        Log.d("isEnabled", ""+isEnabled);
        Log.d("END", "*******");

        return 0;
    }

    /**
     * id, device, start and isEnabled are ignored, so an entry at a different time with the same
     * day, mode and sub still matches.
     */
    public boolean equals(PawcallSchedule schedule) {
        return (this.day == schedule.day &&
                this.mode == schedule.mode &&
                this.sub == schedule.sub);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(device);
        dest.writeInt(day);
        dest.writeInt(mode);
        dest.writeInt(sub);
        dest.writeInt(start);
        dest.writeInt(isEnabled);
    }
}
