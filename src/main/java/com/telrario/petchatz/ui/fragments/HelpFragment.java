/*
 * Support screen with three text rows for the web page, phone and email. initUI gives all three
 * rows the same MuseoFonts typeface. HelpFragment_ViewBinding sends each row's click to a handler
 * here, and the handler starts an implicit intent for a browser, the dialer or a mail app.
 * startActivity throws ActivityNotFoundException when no installed app handles the intent.
 */
package com.telrario.petchatz.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrario.petchatz.R;
import com.telrario.petchatz.utils.MuseoFonts;

public class HelpFragment extends BaseFragment {

    private final String TAG = "helpFragment";

    private final String PETCHATZ_SUPPORT_URL = "https://vendor.example/support/";
    private final String PETCHATZ_SUPPORT_TEL = "tel:5550100000";
    private final String PETCHATZ_SUPPORT_EMAIL = "mailto:support@vendor.example";

    @BindView(R.id.txt_help_web)
    TextView txtHelpWeb;

    @BindView(R.id.txt_help_call)
    TextView txtHelpCall;

    @BindView(R.id.txt_help_email)
    TextView txtHelpEmail;

    public static HelpFragment newInstance() { return new HelpFragment(); }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help;

    }

    @Override
    protected void initUI() {
        // All three rows pass the same MuseoFonts argument, so changing one row alone makes the
        // rows look different.
        txtHelpWeb.setTypeface(MuseoFonts.get(getContext(), 300));
        txtHelpCall.setTypeface(MuseoFonts.get(getContext(), 300));
        txtHelpEmail.setTypeface(MuseoFonts.get(getContext(), 300));
    }

    @OnClick (R.id.txt_help_web)
    public void onHelpWebClicked() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PETCHATZ_SUPPORT_URL)));
    }

    @OnClick (R.id.txt_help_call)
    public void onHelpCallClicked() {
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but places no
        // call, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(PETCHATZ_SUPPORT_TEL)));
    }

    @OnClick (R.id.txt_help_email)
    public void onHelpEmailClicked() {
        // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle that scheme.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(PETCHATZ_SUPPORT_EMAIL)));
    }
}
