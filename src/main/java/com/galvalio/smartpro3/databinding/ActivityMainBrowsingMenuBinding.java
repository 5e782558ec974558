/*
 * Binds the activity_main_browsing_menu layout, whose root is a ConstraintLayout holding a
 * RecyclerView and a ScrollView that are found by id. Both inflate overloads end in bind. bind
 * casts the root, looks up the two children in order and throws a NullPointerException naming the
 * first absent id.
 */
package com.galvalio.smartpro3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvalio.smartpro3.R;

public final class ActivityMainBrowsingMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind fills it from the root itself rather than from a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final RecyclerView mainRecyclerView;

  @NonNull
  public final ScrollView optionsMenu;

  private ActivityMainBrowsingMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull RecyclerView mainRecyclerView,
      @NonNull ScrollView optionsMenu) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.mainRecyclerView = mainRecyclerView;
    this.optionsMenu = optionsMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBrowsingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBrowsingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params, and attaching happens through
    // addView, so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_main_browsing_menu, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBrowsingMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another class throws ClassCastException
      // even when both children exist.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.mainRecyclerView;
      RecyclerView mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerView == null) {
        break missingId;
      }

      id = R.id.options_menu;
      // If mainRecyclerView was already missing, this line is not reached, so only one missing id
      // is reported.
      ScrollView optionsMenu = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenu == null) {
        break missingId;
      }

      return new ActivityMainBrowsingMenuBinding((ConstraintLayout) rootView, constraintRoot,
          mainRecyclerView, optionsMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
