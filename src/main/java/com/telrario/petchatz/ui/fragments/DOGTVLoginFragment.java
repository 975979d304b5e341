/*
 * Signs in to DOGTV with an email and password form. initUI fills both fields with the values that
 * DOGTVActivity returns from getEmail and getPassword, so the fragment must be hosted by that
 * activity. A valid submit calls dogtvLogin, then shows the progress bar and disables the button.
 * handleAuthenticationError is the path that restores both.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrario.petchatz.R;
import com.telrario.petchatz.interactors.DogTvLoginInteractor;
import com.telrario.petchatz.ui.activities.DOGTVActivity;
import com.telrario.petchatz.utils.MuseoFonts;

public class DOGTVLoginFragment extends BaseFragment implements DogTvLoginInteractor {

    // Views
    @BindView(R.id.dogtv_email) EditText DOGTVEmail;
    @BindView(R.id.dogtv_password) EditText DOGTVPassword;
    @BindView(R.id.btn_dogtv_login) Button btnDOGTVLogin;
    @BindView(R.id.progress_dogtv) ProgressBar progressDogTV;

    public static DOGTVLoginFragment newInstance() {
        return new DOGTVLoginFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dogtv_login;
    }

    @Override
    protected void initUI() {
        setupTextFont();
    }

    /**
     * Apply Museo fonts and hint colors and prefill the stored credentials
     */
    private void setupTextFont() {
        // The host must be a DOGTVActivity; the values it returns are written into the fields
        // below, so the form opens prefilled.
        String email = ((DOGTVActivity) getActivity()).getEmail();
        String password = ((DOGTVActivity) getActivity()).getPassword();

        DOGTVEmail.setTypeface(MuseoFonts.get(getContext(), 300));
        DOGTVEmail.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));
        DOGTVEmail.setText(email);

        DOGTVPassword.setTypeface(MuseoFonts.get(getContext(), 300));
        DOGTVPassword.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));
        DOGTVPassword.setText(password);

        btnDOGTVLogin.setTypeface(MuseoFonts.get(getContext(), 500));
    }

    /**
     * Start the login when all fields are valid
     */
    @OnClick(R.id.btn_dogtv_login)
    public void onDOGTVBtnPress() {
        if (allFieldsAreFilledCorrectly()) {
            ((DOGTVActivity) getActivity())
                    .dogtvLogin(DOGTVEmail.getText().toString(), DOGTVPassword.getText().toString());
            // This busy state is set only after the login call is made, and the disabled button
            // blocks a second submit until handleAuthenticationError re-enables it.
            progressDogTV.setVisibility(View.VISIBLE);
            btnDOGTVLogin.setEnabled(false);
        }
    }

    /**
     * Validate input data
     * @return true if all the fields are filled correctly
     */
    private boolean allFieldsAreFilledCorrectly() {
        String email = DOGTVEmail.getText().toString();
        String password = DOGTVPassword.getText().toString();

        // The email is checked first, so an empty or malformed email is flagged and the password
        // is not examined. Only a valid email lets an empty password be flagged, so at most one
        // error appears per click.
        if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (TextUtils.isEmpty(password)) {
                DOGTVPassword.setError(getString(R.string.txt_password_not_empty));
                return false;
            }
        } else {
            DOGTVEmail.setError(getString(R.string.error_invalid_email));
            return false;
        }

        return true;
    }

    /**
     * Undoes the busy state set in onDOGTVBtnPress so the user can retry, and leaves the entered
     * text in place.
     */
    @Override
    public void handleAuthenticationError() {
        progressDogTV.setVisibility(View.GONE);
        btnDOGTVLogin.setEnabled(true);
    }
}
