/*
 * Hosts HelpFragment in the shared base layout and titles the toolbar for help.
 */
package com.telrario.petchatz.ui.activities;

import android.os.Bundle;

import com.telrario.petchatz.R;
import com.telrario.petchatz.ui.activities.base.BaseActivity;
import com.telrario.petchatz.ui.fragments.HelpFragment;

/**
 * Hosts HelpFragment.
 */
public class HelpActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only on a first start: a recreated activity already has its restored fragment in the
        // frame, and adding another would stack a second copy.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.grp_content_frame, HelpFragment.newInstance())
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
        return getString(R.string.txt_help_screen_title);
    }
}
