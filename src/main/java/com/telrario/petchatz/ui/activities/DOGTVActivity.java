package com.telrario.petchatz.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.DOGTVDevicesAdapter;
import com.telrario.petchatz.interactors.DogTvLoginInteractor;
import com.telrario.petchatz.models.Device;
import com.telrario.petchatz.ui.activities.base.BaseActivity;
import com.telrario.petchatz.ui.fragments.DOGTVEnableFragment;
import com.telrario.petchatz.ui.fragments.DOGTVLoginFragment;
import com.telrario.petchatz.utils.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * DOGTV screen: asks the server whether the user is signed in to DOGTV, then shows the devices to
 * enable it on (DOGTVEnableFragment) or the sign-in form (DOGTVLoginFragment).
 */
public class DOGTVActivity extends BaseActivity
{
    /**
     * What was last entered in the sign-in form, to fill it in again.
     */
    private String dogtvEmail;
    private String dogtvPassword;

    /**
     * Shared with the adapter, so it is refilled in place.
     */
    private final List<Device> devices = new ArrayList<>();
    /**
     * Null until authorization is confirmed; device lists that arrive before that still fill
     * devices.
     */
    private DOGTVDevicesAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The spinner stays up until the first answer to the authorization check.
        progressLoading.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_base;
    }

    @Override
    protected String getToolbarTitle()
    {
        return getString(R.string.txt_dogtv_screen_title);
    }

    @Override
    public void onRegisteredToService()
    {
        super.onRegisteredToService();
        // The check is sent after each registration to the service, not in onCreate.
        dogtvCheckAuth();
    }

    public String getEmail()
    {
        return dogtvEmail;
    }

    public String getPassword()
    {
        return dogtvPassword;
    }

    /**
     * The server answers a sign-in only when it refuses it (through handleServerError), so the
     * authorization is checked again right after.
     */
    @Override
    public void dogtvLogin(String email, String password)
    {
        dogtvEmail = email;
        dogtvPassword = password;
        super.dogtvLogin(email, password);
        dogtvCheckAuth();
    }

    @Override
    public void dogtvLogout()
    {
        super.dogtvLogout();
        showFragment(DOGTVLoginFragment.newInstance());
    }

    @Override
    public void handleDOGTVAuthResponse(Boolean isAuthorizedToDOGTV)
    {
        // Every answer hides the spinner, not only the first one.
        progressLoading.setVisibility(View.GONE);

        if (isAuthorizedToDOGTV)
        {
            // A new fragment and adapter are built each time authorization is confirmed, and the
            // device list is asked for again.
            DOGTVEnableFragment fragment = new DOGTVEnableFragment();
            adapter = new DOGTVDevicesAdapter(this, devices, fragment);
            fragment.setAdapter(adapter);
            showFragment(fragment);
            // Asked for after the adapter exists, so the list that comes back refreshes it.
            requestDeviceList();
        }
        // A refused sign-in leaves its form in place, already told by handleServerError.
        else if (!(currentFragment() instanceof DOGTVLoginFragment))
        {
            showFragment(DOGTVLoginFragment.newInstance());
        }
    }

    @Override
    public void handleDeviceList(DeviceManager deviceManager)
    {
        // Cleared and refilled in place, because the adapter holds this same list.
        devices.clear();
        devices.addAll(deviceManager.getDevices());
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void handleServerError(String errorMsg)
    {
        super.handleServerError(errorMsg);

        Fragment current = currentFragment();
        // Only the sign-in form is told; other screens get only the base handling.
        if (current instanceof DogTvLoginInteractor)
            ((DogTvLoginInteractor) current).handleAuthenticationError();
    }

    private Fragment currentFragment()
    {
        return getSupportFragmentManager().findFragmentById(R.id.grp_content_frame);
    }

    private void showFragment(Fragment fragment)
    {
        // replace keeps one fragment in the frame; commit throws if it runs after the activity
        // state is saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.grp_content_frame, fragment)
                .commit();
    }
}
