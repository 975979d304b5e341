/*
 * Inflates the subclass's layout, binds its views with ButterKnife and calls initUI once binding
 * is done. onDestroyView releases the bindings. It also sets the toolbar title and swaps fragments
 * in the hosting activity's content frame.
 */
package com.telrario.petchatz.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrario.petchatz.R;
import com.telrario.petchatz.ui.activities.base.BaseActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base for the screens' fragments: it inflates getLayoutId(), binds its views, then runs initUI.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Kept so that onDestroyView can release the bindings made in onCreateView.
     */
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initUI();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here: the fragment manager puts the view into its container. initUI runs
        // after bind, so subclasses may use their bound views in it.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected void setToolbarTitle(String title) {
        // Does nothing when the host is not a BaseActivity, since only that has a toolbar title.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setToolbarTitle(title);
        }
    }

    /**
     * Shows the fragment in R.id.grp_content_frame, in place of the current one or over it; on the
     * back stack, back returns to the caller.
     */
    protected void openFragment(Fragment fragment, boolean addToBackStack, boolean replace, boolean animate) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Set before add or replace, because custom animations apply only to the operations added
        // after them.
        if (animate) {
            transaction.setCustomAnimations(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
        if (replace) {
            transaction.replace(R.id.grp_content_frame, fragment);
        } else {
            transaction.add(R.id.grp_content_frame, fragment);
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Commit is asynchronous, so the new fragment is shown after the current call returns.
        transaction.commit();
    }
}
