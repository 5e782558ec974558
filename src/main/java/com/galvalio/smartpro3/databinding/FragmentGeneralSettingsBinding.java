package com.galvalio.smartpro3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvalio.smartpro3.R;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

/**
 * Typed references to the views of R.layout.fragment_general_settings.
 */
public final class FragmentGeneralSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DpadRecyclerView rvGeneralSettings;

  private FragmentGeneralSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull DpadRecyclerView rvGeneralSettings) {
    this.rootView = rootView;
    this.rvGeneralSettings = rvGeneralSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_general_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeneralSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_general_settings;
      DpadRecyclerView rvGeneralSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvGeneralSettings == null) {
        break missingId;
      }

      return new FragmentGeneralSettingsBinding((ConstraintLayout) rootView, rvGeneralSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
