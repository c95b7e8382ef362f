/*
 * Binds a programme row, a LinearLayout with description, time and title text views. bind finds
 * them in the order description, time, title and builds the binding only once all three exist.
 * Otherwise it throws a NullPointerException whose message names the first ID not found. Both
 * inflate overloads end in bind.
 */
package com.brilefen.livetvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilefen.livetvapp.R;

public final class ItemProgrammeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView programmeDescription;

  @NonNull
  public final TextView programmeTime;

  @NonNull
  public final TextView programmeTitle;

  private ItemProgrammeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView programmeDescription, @NonNull TextView programmeTime,
      @NonNull TextView programmeTitle) {
    this.rootView = rootView;
    this.programmeDescription = programmeDescription;
    this.programmeTime = programmeTime;
    this.programmeTitle = programmeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgrammeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgrammeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_programme, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgrammeBinding bind(@NonNull View rootView) {
    // Example: if programme_description and programme_time resolve but programme_title does not,
    // id still holds programme_title at the break, and that name goes into the message.
    int id;
    missingId: {
      id = R.id.programme_description;
      TextView programmeDescription = ViewBindings.findChildViewById(rootView, id);
      if (programmeDescription == null) {
        break missingId;
      }

      id = R.id.programme_time;
      TextView programmeTime = ViewBindings.findChildViewById(rootView, id);
      if (programmeTime == null) {
        break missingId;
      }

      id = R.id.programme_title;
      TextView programmeTitle = ViewBindings.findChildViewById(rootView, id);
      if (programmeTitle == null) {
        break missingId;
      }

      // The root cast is reached only after all three lookups succeed.
      return new ItemProgrammeBinding((LinearLayout) rootView, programmeDescription, programmeTime,
          programmeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
