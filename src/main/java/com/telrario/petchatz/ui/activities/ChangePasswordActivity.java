/*
 * Opens the change-password form in the shared base layout and routes the server's password-change
 * confirmation to the fragment on screen.
 */
package com.telrario.petchatz.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telrario.petchatz.R;
import com.telrario.petchatz.interactors.ChangePasswordInteractor;
import com.telrario.petchatz.ui.activities.base.BaseActivity;
import com.telrario.petchatz.ui.fragments.ChangePasswordFragment;

/**
 * Hosts ChangePasswordFragment, which sends the change through this activity; the server's
 * confirmation is passed on to the fragment.
 */
public class ChangePasswordActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the old one, and adding again would stack a second form.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.grp_content_frame, ChangePasswordFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_base;
    }

    @Override
    protected String getToolbarTitle()
    {
        return getString(R.string.txt_change_password_screen_title);
    }

    @Override
    public void handlePasswordChanged()
    {
        // The fragment is looked up when the confirmation arrives rather than kept in a field, so
        // a restored fragment is still found.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.grp_content_frame);
        // The confirmation is passed on only if the fragment in the frame implements
        // ChangePasswordInteractor; otherwise it is dropped.
        if (current instanceof ChangePasswordInteractor)
            ((ChangePasswordInteractor) current).handlePasswordChanged();
    }
}
