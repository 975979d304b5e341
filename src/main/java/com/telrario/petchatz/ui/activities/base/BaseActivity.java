package com.telrario.petchatz.ui.activities.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;

import butterknife.ButterKnife;

/**
 * Base for the screens with a toolbar: it shows getLayoutId(), binds its views and puts
 * getToolbarTitle() in the toolbar.
 */
public abstract class BaseActivity extends AuthenticationActivity {

    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    /**
     * Optional in a layout, so null where the layout has no progress view.
     */
    protected SpinKitView progressLoading;

    protected abstract int getLayoutId();

    protected abstract String getToolbarTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Bound here, so the views are set before a subclass's onCreate goes on after super.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The title is shown in toolbarTitle instead of the action bar's own title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // getToolbarTitle runs here, inside super.onCreate, before a subclass's onCreate sets its
        // own fields; it must not depend on them.
        toolbarTitle.setText(getToolbarTitle());
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }
}
