/*
 * Feeds SpinnerItem labels into a spinner, using the MuseoFonts typeface for fontType, gray text
 * and 18sp size. ArrayAdapter inflates or reuses each row from textViewResourceId, and getView and
 * getDropDownView then overwrite its text and styling. As a result the closed spinner and its
 * dropdown rows look alike except for the left padding.
 */
package com.telrario.petchatz.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrario.petchatz.R;
import com.telrario.petchatz.models.SpinnerItem;
import com.telrario.petchatz.utils.MuseoFonts;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<SpinnerItem> {

    private List<SpinnerItem> items;
    private int fontType;

    public SpinnerAdapter(Context context, int textViewResourceId, List<SpinnerItem> items, int fontType) {
        super(context, textViewResourceId, items);
        this.fontType = fontType;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SpinnerItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the textViewResourceId layout to be a TextView at its root; super fills
        // the text from toString, which the next line replaces with getLabel.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(items.get(position).getLabel());
        view.setTypeface(MuseoFonts.get(getContext(), fontType));
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));
        // Only the closed view drops its left padding; dropdown rows keep the layout's padding.
        view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(items.get(position).getLabel());
        view.setTypeface(MuseoFonts.get(getContext(), fontType));
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return view;
    }
}
