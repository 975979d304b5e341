/*
 * Opens the change-email form in the shared base layout and routes the server's email-change
 * confirmation to the fragment on screen.
 */
package com.telrario.petchatz.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telrario.petchatz.R;
import com.telrario.petchatz.interactors.ChangeEmailInteractor;
import com.telrario.petchatz.ui.activities.base.BaseActivity;
import com.telrario.petchatz.ui.fragments.ChangeEmailFragment;

/**
 * Hosts ChangeEmailFragment, which sends the new email through this activity; the server's
 * confirmation is passed on to the fragment.
 */
public class ChangeEmailActivity extends BaseActivity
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
                    .add(R.id.grp_content_frame, ChangeEmailFragment.newInstance())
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
        return getString(R.string.txt_change_email_screen_title);
    }

    @Override
    public void handleEmailChanged()
    {
        // The fragment is looked up when the confirmation arrives rather than kept in a field, so
        // a restored fragment is still found.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.grp_content_frame);
        // The confirmation is passed on only if the fragment in the frame implements
        // ChangeEmailInteractor; otherwise it is dropped.
        if (current instanceof ChangeEmailInteractor)
            ((ChangeEmailInteractor) current).handleEmailChanged();
    }
}
