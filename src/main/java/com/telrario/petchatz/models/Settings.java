/*
 * Keeps one device's settings and moves them between three sources: the defaults in Settings(int),
 * server JSON decoded by fromJSON through Gson, and Android Parcels. Gson matches JSON keys to
 * field names, so the snake_case fields are also the server's key names, and renaming one breaks
 * decoding. writeToParcel and the Parcel constructor must handle the same fields in the same order
 * with the same types, so any new field has to go into both. Scentz on/off is stored as an int but
 * exposed as a boolean, while the three kennel flags are nullable Boolean objects.
 */
package com.telrario.petchatz.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrario.petchatz.gson.IntToBooleanTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Per-device settings, filled from server JSON through Gson or passed between components as a Parcel.
 */
public class Settings implements Serializable, Parcelable {

    /**
     * Final, yet fromJSON still fills it, because Gson sets fields by reflection, final ones
     * included. No getter exposes it; it travels only through the Parcel.
     */
    private final int id;
    private boolean detection_motion_enabled;
    private boolean detection_audio_enabled;
    private boolean reminder_scentz_enabled;
    private boolean reminder_treatz_enabled;
    private boolean reorder_treatz_enabled;
    private boolean reorder_scentz_enabled;
    private boolean treatz_enabled;
    /**
     * Every frequency defaults to 3600. Only detection_motion_frequency is checked against a fixed
     * set, and only when it is read from a Parcel.
     */
    private int detection_motion_frequency;
    private int detection_audio_frequency;
    private int reminder_scentz_frequency;
    private int reminder_treatz_frequency;
    private int reorder_treatz_frequency;
    private int reorder_scentz_frequency;
    private int scentz_duration;
    private int treatz_daily_limit;
    private int treat_count;
    private int spkVolume;
    private int micVolume;
    private String ringtone;
    /**
     * Unlike the other flags this is an int. The setter stores 1 or 0, and getScentzEnabled
     * reports true only for exactly 1, so a 2 from the server reads as off. The Parcel carries it
     * as one byte.
     */
    private int scentz_enabled;
    private String timezone;
    /**
     * These are boxed, so they can be null, for example when fromJSON meets JSON without the key.
     * Their getters pass null through, and unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean kennel_enabled;
    private Boolean kennel_audio_enabled;
    private Boolean kennel_record_enabled;


    /**
     * Defaults for a new device: detection, reminders and reorders off, treatz and kennel on, every
     * frequency 3600, treatz_daily_limit -1.
     */
    public Settings(int id) {
        this.id = id;
        detection_motion_enabled = false;
        detection_audio_enabled = false;
        reminder_scentz_enabled = false;
        reminder_treatz_enabled = false;
        reorder_treatz_enabled = false;
        reorder_scentz_enabled = false;
        scentz_enabled = 1;
        treatz_enabled = true;
        detection_motion_frequency = 3600;
        detection_audio_frequency = 3600;
        reminder_scentz_frequency = 3600;
        reminder_treatz_frequency = 3600;
        reorder_treatz_frequency = 3600;
        reorder_scentz_frequency = 3600;
        scentz_duration = 10;
        treatz_daily_limit = -1;
        treat_count = 100;
        spkVolume = 75;
        micVolume = 75;
        ringtone = "ringtone1.wav";
        timezone = "America/Chicago";
        kennel_enabled = true;
        kennel_audio_enabled = false;
        kennel_record_enabled = false;
    }

    /**
     * Rebuilds a copy from a Parcel written by writeToParcel, reading in exactly the order and
     * widths that were written. Reading one field out of place shifts every later value into the
     * wrong field.
     */
    protected Settings(Parcel in) {
        id = in.readInt();
        detection_motion_enabled = in.readByte() != 0;
        detection_audio_enabled = in.readByte() != 0;
        reminder_scentz_enabled = in.readByte() != 0;
        reminder_treatz_enabled = in.readByte() != 0;
        reorder_treatz_enabled = in.readByte() != 0;
        reorder_scentz_enabled = in.readByte() != 0;
        // The byte is widened back to an int, so the 1 or 0 that was written comes back unchanged.
        scentz_enabled = in.readByte();
        treatz_enabled = in.readByte() != 0;
        detection_motion_frequency = in.readInt();
        detection_audio_frequency = in.readInt();
        reminder_scentz_frequency = in.readInt();
        reminder_treatz_frequency = in.readInt();
        reorder_treatz_frequency = in.readInt();
        reorder_scentz_frequency = in.readInt();
        scentz_duration = in.readInt();
        treatz_daily_limit = in.readInt();
        treat_count = in.readInt();
        spkVolume = in.readInt();
        micVolume = in.readInt();
        ringtone = in.readString();
        timezone = in.readString();
        // readValue gives back the Boolean, or the null, that writeValue stored; hence the cast.
        kennel_enabled = (Boolean) in.readValue(null);
        kennel_audio_enabled = (Boolean) in.readValue(null);
        kennel_record_enabled = (Boolean) in.readValue(null);

        // Any motion frequency other than 1, 3600, 14400 and 28800 is reset to 3600; for example,
        // 7200 in the Parcel becomes 3600. fromJSON and setDetectionMotionFrequency do no such
        // check, so an odd value survives until the object is read back from a Parcel.
        if (detection_motion_frequency != 1
                && detection_motion_frequency != 3600
                && detection_motion_frequency != 14400
                && detection_motion_frequency != 28800 ) {
            detection_motion_frequency = 3600;
        }


    }

    /**
     * Gson fills the fields from the JSON text by name. Settings has no no-argument constructor,
     * so Gson builds the object without running Settings(int); keys missing from the JSON leave
     * fields at false, 0 or null instead of those defaults. The same adapter is registered for
     * boolean and Boolean, so primitive and boxed flags decode alike. scentz_enabled is an int and
     * is not covered by it.
     */
    public static Settings fromJSON(JSONObject json) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(boolean.class, new IntToBooleanTypeAdapter())
                .registerTypeAdapter(Boolean.class, new IntToBooleanTypeAdapter())
                .create();
        return gson.fromJson(json.toString(), Settings.class);
    }

    public String getRingtone() {
        return ringtone;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setDetectionMotionEnabled(boolean b) {
        this.detection_motion_enabled = b;
    }

    public void setDetectionAudioEnabled(boolean b) {
        this.detection_audio_enabled = b;
    }

    public void setReminderScentzEnabled(boolean b) {
        this.reminder_scentz_enabled = b;
    }

    public void setReminderTreatzEnabled(boolean b) {
        this.reminder_treatz_enabled = b;
    }

    public void setReorderTreatzEnabled(boolean b) {
        this.reorder_treatz_enabled = b;
    }

    public void setReorderScentzEnabled(boolean b) {
        this.reorder_scentz_enabled = b;
    }

    /**
     * Maps true to 1 and false to 0 for the int-backed scentz flag.
     */
    public void setScentzEnabled(boolean b) {
        this.scentz_enabled = b ? 1 : 0;
    }

    public void setTreatzEnabled(boolean b) {
        this.treatz_enabled = b;
    }

    /**
     * Stores any value without a check; the Parcel constructor is where the allowed set is
     * enforced.
     */
    public void setDetectionMotionFrequency(int value) {
        this.detection_motion_frequency = value;
    }

    public void setDetectionAudioFrequency(int value) {
        this.detection_audio_frequency = value;
    }

    public void setReminderScentzFrequency(int value) {
        this.reminder_scentz_frequency = value;
    }

    public void setReminderTreatzFrequency(int value) {
        this.reminder_treatz_frequency = value;
    }

    public void setReorderTreatzFrequency(int value) {
        this.reorder_treatz_frequency = value;
    }

    public void setReorderScentzFrequency(int value) {
        this.reorder_scentz_frequency = value;
    }

    public void setScentzDuration(int scentz_duration) {
        this.scentz_duration = scentz_duration;
    }

    public void setTreatzDailyLimit(int treatz_daily_limit) {
        this.treatz_daily_limit = treatz_daily_limit;
    }

    public void setTreatCount(int treat_count) {
        this.treat_count = treat_count;
    }

    public void setSpkVolume(int spkVolume) {
        this.spkVolume = spkVolume;
    }

    public void setMicVolume(int micVolume) {
        this.micVolume = micVolume;
    }

    /**
     * These return boxed copies of primitive fields, so unlike the kennel getters they never
     * return null.
     */
    public Boolean getDetectionMotionEnabled() {
        return this.detection_motion_enabled;
    }

    public Boolean getDetectionAudioEnabled() {
        return this.detection_audio_enabled;
    }

    public Boolean getReminderScentzEnabled() {
        return this.reminder_scentz_enabled;
    }

    public Boolean getReminderTreatzEnabled() {
        return this.reminder_treatz_enabled;
    }

    public Boolean getReorderTreatzEnabled() {
        return this.reorder_treatz_enabled;
    }

    public Boolean getReorderScentzEnabled() {
        return this.reorder_scentz_enabled;
    }

    public Boolean getScentzEnabled() {
        return this.scentz_enabled == 1;
    }

    public Boolean getTreatzEnabled() {
        return this.treatz_enabled;
    }

    public Boolean getKennelEnabled() {
        return this.kennel_enabled;
    }

    public Boolean getKennelAudioEnabled() {
        return this.kennel_audio_enabled;
    }

    public Boolean getKennelRecordEnabled() {
        return this.kennel_record_enabled;
    }

    public int getDetectionMotionFrequency() {
        return this.detection_motion_frequency;
    }

    public int getDetectionAudioFrequency() {
        return this.detection_audio_frequency;
    }

    public int getReminderScentzFrequency() {
        return this.reminder_scentz_frequency;
    }

    public int getReminderTreatzFrequency() {
        return this.reminder_treatz_frequency;
    }

    public int getReorderTreatzFrequency() {
        return this.reorder_treatz_frequency;
    }

    public int getReorderScentzFrequency() {
        return this.reorder_scentz_frequency;
    }

    public int getScentzDuration() {
        return this.scentz_duration;
    }

    public int getTreatzDailyLimit() {
        return this.treatz_daily_limit;
    }

    public int getTreatCount() {
        return this.treat_count;
    }

    public int getSpeakerVolume() {
        return this.spkVolume;
    }

    public int getMicVolume() {
        return this.micVolume;
    }



    @Override
    public int describeContents() {
        // Zero, because the Parcel holds no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first, and each later field follows in the order the Parcel constructor reads
        // them; both must change together.
        dest.writeInt(id);
        dest.writeByte((byte) (detection_motion_enabled ? 1 : 0));
        dest.writeByte((byte) (detection_audio_enabled ? 1 : 0));
        dest.writeByte((byte) (reminder_scentz_enabled ? 1 : 0));
        dest.writeByte((byte) (reminder_treatz_enabled ? 1 : 0));
        dest.writeByte((byte) (reorder_treatz_enabled ? 1 : 0));
        dest.writeByte((byte) (reorder_scentz_enabled ? 1 : 0));
        // scentz_enabled is cast to one byte, so only values from -128 to 127 come back as
        // written. The 1 and 0 stored by the setter always fit.
        dest.writeByte((byte) (scentz_enabled));
        dest.writeByte((byte) (treatz_enabled ? 1 : 0));
        dest.writeInt(detection_motion_frequency);
        dest.writeInt(detection_audio_frequency);
        dest.writeInt(reminder_scentz_frequency);
        dest.writeInt(reminder_treatz_frequency);
        dest.writeInt(reorder_treatz_frequency);
        dest.writeInt(reorder_scentz_frequency);
        dest.writeInt(scentz_duration);
        dest.writeInt(treatz_daily_limit);
        dest.writeInt(treat_count);
        dest.writeInt(spkVolume);
        dest.writeInt(micVolume);
        dest.writeString(ringtone);
        dest.writeString(timezone);
        // Written as values, so kennel flags missing from the JSON stay null in the copy.
        dest.writeValue(kennel_enabled);
        dest.writeValue(kennel_audio_enabled);
        dest.writeValue(kennel_record_enabled);

    }


    /**
     * Android looks up this static field by the name CREATOR to rebuild a Settings from a Parcel;
     * newArray serves typed arrays of them.
     */
    public static final Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel in) {
            return new Settings(in);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };

}
