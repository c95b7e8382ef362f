/*
 * Binds the mobile settings layout, which exposes only its ConstraintLayout root and no child
 * views. bind does no ID lookups. It rejects a null root and casts it, so nothing inside the
 * layout is reachable through fields here.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brilefen.livetvapp.R;

public final class FragmentSettingsMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentSettingsMobileBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached root with no parent layout params; the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_mobile, parent, false);
    // Requires a non-null parent when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsMobileBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this null check is the only guard before the cast. A
    // non-null root of another type still fails at the cast with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSettingsMobileBinding((ConstraintLayout) rootView);
  }
}
