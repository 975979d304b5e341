package com.telrario.petchatz.ui.fragments;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrario.petchatz.R;
import com.telrario.petchatz.interactors.ChangeEmailInteractor;
import com.telrario.petchatz.ui.activities.ChangeEmailActivity;
import com.telrario.petchatz.utils.MuseoFonts;

/**
 * Screen for entering a new email twice. It submits through the hosting ChangeEmailActivity and is
 * told of success through handleEmailChanged.
 */
public class ChangeEmailFragment extends BaseFragment implements ChangeEmailInteractor {

    // Views
    @BindView(R.id.edit_new_email) EditText editNewEmail;
    @BindView(R.id.edit_new_email_again) EditText editNewEmailAgain;
    @BindView(R.id.btn_email_submit) Button btnEmailSubmit;

    public static ChangeEmailFragment newInstance() {
        return new ChangeEmailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_email;
    }

    @Override
    protected void initUI() {
        setupTextFont();
    }

    /**
     * Apply Museo fonts and hint colors to the input fields and button
     */
    private void setupTextFont() {
        editNewEmail.setTypeface(MuseoFonts.get(getContext(), 300));
        editNewEmail.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));

        editNewEmailAgain.setTypeface(MuseoFonts.get(getContext(), 300));
        editNewEmailAgain.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));

        btnEmailSubmit.setTypeface(MuseoFonts.get(getContext(), 500));
    }

    /**
     * Submit the new email when all fields are valid
     */
    @OnClick(R.id.btn_email_submit)
    public void onButtonEmailSubmit() {
        // The host is cast directly, so this fragment must live in a ChangeEmailActivity when
        // submit is pressed.
        if (allFieldsAreFilledCorrectly()) {
            ((ChangeEmailActivity) getActivity()).changeEmail(editNewEmail.getText().toString());
        }
    }

    /**
     * Validation over all the changes made by user
     * @return true if all the fields are filled correctly
     */
    private boolean allFieldsAreFilledCorrectly() {
        String newEmail = editNewEmail.getText().toString();
        String newEmailAgain = editNewEmailAgain.getText().toString();

        // Check new email
        if (TextUtils.isEmpty(newEmail) || !Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
            // Empty text and text that fails the platform email pattern get the same error
            // message.
            editNewEmail.setError(getString(R.string.error_invalid_email));
            return false;
        }

        // Check new email again
        if (TextUtils.isEmpty(newEmailAgain) || !Patterns.EMAIL_ADDRESS.matcher(newEmailAgain).matches()) {
            // The second field is validated on its own before the comparison. A malformed repeat
            // therefore shows "invalid" rather than "does not match".
            editNewEmailAgain.setError(getString(R.string.error_invalid_email));
            return false;
        }

        // Check if new email and new email again have the same value
        if (!newEmail.equals(newEmailAgain)) {
            // The comparison is exact and case-sensitive, so differing letter case counts as a
            // mismatch.
            editNewEmailAgain.setError(getString(R.string.txt_email_does_not_match));
            return false;
        }

        return true;
    }

    /**
     * Called when the email was changed successfully
     */
    @Override
    public void handleEmailChanged() {
        // The toast uses the context before leaving. Both are skipped when the fragment is already
        // detached.
        if (getActivity() != null) {
            Toast.makeText(getContext(), R.string.txt_email_changed, Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
        }
    }
}
