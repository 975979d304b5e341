/*
 * Wires GalleryDetailsFragment to its layout. The constructor looks up each required view, casts
 * it and stores it in the fragment's fields, and attaches debouncing click listeners that call the
 * download, share and delete handlers. The three clickable views are also kept here, so that
 * unbind can detach their listeners after nulling every fragment field; unbind may run once, and a
 * second call throws.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class GalleryDetailsFragment_ViewBinding implements Unbinder {
  private GalleryDetailsFragment target;

  /**
   * Kept only so unbind can remove the click listener; the share and delete views below are kept
   * for the same reason.
   */
  private View downloadClickView;

  private View shareClickView;

  private View deleteClickView;

  /**
   * A missing view id or a view of the wrong type fails here, through the Utils lookups, rather
   * than later inside the fragment.
   */
  @UiThread
  public GalleryDetailsFragment_ViewBinding(final GalleryDetailsFragment target, View source) {
    this.target = target;

    target.editGalleryTitle = Utils.findRequiredViewAsType(source, R.id.edit_gallery_title, "field 'editGalleryTitle'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_gallery_download, "field 'txtGalleryDownload' and method 'onGalleryDownloadClicked'");
    target.txtGalleryDownload = Utils.castView(view, R.id.txt_gallery_download, "field 'txtGalleryDownload'", TextView.class);
    downloadClickView = view;
    // Debouncing ignores a click that follows another in quick succession, e.g. a double tap does
    // not start two downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryDownloadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_gallery_share, "field 'txtGalleryShare' and method 'onGalleryShareClicked'");
    target.txtGalleryShare = Utils.castView(view, R.id.txt_gallery_share, "field 'txtGalleryShare'", TextView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gallery_delete, "field 'btnGalleryDelete' and method 'onButtonDeleteVideoClicked'");
    target.btnGalleryDelete = Utils.castView(view, R.id.btn_gallery_delete, "field 'btnGalleryDelete'", Button.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonDeleteVideoClicked();
      }
    });
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'videoFrame'", FrameLayout.class);
    target.videoGallery = Utils.findRequiredViewAsType(source, R.id.video_gallery, "field 'videoGallery'", VideoView.class);
    target.progressVideo = Utils.findRequiredViewAsType(source, R.id.progress_video, "field 'progressVideo'", ProgressBar.class);
    target.progressDownload = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'progressDownload'", ProgressBar.class);
    target.txtDownloadProgress = Utils.findRequiredViewAsType(source, R.id.txt_download_progress, "field 'txtDownloadProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryDetailsFragment target = this.target;
    // The target is read and cleared first, so a second call throws instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editGalleryTitle = null;
    target.txtGalleryDownload = null;
    target.txtGalleryShare = null;
    target.btnGalleryDelete = null;
    target.videoFrame = null;
    target.videoGallery = null;
    target.progressVideo = null;
    target.progressDownload = null;
    target.txtDownloadProgress = null;

    // Detaching the listeners stops a late click from reaching a fragment whose view fields are
    // already null.
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
