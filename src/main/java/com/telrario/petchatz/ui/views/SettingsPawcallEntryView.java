/*
 * Edits one Pawcall schedule entry with an on/off switch and hour, quarter-hour and AM/PM
 * spinners. setSchedule stores the entry and copies its start time and flag into the controls.
 * User changes write back into that same entry object and then notify the listener. The entry has
 * to be set through setSchedule, and the listener through setEventListener, before the controls
 * are used, since both handlers read them without null checks.
 */
package com.telrario.petchatz.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.SpinnerAdapter;
import com.telrario.petchatz.models.PawcallSchedule;
import com.telrario.petchatz.models.SpinnerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsPawcallEntryView extends LinearLayout {

    static final String TAG = "PawcallEntry";

    TextView title;

    Switch enabled;

    Spinner hourSpinner;
    Spinner minuteSpinner;
    Spinner ampmSpinner;

    private SpinnerAdapter adapterHours;
    private SpinnerAdapter adapterMinutes;
    private SpinnerAdapter adapterAmPm;

    /**
     * Holds the caller's own object, so edits to start and isEnabled change it in place.
     */
    private PawcallSchedule entry;

    public interface Listener {
        void onEntryChanged(PawcallSchedule entry);
    }

    public SettingsPawcallEntryView(Context context, AttributeSet a) {
        super(context, a);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_pawcall_entry, this);

        title = findViewById(R.id.title);
        enabled = findViewById(R.id.enabled);
        hourSpinner = findViewById(R.id.hour);
        minuteSpinner = findViewById(R.id.minute);
        ampmSpinner = findViewById(R.id.ampm);

        setupAdaptors();

        hourSpinner.setAdapter(adapterHours);
        minuteSpinner.setAdapter(adapterMinutes);
        ampmSpinner.setAdapter(adapterAmPm);

        hourSpinner.setOnItemSelectedListener(spinnerListener());
        minuteSpinner.setOnItemSelectedListener(spinnerListener());
        ampmSpinner.setOnItemSelectedListener(spinnerListener());

        enabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch stores 1 for on and 0 for off, the same encoding that updateUI reads
                // back.
                entry.isEnabled = enabled.isChecked() ? 1 : 0;
                SettingsPawcallEntryView.this.listener.onEntryChanged(entry);
            }
        });
    }

    public void setSchedule(PawcallSchedule entry) {
        this.entry = entry;
        updateUI();
    }

    // entry.start is minutes since midnight; the spinners show 12-hour time in 15-minute steps
    private void updateUI() {
        enabled.setChecked(entry.isEnabled == 1);
        int h = entry.start / 60;
        // Minutes are cut down to their quarter index. For example, start 810 gives h 13 and m 2,
        // and the block below turns that into hour index 1, minute index 2 and AM/PM index 1.
        int m = (entry.start % 60) / 15;
        int ap = 0;
        // Hours 12 to 23 use the second AM/PM item, so 720, which is noon, selects hour index 0.
        if (h >= 12) {
            ap = 1;
            h -= 12;
        }
        hourSpinner.setSelection(h);
        minuteSpinner.setSelection(m);
        ampmSpinner.setSelection(ap);
    }


    private void setupAdaptors() {
        // The three adapters differ only in their item lists.
        adapterHours = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, provideHoursItems(), 300);
        adapterHours.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterMinutes = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, provideMinutesItems(), 300);
        adapterMinutes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterAmPm = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, provideAmPmItems(), 300);
        adapterAmPm.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    private List<SpinnerItem> provideHoursItems() {
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.hours_array));
        List<SpinnerItem> listTitles = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // strip leading zeros, keeping a lone "0"
            String display = list.get(i).replaceFirst("^0+(?!$)", "");
            String id = list.get(i);
            listTitles.add(new SpinnerItem(display, id));
        }
        return listTitles;
    }

    private List<SpinnerItem> provideMinutesItems() {
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.minutes_array));
        List<SpinnerItem> listTitles = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Minute and AM/PM items use the same string as both label and id.
            listTitles.add(new SpinnerItem(list.get(i), list.get(i)));
        }
        return listTitles;
    }

    private List<SpinnerItem> provideAmPmItems() {
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.am_pm_array));
        List<SpinnerItem> listTitles = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listTitles.add(new SpinnerItem(list.get(i), list.get(i)));
        }
        return listTitles;
    }

    public AdapterView.OnItemSelectedListener spinnerListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                // The current hour, quarter and AM/PM index are decoded from entry.start the same
                // way as in updateUI, so they can be compared with the picked position.
                int hour = entry.start / 60;
                int min = (entry.start % 60) / 15;
                int ap = 0;
                if (hour >= 12) {
                    ap = 1;
                    hour -= 12;
                }

                switch (adapterView.getId()) {
                    case R.id.hour:
                        // Returning when the position already matches the entry skips the
                        // callbacks that the selections made in updateUI set off, so loading an
                        // entry does not report it as changed.
                        if (hour == pos) return;
                        hourSpinner.setSelection(pos);
                        hour = pos;
                        break;
                    case R.id.minute:
                        if (min == pos) return;
                        minuteSpinner.setSelection(pos);
                        min = pos;
                        break;
                    case R.id.ampm:
                        if (ap == pos) return;
                        ampmSpinner.setSelection(pos);
                        ap = pos;
                        break;
                    default:
                        Log.d(TAG, "woops, id was " + view.getId());
                        return;
                }
                // Only one of the three parts changed and the others come from entry.start, so the
                // time is rebuilt from all three.
                if (ap == 1) {
                    hour += 12;
                }
                // For example, from start 810, picking AM/PM index 0 gives hour 1, quarter 2 and
                // start 90. Any minutes past a quarter in the old start are dropped here.
                entry.start = 60 * hour + (15 * min);
                listener.onEntryChanged(entry);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    private Listener listener;

    public void setEventListener(Listener listener) {
        this.listener = listener;
    }

}
