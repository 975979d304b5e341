/*
 * Finds the gallery RecyclerView in the inflated layout and stores it in the fragment when
 * constructed, and clears it on unbind. The binding holds the fragment only until unbind is
 * called.
 */
package com.telrario.petchatz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrario.petchatz.R;

public class GalleryFragment_ViewBinding implements Unbinder {
  private GalleryFragment target;

  @UiThread
  public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
    this.target = target;

    target.rvGallery = Utils.findRequiredViewAsType(source, R.id.rv_gallery, "field 'rvGallery'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGallery = null;
  }
}
