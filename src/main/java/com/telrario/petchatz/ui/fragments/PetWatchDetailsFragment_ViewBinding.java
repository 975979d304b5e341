/*
 * Binds the detail fragment's views by id and wires the download, share, delete and next views to
 * their click handlers through debouncing listeners. The constructor fills the fragment's fields,
 * failing if a required view is missing or has the wrong type, and keeps each clickable view so
 * unbind can remove its listener later. unbind clears the fragment's view fields and these
 * listeners; it may run once, and a second call throws IllegalStateException.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class PetWatchDetailsFragment_ViewBinding implements Unbinder {
  private PetWatchDetailsFragment target;

  /**
   * Download view, kept so unbind can remove its click listener.
   */
  private View view2131296595;

  /**
   * Share view, kept so unbind can remove its click listener.
   */
  private View view2131296596;

  /**
   * Delete button, kept so unbind can remove its click listener.
   */
  private View view2131296318;

  /**
   * Next button, kept so unbind can remove its click listener.
   */
  private View view2131296316;

  /**
   * Each clickable view is looked up once and used both for its field and for its listener; a
   * missing required view throws here.
   */
  @UiThread
  public PetWatchDetailsFragment_ViewBinding(final PetWatchDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.txtPetWatchTitle = Utils.findRequiredViewAsType(source, R.id.txt_petwatch_display_title, "field 'txtPetWatchTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_petwatch_download, "field 'txtPetWatchDownload' and method 'onPetWatchDownloadClicked'");
    target.txtPetWatchDownload = Utils.castView(view, R.id.txt_petwatch_download, "field 'txtPetWatchDownload'", TextView.class);
    view2131296595 = view;
    // Debouncing listener, so a rapid second tap is dropped instead of calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPetWatchDownloadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_petwatch_share, "field 'txtPetWatchShare' and method 'onPetWatchShareClicked'");
    target.txtPetWatchShare = Utils.castView(view, R.id.txt_petwatch_share, "field 'txtPetWatchShare'", TextView.class);
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPetWatchShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_petwatch_delete, "field 'btnPetWatchDelete' and method 'onButtonDeleteVideoClicked'");
    target.btnPetWatchDelete = Utils.castView(view, R.id.btn_petwatch_delete, "field 'btnPetWatchDelete'", Button.class);
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonDeleteVideoClicked();
      }
    });
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'videoFrame'", FrameLayout.class);
    target.videoPetWatch = Utils.findRequiredViewAsType(source, R.id.video_petwatch, "field 'videoPetWatch'", VideoView.class);
    target.progressVideo = Utils.findRequiredViewAsType(source, R.id.progress_video, "field 'progressVideo'", ProgressBar.class);
    target.progressDownload = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'progressDownload'", ProgressBar.class);
    target.txtDownloadProgress = Utils.findRequiredViewAsType(source, R.id.txt_download_progress, "field 'txtDownloadProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextButtonClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131296316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PetWatchDetailsFragment target = this.target;
    // A null target means unbind already ran, so the binding is single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPetWatchTitle = null;
    target.txtPetWatchDownload = null;
    target.txtPetWatchShare = null;
    target.btnPetWatchDelete = null;
    target.videoFrame = null;
    target.videoPetWatch = null;
    target.progressVideo = null;
    target.progressDownload = null;
    target.txtDownloadProgress = null;
    target.btnNext = null;

    // Removing the listeners stops these views from calling back into the fragment.
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
  }
}
