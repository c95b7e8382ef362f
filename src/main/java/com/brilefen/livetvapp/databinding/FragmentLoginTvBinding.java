/*
 * Holds typed references to the views of the TV login layout: a BrowseFrameLayout root with a
 * login button, an overlay container, a text container, and number and password fields with their
 * wrapping TextInputLayouts. Both inflate overloads build the view tree and pass it to bind. bind
 * fetches each required child by ID and only then calls the private constructor, so every public
 * field is non-null once an instance exists. If any child is absent, bind throws instead of
 * returning a partial binding.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginTvBinding implements ViewBinding {
  @NonNull
  private final BrowseFrameLayout rootView;

  @NonNull
  public final BrowseFrameLayout container;

  @NonNull
  public final MaterialButton loginBtn;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final FrameLayout textLayout;

  @NonNull
  public final TextInputLayout txLayoutNumber;

  @NonNull
  public final TextInputLayout txLayoutPassword;

  @NonNull
  public final TextInputEditText txNumber;

  @NonNull
  public final TextInputEditText txPassword;

  private FragmentLoginTvBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull BrowseFrameLayout container, @NonNull MaterialButton loginBtn,
      @NonNull FrameLayout overlayContainer, @NonNull FrameLayout textLayout,
      @NonNull TextInputLayout txLayoutNumber, @NonNull TextInputLayout txLayoutPassword,
      @NonNull TextInputEditText txNumber, @NonNull TextInputEditText txPassword) {
    this.rootView = rootView;
    this.container = container;
    this.loginBtn = loginBtn;
    this.overlayContainer = overlayContainer;
    this.textLayout = textLayout;
    this.txLayoutNumber = txLayoutNumber;
    this.txLayoutPassword = txLayoutPassword;
    this.txNumber = txNumber;
    this.txPassword = txPassword;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are created for that parent; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.fragment_login_tv, parent, false);
    // When attachToParent is true, parent must not be null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginTvBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a BrowseFrameLayout fails with a
    // ClassCastException rather than a missing-ID error.
    BrowseFrameLayout container = (BrowseFrameLayout) rootView;

    // id always holds the ID most recently looked up. Leaving the labeled block with break carries
    // that value to the error message below, so the exception names the first missing view in
    // lookup order. For example, if login_btn is found but overlay_container is not, the message
    // names overlay_container.
    int id;
    missingId: {
      id = R.id.login_btn;
      MaterialButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.overlay_container;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.textLayout;
      FrameLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.tx_layout_number;
      TextInputLayout txLayoutNumber = ViewBindings.findChildViewById(rootView, id);
      if (txLayoutNumber == null) {
        break missingId;
      }

      id = R.id.tx_layout_password;
      TextInputLayout txLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (txLayoutPassword == null) {
        break missingId;
      }

      id = R.id.tx_number;
      TextInputEditText txNumber = ViewBindings.findChildViewById(rootView, id);
      if (txNumber == null) {
        break missingId;
      }

      id = R.id.tx_password;
      TextInputEditText txPassword = ViewBindings.findChildViewById(rootView, id);
      if (txPassword == null) {
        break missingId;
      }

      return new FragmentLoginTvBinding((BrowseFrameLayout) rootView, container, loginBtn,
          overlayContainer, textLayout, txLayoutNumber, txLayoutPassword, txNumber, txPassword);
    }
    // Reached only through a break. It turns the numeric ID into its full resource name (package,
    // type and entry) so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
