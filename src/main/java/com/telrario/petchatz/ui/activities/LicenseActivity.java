package com.telrario.petchatz.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.telrario.petchatz.R;
import com.telrario.petchatz.ui.activities.base.AuthenticationActivity;

/**
 * Shows the terms of use; accepting them tells the server and returns RESULT_OK.
 */
public class LicenseActivity extends AuthenticationActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
    }

    /**
     * Bound in the layout to the accept button.
     */
    public void onAcceptClicked(View view)
    {
        // RESULT_OK is set as soon as acceptTerms returns; no reply to the acceptance is awaited
        // here.
        acceptTerms();
        setResult(RESULT_OK);
        finish();
    }
}
