/*
 * Shows a list of devices as rows, each with a name and a read-only playing switch, and sends row
 * taps to a listener. onCreateViewHolder inflates a row and binds its views, onBindViewHolder
 * fills it from the device at that position, and the click handler carries that device back to the
 * listener. The list is stored as passed in, so a change to it needs a notify call before the
 * shown rows follow.
 */
package com.telrario.petchatz.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.listeners.DevicesInteractionListener;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.utils.MuseoFonts;

import java.util.List;

public class DOGTVDevicesAdapter extends RecyclerView.Adapter<DOGTVDevicesAdapter.DogTVDeviceViewHolder> {

    private List<Device> devices;
    private Context context;
    private DevicesInteractionListener devicesInteractionListener;

    public DOGTVDevicesAdapter(Context context, List<Device> devices, DevicesInteractionListener devicesInteractionListener) {
        this.devices = devices;
        this.context = context;
        this.devicesInteractionListener = devicesInteractionListener;
    }

    @Override
    public void onBindViewHolder(DogTVDeviceViewHolder holder, int position) {
        // get(position) relies on position being below getItemCount, which reads the same list's
        // size.
        final Device device = devices.get(position);

        holder.txtDeviceName.setTypeface(MuseoFonts.get(context, 300));
        holder.txtDeviceName.setText(device.getName());

        // A fresh listener is set on every bind because holders are reused, and one made for an
        // earlier position would report the wrong device.
        holder.dogTVDeviceItem.setTag(position);
        holder.dogTVDeviceItem.setOnClickListener(getOnClickListener(device));

        // The switch takes no taps (its layout makes it unclickable), so a tap on it goes to the
        // row and the switch only shows the device's state.
        holder.switchDOGTVPlaying.setChecked(device.getDOGTVPlaying());

    }

    @Override
    public DogTVDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_dogtv_device, parent, false);

        return new DogTVDeviceViewHolder(itemView);
    }

    /**
     * The device is captured when the listener is made, so the tap reports the device that was
     * bound, not whatever now sits at that index.
     */
    public View.OnClickListener getOnClickListener(final Device device) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devicesInteractionListener.onDeviceItemClicked(device);
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public static class DogTVDeviceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.grp_dogtv_device_item)
        RelativeLayout dogTVDeviceItem;
        @BindView(R.id.txt_dogtv_device_name)
        TextView txtDeviceName;
        @BindView(R.id.switch_dogtv_playing)
        Switch switchDOGTVPlaying;

        DogTVDeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
