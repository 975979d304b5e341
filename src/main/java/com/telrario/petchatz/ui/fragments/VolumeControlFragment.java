/*
 * Shows speaker and microphone volume sliders for the device passed as "SELECTED_DEVICE". When the
 * user releases a slider, it sends the new level to SettingsActivity. initUI sets both bars
 * directly from the device settings before attaching listeners. onDeviceListUpdate refetches the
 * device and animates the bars to its current levels, or closes the screen if the device is gone.
 */
package com.telrario.petchatz.ui.fragments;

import android.animation.ValueAnimator;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.telrario.petchatz.R;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.models.Settings;
import com.telrario.petchatz.ui.activities.SettingsActivity;
import com.telrario.petchatz.utils.DeviceManager;
import com.telrario.petchatz.utils.MuseoFonts;

/**
 * Volume settings & controls screen
 */

public class VolumeControlFragment extends BaseFragment implements DeviceManager.UpdateListener {

    /**
     * A level from the device outside 0..100 is ignored, and that bar stays where it is.
     */
    private static final int VOLUME_MAX_VALUE = 100;
    private static final int VOLUME_MIN_VALUE = 0;
    @BindView(R.id.txt_speaker)
    TextView txtSpeaker;

    @BindView(R.id.txt_microphone)
    TextView txtMicrophone;

    @BindView(R.id.seek_speaker)
    SeekBar seekSpeaker;

    @BindView(R.id.seek_microphone)
    SeekBar seekMicrophone;

    private Device currentDevice;

    public VolumeControlFragment() {
    }

    /**
     * @return A new instance of fragment VolumeControlFragment.
     */
    public static VolumeControlFragment newInstance() {
        return new VolumeControlFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_volume_control;
    }

    @Override
    protected void initUI() {

        setToolbarTitle(getString(R.string.txt_volume_control_screen_title));
        setupTextFont();
        this.currentDevice = (Device) getArguments().getSerializable("SELECTED_DEVICE");

        Settings settings = currentDevice.getSettings();

        // The first values are applied without animation.
        setupVolumeControls(settings.getSpeakerVolume(), settings.getMicVolume(), false);

        this.seekSpeaker.setOnSeekBarChangeListener(getSeekSpeakerListener());
        this.seekMicrophone.setOnSeekBarChangeListener(getSeekMicrophoneListener());

    }

    /**
     * Each volume is range-checked on its own. For example, speaker 150 with mic 40 leaves the
     * speaker bar unchanged and moves only the mic bar.
     */
    private void setupVolumeControls(int speakerVolume, int micVolume, boolean animated) {
        if (speakerVolume >= VOLUME_MIN_VALUE && speakerVolume <= VOLUME_MAX_VALUE) {
            if (animated)
                setSeekBarProgress(this.seekSpeaker, speakerVolume);
            else
                this.seekSpeaker.setProgress(speakerVolume);
        }

        if (micVolume >= VOLUME_MIN_VALUE && micVolume <= VOLUME_MAX_VALUE) {
            if (animated)
                setSeekBarProgress(this.seekMicrophone, micVolume);
            else
                this.seekMicrophone.setProgress(micVolume);
        }
    }

    /**
     * Animates from the bar's current progress to value over 500 ms, setting the progress on each
     * frame. The listeners ignore onProgressChanged, so these steps are never sent to the
     * activity.
     */
    private void setSeekBarProgress(final SeekBar seekBar, final int value) {
        ValueAnimator anim = ValueAnimator.ofInt(seekBar.getProgress(), value);
        anim.setDuration(500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (Integer) animation.getAnimatedValue();
                seekBar.setProgress(animProgress);
            }
        });
        anim.start();
    }


    private void setupTextFont() {
        this.txtSpeaker.setTypeface(MuseoFonts.get(getContext(), 300));
        this.txtMicrophone.setTypeface(MuseoFonts.get(getContext(), 300));

    }

    public SeekBar.OnSeekBarChangeListener getSeekMicrophoneListener() {

        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only the release of a drag sends a level, so one value goes out per drag rather than
            // one per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((SettingsActivity) getActivity()).setMicVolume(currentDevice.getUUID(), seekBar.getProgress());
            }
        };

    }

    public SeekBar.OnSeekBarChangeListener getSeekSpeakerListener() {


        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((SettingsActivity) getActivity()).setSpeakerVolume(currentDevice.getUUID(), seekBar.getProgress());

            }
        };
    }

    @Override
    public void onDeviceListUpdate(DeviceManager deviceManager) {
        // Refetch by id; a null result means the device is no longer listed.
        if (this.currentDevice != null)
            this.currentDevice = deviceManager.getDeviceById(currentDevice.getId());

        if (this.currentDevice != null) {
            Settings settings = currentDevice.getSettings();
            // Updates after initUI are animated, unlike the initial setup.
            setupVolumeControls(settings.getSpeakerVolume(), settings.getMicVolume(), true);
        } else {
            // The device is gone, so the screen is popped and a toast reports it.
            getActivity().getSupportFragmentManager().popBackStack();
            Toast.makeText(getContext(), R.string.txt_device_not_available, Toast.LENGTH_LONG).show();
        }
    }
}
