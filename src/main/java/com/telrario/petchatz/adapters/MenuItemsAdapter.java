/*
 * Renders drawer menu items as rows in a list view and reuses row views, keeping a holder in each
 * view's tag. getView inflates a row only when no old view is offered. It then fills the text and
 * attaches a click handler that reports the item to the drawer listener.
 */
package com.telrario.petchatz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.listeners.DrawerInteractionListener;
import com.telrario.petchatz.models.DrawerMenuItem;
import com.telrario.petchatz.utils.MuseoFonts;

import java.util.List;

public class MenuItemsAdapter extends ArrayAdapter<DrawerMenuItem> {

    private Context context;
    private DrawerInteractionListener drawerInteractionListener;

    public MenuItemsAdapter(Context context, int resource, List<DrawerMenuItem> menuItemsList, DrawerInteractionListener drawerInteractionListener) {
        super(context, resource, menuItemsList);
        this.context = context;
        this.drawerInteractionListener = drawerInteractionListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder menuItemViewHolder;

        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder stored as the tag. Otherwise the tag is read back, which works only for views
        // made by this branch.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_menu_item, parent, false);
            menuItemViewHolder = new MenuItemViewHolder(convertView);
            convertView.setTag(menuItemViewHolder);
        } else {
            menuItemViewHolder = (MenuItemViewHolder) convertView.getTag();
        }

        final DrawerMenuItem menuItem = getItem(position);
        menuItemViewHolder.txtMenuItem.setText(menuItem.getItemText());
        menuItemViewHolder.txtMenuItem.setTypeface(MuseoFonts.get(getContext(), 300));

        // The handler is replaced on every call because a reused row may still carry the previous
        // item's handler.
        menuItemViewHolder.grpMenuItem.setOnClickListener(getOnClickListener(menuItem));

        return convertView;
    }

    /**
     * The item is captured at creation, so the tap reports the item shown when the row was filled.
     */
    public View.OnClickListener getOnClickListener(DrawerMenuItem menuItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerInteractionListener.onDrawerMenuItemClicked(menuItem);
            }
        };
    }

    public static class MenuItemViewHolder {

        @BindView(R.id.grp_menu_item)
        RelativeLayout grpMenuItem;
        @BindView(R.id.txt_menu_item)
        TextView txtMenuItem;

        MenuItemViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

    }
}
