/*
 * Shows devices as chat rows with a name, a status icon and a status label, and reports row taps
 * to a listener. onBindViewHolder reads the device at the position, chooses the indicator and
 * label from its status, and attaches a handler that passes the device on. getItem lets callers
 * read the same list by index.
 */
package com.telrario.petchatz.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.listeners.PetChatzInteractionListener;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.utils.MuseoFonts;

import java.util.List;

public class PetChatzListAdapter extends RecyclerView.Adapter<PetChatzListAdapter.PetChatzDeviceViewHolder> {

    private static final String STATUS_ONLINE = "online";
    private static final String STATUS_OFFLINE = "offline";
    private static final String STATUS_UPGRADIGN = "upgrading";
    private final List<Device> devices;
    private final PetChatzInteractionListener listener;
    private final Context context;

    public PetChatzListAdapter(Context context, List<Device> devices, PetChatzInteractionListener listener) {
        this.devices = devices;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public PetChatzDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.petchatz_device_item, parent, false);

        return new PetChatzDeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PetChatzDeviceViewHolder holder, int position) {
        final Device device = devices.get(position);
        holder.txtDeviceName.setText(device.getName());
        holder.txtDeviceName.setTypeface(MuseoFonts.get(context, 700));
        holder.txtInnerHTML.setTypeface(MuseoFonts.get(context, 700));
        // Only an exact, case-sensitive "online" shows the online indicator and "Chat". "offline",
        // "upgrading" or any other value falls to the offline branch. getStatus() must not return
        // null, since equals is called on it.
        if (device.getStatus().equals(STATUS_ONLINE)) {
            holder.imgDeviceStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.online_indicator));
            holder.txtInnerHTML.setText("Chat");
        } else {
            holder.txtInnerHTML.setText("Offline");
            holder.imgDeviceStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.offline_indicator));
        }
        // Set on every bind so a recycled row does not keep a handler for the device it showed
        // before.
        holder.grpDeviceItem.setOnClickListener(getOnClickListener(device));

    }

    /**
     * Captures the device at creation, so a tap reports the device bound to that row.
     */
    private View.OnClickListener getOnClickListener(final Device device) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPetChatzItemClicked(device);
            }
        };
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Uses the same index as the adapter position and relies on the list's own bounds check, so an
     * out-of-range position throws.
     */
    public Device getItem(int position) {
        return devices.get(position);
    }

    /**
     * Holder whose four view fields ButterKnife fills from the annotated ids when it is built.
     */
    public static class PetChatzDeviceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.grp_device_item)
        FrameLayout grpDeviceItem;
        @BindView(R.id.txt_device_name)
        TextView txtDeviceName;
        @BindView(R.id.txt_inner_html)
        TextView txtInnerHTML;
        @BindView(R.id.img_device_status)
        ImageView imgDeviceStatus;

        public PetChatzDeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
