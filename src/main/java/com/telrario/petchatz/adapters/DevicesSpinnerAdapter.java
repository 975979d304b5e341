/*
 * Feeds a spinner with a prompt entry followed by the devices, each shown as a styled label. The
 * prompt sits at index 0 and offset shifts every later index by one, so getCount, getItem, getView
 * and getDropDownView all map a spinner position p to devices.get(p - offset). The same list is
 * also handed to the base adapter.
 */
package com.telrario.petchatz.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrario.petchatz.R;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.utils.MuseoFonts;

import java.util.List;

public class DevicesSpinnerAdapter extends ArrayAdapter<Device> {

    private final Context context;
    private final List<Device> devices;
    private final int fontType;
    /**
     * Placeholder shown at position 0, made with id -1 and the select-device prompt as its name.
     */
    private final Device dummyDevice;
    private final int offset;

    public DevicesSpinnerAdapter(@NonNull Context context, @NonNull List<Device> devices, @LayoutRes int textViewResourceId, int fontType) {
        super(context, textViewResourceId, devices);
        this.devices = devices;
        this.context = context;
        this.fontType = fontType;
        this.dummyDevice = Device.createDeviceWith(-1, null, context.getString(R.string.txt_select_device));
        //offset used to preserve initial index in spinner(if set up) and adjust position by offset in next methods
        this.offset = this.dummyDevice == null ? 0 : 1;
    }

    /**
     * With three devices this returns 4: the prompt plus the three entries.
     */
    @Override
    public int getCount() {
        return devices.size() + offset;
    }

    @Override
    public Device getItem(int position) {
        // Example with offset 1: position 0 returns the prompt, and position 2 returns
        // devices.get(1).
        if (position >= offset) {
            return devices.get(position - offset);
        } else {
            return dummyDevice;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are spinner positions, so while the prompt is shown a device's id is one more than
        // its list index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base call creates or reuses the label, then its text is replaced: the prompt shows
        // as is, and each device's name goes through the settings format string.
        TextView label = (TextView) super.getView(position, convertView, parent);
        if (position < offset) {
            label.setText(dummyDevice.getName());
        } else {
            label.setText(String.format(context.getString(R.string.txt_device_settings), devices.get(position - offset).getName()));
        }
        label.setTypeface(MuseoFonts.get(getContext(), fontType));
        label.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));
        // Only the left padding is zeroed, and only for the closed spinner view; the dropdown rows
        // keep theirs.
        label.setPadding(0, label.getPaddingTop(), label.getPaddingRight(), label.getPaddingBottom());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        if (position < offset) {
            label.setText(dummyDevice.getName());
        } else {
            label.setText(String.format(context.getString(R.string.txt_device_settings), devices.get(position - offset).getName()));
        }
        label.setTypeface(MuseoFonts.get(getContext(), fontType));
        label.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return label;
    }
}
