package com.telrario.petchatz.ui.fragments;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrario.petchatz.R;
import com.telrario.petchatz.interactors.ChangePasswordInteractor;
import com.telrario.petchatz.networking.PetChatz;
import com.telrario.petchatz.ui.activities.ChangePasswordActivity;
import com.telrario.petchatz.utils.MuseoFonts;

/**
 * Screen for changing the password: the current one plus a new one entered twice. It submits
 * through ChangePasswordActivity.
 */
public class ChangePasswordFragment extends BaseFragment implements ChangePasswordInteractor {

    // Views
    @BindView(R.id.edit_current_pass) EditText editCurrentPassword;
    @BindView(R.id.edit_new_pass) EditText editNewPassword;
    @BindView(R.id.edit_new_pass_again) EditText editNewPasswordAgain;
    @BindView(R.id.btn_password_submit) Button btnPasswordSubmit;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    @Override
    protected void initUI() {
        setupTextFont();
    }

    /**
     * Apply Museo fonts and hint colors to the input fields and button
     */
    private void setupTextFont() {
        editCurrentPassword.setTypeface(MuseoFonts.get(getContext(), 300));
        editCurrentPassword.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));

        editNewPassword.setTypeface(MuseoFonts.get(getContext(), 300));
        editNewPassword.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));

        editNewPasswordAgain.setTypeface(MuseoFonts.get(getContext(), 300));
        editNewPasswordAgain.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_gray));

        btnPasswordSubmit.setTypeface(MuseoFonts.get(getContext(), 500));
    }

    /**
     * Submit the password change when all fields are valid
     */
    @OnClick(R.id.btn_password_submit)
    public void onButtonPasswordSubmit() {
        // The host is cast directly, so this fragment must be inside a ChangePasswordActivity.
        if (allFieldsAreFilledCorrectly()) {
            ((ChangePasswordActivity) getActivity()).changePassword(editCurrentPassword.getText().toString(),
                    editNewPassword.getText().toString());
        }
    }

    /**
     * Field input value validation
     * @return true if all the fields are filled in correctly
     */
    private boolean allFieldsAreFilledCorrectly() {
        String currentPassword = editCurrentPassword.getText().toString();
        String newPassword = editNewPassword.getText().toString();
        String newPasswordAgain = editNewPasswordAgain.getText().toString();

        // Check current password
        if (TextUtils.isEmpty(currentPassword)) {
            // Checks run in field order and stop at the first failure, so only one error shows at
            // a time.
            editCurrentPassword.setError(getString(R.string.error_field_required));
            return false;
        }

        // Check new password
        if (TextUtils.isEmpty(newPassword)) {
            editNewPassword.setError(getString(R.string.error_field_required));
            return false;
        }

        // Check if new password is valid
        if (!PetChatz.isPasswordValid(newPassword)) {
            // Emptiness is checked before the PetChatz rule, so an empty field gets "required"
            // rather than "invalid".
            editNewPassword.setError(getString(R.string.error_invalid_password));
            return false;
        }

        // Check new password again
        if (TextUtils.isEmpty(newPasswordAgain)) {
            // The repeat field is only checked once the new password has passed the rule.
            editNewPasswordAgain.setError(getString(R.string.error_field_required));
            return false;
        }

        // Check if new password and new password again have the same value
        if (!newPassword.equals(newPasswordAgain)) {
            // The match is exact. Only the new password, not its repeat, is sent along with the
            // current one.
            editNewPasswordAgain.setError(getString(R.string.txt_password_does_not_match));
            return false;
        }

        return true;
    }

    /**
     * Called when the password was changed successfully
     */
    @Override
    public void handlePasswordChanged() {
        // On success, a toast is shown and the screen closes through the activity's back handling;
        // both are skipped when the fragment is already detached.
        if (getActivity() != null) {
            Toast.makeText(getContext(), R.string.txt_password_changed, Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
        }
    }
}
