/*
 * Shows the strings passed in the launching intent's whereHearList extra and, when one is picked,
 * records it through setWhereHear and closes. onCreate finishes at once if the extra or the list
 * view is missing. The inner adapter draws each row straight from that same list, so its size and
 * order fix the row count and positions. A pick can arrive from the list's item listener, by
 * position, or from a row's own click listener, by the text the row shows.
 */
package com.telrario.petchatz.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrario.petchatz.R;
import com.telrario.petchatz.ui.activities.base.AuthenticationActivity;

import java.util.List;

public class WhereHearActivity extends AuthenticationActivity
{
    private static final String TAG = "WhereHearActivity";

    /**
     * Null until onCreate reads the extra; the adapter indexes it directly.
     */
    private List<String> whereHearList;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Intent intent;
        ListView listView;


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_where_hear);

        // get the list and adapter
        intent = getIntent();
        Log.d(TAG, "got intent: " + intent.describeContents());
        whereHearList = intent.getStringArrayListExtra("whereHearList");
        Log.d(TAG, "got whereHear List: " + whereHearList);
        // Without the extra there is nothing to show, so the activity ends before any adapter is
        // set.
        if (whereHearList == null)
        {
            Log.e(TAG, "where hear list is null");
            finish();
            return;
        }

        listView = (ListView) findViewById(R.id.where_hear_list_view);
        // Also ends if the layout lacks the list view.
        if (listView == null)
        {
            Log.e(TAG, "couldn't find listview");
            finish();
            return;
        }

        listView.setAdapter(new WhereHearAdapter());

        // make the list selectable
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Log.d(TAG, "selected item at position: " + position);
                // The position indexes the list directly, so position 2 records the third string.
                setWhereHear(whereHearList.get(position));
                finish();
            }
        });
    }


    // implement an adapter for this list
    private class WhereHearAdapter extends BaseAdapter implements ListAdapter
    {
        @Override
        public int getCount() { return whereHearList.size(); }

        @Override
        public Object getItem(int position)
        {
            Log.d(TAG, "TODO: getItem for position: " + position);
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            Log.d(TAG, "TODO: getItemId for position " + position);
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            TextView menuItemText;

            View v = null;

            // Reuses the recycled row when given one; otherwise inflates against the parent
            // without attaching, so the parent's layout params apply.
            if (view == null)
            {
                // Initialize and populate container view
                v = getLayoutInflater().inflate(R.layout.row_menu_item, parent, false);
            }
            else
            {
                v = view;
            }

            // now add all the data (walk the tree)
            menuItemText = (TextView) v.findViewById(R.id.txt_menu_item);
            // Set on every call because a recycled row still shows the text of the position it
            // held before.
            menuItemText.setText(whereHearList.get(position));

            // add a click target to the entire row
            v.setClickable(true);
            // The row's own listener takes the tap and reads the text the row currently shows, so
            // a recycled row still reports its current string.
            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    String text;
                    TextView menuItemTextView;

                    Log.d(TAG, "onClick from content view");

                    menuItemTextView = (TextView) view.findViewById(R.id.txt_menu_item);
                    text = (String) menuItemTextView.getText();
                    Log.d(TAG, "got text: " + text);
                    setWhereHear(text);
                    finish();
                }
            });


            return v;
        }


        @Override
        public boolean areAllItemsEnabled()
        {
            // Tells the ListView that every row is enabled and selectable.
            return true;
        }
    }
}
