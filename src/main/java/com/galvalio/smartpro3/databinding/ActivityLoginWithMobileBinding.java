/*
 * Holds typed references to the views of the activity_login_with_mobile layout, so callers reach
 * them without repeated lookups. Both inflate overloads end in bind, and bind can also be called
 * on a root that is already inflated. bind finds each child by resource id and throws a
 * NullPointerException naming the first one that is absent. When all are found, it passes them to
 * the private constructor, and getRoot returns the root it was given.
 */
package com.galvalio.smartpro3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvalio.smartpro3.R;

/**
 * Instances come only from bind, since the constructor is private, and every field is final and
 * set once there.
 */
public final class ActivityLoginWithMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRefreshCode;

  @NonNull
  public final LinearLayout containerCode;

  @NonNull
  public final LinearLayout containerQr;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineBottom2;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivQrCode;

  /**
   * Filled from the view with id hax_qr, so the field name and the layout id differ; search the
   * layout by the id.
   */
  @NonNull
  public final TextView tvHaxQr;

  @NonNull
  public final TextView tvRefreshCodeSec;

  @NonNull
  public final TextView tvYourCode;

  /**
   * Declared as plain View, so any view class with this id binds without a cast failure.
   */
  @NonNull
  public final View viewDialogShadow;

  /**
   * Several parameters share a type (six Guidelines, four TextViews). Swapping two arguments here
   * or in bind() still compiles but binds the wrong views, so keep both orders matched.
   */
  private ActivityLoginWithMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRefreshCode, @NonNull LinearLayout containerCode,
      @NonNull LinearLayout containerQr, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineBottom2, @NonNull Guideline guidelineCenter,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop,
      @NonNull TextView tvHaxQr, @NonNull ImageView ivLogo, @NonNull ImageView ivQrCode,
      @NonNull TextView tvRefreshCodeSec,
      @NonNull TextView tvYourCode, @NonNull View viewDialogShadow) {
    this.rootView = rootView;
    this.btnRefreshCode = btnRefreshCode;
    this.containerCode = containerCode;
    this.containerQr = containerQr;
    this.guidelineBottom = guidelineBottom;
    this.guidelineBottom2 = guidelineBottom2;
    this.guidelineCenter = guidelineCenter;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.tvHaxQr = tvHaxQr;
    this.ivLogo = ivLogo;
    this.ivQrCode = ivQrCode;
    this.tvRefreshCodeSec = tvRefreshCodeSec;
    this.tvYourCode = tvYourCode;
    this.viewDialogShadow = viewDialogShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater builds no layout params from the root's layout attributes.
   */
  @NonNull
  public static ActivityLoginWithMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginWithMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below. With attach set to true, inflate would return the
    // parent instead of the layout root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_login_with_mobile, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginWithMobileBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Each of the fifteen lookups breaks out of this block on null. The method returns from
    // inside it only when all are found.
    missingId: {
      id = R.id.btn_refresh_code;
      // findChildViewById is generic, so its result is cast to TextView on assignment. A view with
      // this id but another class throws ClassCastException rather than yielding null.
      TextView btnRefreshCode = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshCode == null) {
        break missingId;
      }

      id = R.id.container_code;
      LinearLayout containerCode = ViewBindings.findChildViewById(rootView, id);
      if (containerCode == null) {
        break missingId;
      }

      // If both this view and iv_qr_code are absent, the break here ends the search, so the
      // exception names only container_qr.
      id = R.id.container_qr;
      LinearLayout containerQr = ViewBindings.findChildViewById(rootView, id);
      if (containerQr == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_bottom_2;
      Guideline guidelineBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom2 == null) {
        break missingId;
      }

      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.hax_qr;
      TextView tvHaxQr = ViewBindings.findChildViewById(rootView, id);
      if (tvHaxQr == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tv_refresh_code_sec;
      TextView tvRefreshCodeSec = ViewBindings.findChildViewById(rootView, id);
      if (tvRefreshCodeSec == null) {
        break missingId;
      }

      id = R.id.tv_your_code;
      TextView tvYourCode = ViewBindings.findChildViewById(rootView, id);
      if (tvYourCode == null) {
        break missingId;
      }

      id = R.id.viewDialogShadow;
      View viewDialogShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogShadow == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a missing child is
      // reported before a root of the wrong class. Arguments follow the constructor's order, with
      // tvHaxQr before ivLogo.
      return new ActivityLoginWithMobileBinding((ConstraintLayout) rootView, btnRefreshCode,
          containerCode, containerQr, guidelineBottom, guidelineBottom2, guidelineCenter,
          guidelineEnd, guidelineStart, guidelineTop, tvHaxQr, ivLogo, ivQrCode, tvRefreshCodeSec,
          tvYourCode, viewDialogShadow);
    }
    // Reached only through a break. The message carries the full resource name, for example
    // com.galvalio.smartpro3:id/iv_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
