/*
 * Extends the platform media controller with an optional full-screen image button. The constructor
 * flag decides whether setAnchorView adds the button after the base class has laid out its own
 * controls. A click is passed on to the listener set through setListener, if one has been set by
 * then.
 */
package com.telrario.petchatz.ui.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import com.telrario.petchatz.R;

public class CustomMediaController extends MediaController {

    private OnMediaControllerInteractionListener mListener;
    Context context;
    /**
     * Read only in setAnchorView, so it has to be fixed by the constructor before the controller
     * is anchored.
     */
    boolean showFullScreenButton;

    public interface OnMediaControllerInteractionListener {
        void onRequestFullScreen();
    }

    public CustomMediaController(Context context, boolean showFullScreen) {
        super(context);
        this.context = context;
        showFullScreenButton = showFullScreen;
    }

    public void setListener(OnMediaControllerInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void setAnchorView(View view) {
        // The base call clears and rebuilds the controller's child views, so the button has to be
        // added after it or it would be removed.
        super.setAnchorView(view);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Pins the button to the trailing edge, centred vertically over the controls.
        frameParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        if (showFullScreenButton) {
            ImageView fullscreenButton = new ImageView(getContext());
            fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen));
            fullscreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRequestFullScreen();
                    }
                }
            });

            addView(fullscreenButton, frameParams);
        }
    }
}
