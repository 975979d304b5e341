/*
 * Shows one weekday's four Pawcall schedule entries, two call and two game, in a collapsible group
 * under a day button. A caller sets the device and then the day, and setDay labels the button and
 * pulls each entry from the device by day, mode and sub number. Each child entry view reports its
 * edits back to this view, which passes them to its own listener unchanged.
 */
package com.telrario.petchatz.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telrario.petchatz.R;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.models.PawcallSchedule;

public class SettingsPawcallDayView extends LinearLayout implements SettingsPawcallEntryView.Listener {

    LinearLayout grpEntries;

    SettingsPawcallEntryView call1, call2, game1, game2;

    Button expandBtn;

    private int day;
    /**
     * Source of the schedules; until it is set, updateEntryUI does nothing.
     */
    private Device currentDevice;

    public interface Listener {
        void onEntryChange(PawcallSchedule entry);
    }

    private Listener listener;

    public SettingsPawcallDayView(Context context, AttributeSet a) {
        super(context, a);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_pawcall_day, this);
        grpEntries = findViewById(R.id.grp_entries);
        // Entries start collapsed, and GONE rather than INVISIBLE means the group takes no space
        // until it is expanded.
        grpEntries.setVisibility(GONE);
        expandBtn = findViewById(R.id.expand_day);
        expandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleVisibility();
            }
        });
        call1 = findViewById(R.id.entryview_call1);
        call2 = findViewById(R.id.entryview_call2);
        game1 = findViewById(R.id.entryview_game1);
        game2 = findViewById(R.id.entryview_game2);
        call1.title.setText("Call Mode 1");
        call2.title.setText("Call Mode 2");
        game1.title.setText("Game Mode 1");
        game2.title.setText("Game Mode 2");
        // Registering this view on all four lets onEntryChanged forward any entry's edit through a
        // single listener.
        call1.setEventListener(this);
        call2.setEventListener(this);
        game1.setEventListener(this);
        game2.setEventListener(this);
    }

    public void setDevice(Device d) {
        currentDevice = d;
    }

    /**
     * Day numbers run from 0 for Sunday to 6 for Saturday. For example, setDay(3) labels the
     * button Wednesday and loads the day-3 entries, while any other number gets a placeholder
     * label but still loads entries.
     */
    public void setDay(int day) {
        this.day = day;
        String dayName;
        switch (day) {
            case 1:
                dayName = "Monday";
                break;
            case 2:
                dayName = "Tuesday";
                break;
            case 3:
                dayName = "Wednesday";
                break;
            case 4:
                dayName = "Thursday";
                break;
            case 5:
                dayName = "Friday";
                break;
            case 6:
                dayName = "Saturday";
                break;
            case 0:
                dayName = "Sunday";
                break;
            default:
                dayName = "woops...";
        }
        expandBtn.setText(dayName);
        // Needs the device to be set already, or the entries keep whatever schedules they held
        // before.
        updateEntryUI();
    }

    public void toggleVisibility() {
        int vis = VISIBLE;
        if(grpEntries.getVisibility() == VISIBLE){
            vis = GONE;
        }
        grpEntries.setVisibility(vis);
    }

    // mode 1 = call, mode 2 = game; sub 1 selects the first entry, anything else the second
    public void updateSingleEntry(PawcallSchedule entry) {
        if (entry.mode == 1) {
            if (entry.sub == 1) {
                call1.setSchedule(entry);
            } else {
                call2.setSchedule(entry);
            }
        } else if (entry.mode == 2) {
            if (entry.sub == 1) {
                game1.setSchedule(entry);
            } else {
                game2.setSchedule(entry);
            }
        }
    }

    /**
     * Each lookup is by day, mode and sub, with mode 1 for call and mode 2 for game, matching the
     * routing in updateSingleEntry.
     */
    public void updateEntryUI() {
        if (currentDevice == null) return;
        call1.setSchedule(currentDevice.findPawcallScheduleEntry(day, 1, 1));
        call2.setSchedule(currentDevice.findPawcallScheduleEntry(day, 1, 2));
        game1.setSchedule(currentDevice.findPawcallScheduleEntry(day, 2, 1));
        game2.setSchedule(currentDevice.findPawcallScheduleEntry(day, 2, 2));
    }

    public void setEventListener(Listener listener) {
        this.listener = listener;
    }


    @Override
    public void onEntryChanged(PawcallSchedule entry) {
        // The listener has to be set before an entry is edited, since it is called without a null
        // check.
        listener.onEntryChange(entry);
    }
}
