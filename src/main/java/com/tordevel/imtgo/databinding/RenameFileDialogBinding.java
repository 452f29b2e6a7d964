/*
 * Binds the rename-file dialog layout by holding typed references to its text input layout and
 * edit text. The inflate overloads end in bind, or a caller passes an already inflated root to
 * bind. bind looks up both children by ID and throws a NullPointerException naming the first one
 * that is absent.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tordevel.imtgo.R;

public final class RenameFileDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText tietRenameFileDialog;

  @NonNull
  public final TextInputLayout tilRenameFileDialog;

  private RenameFileDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText tietRenameFileDialog,
      @NonNull TextInputLayout tilRenameFileDialog) {
    this.rootView = rootView;
    this.tietRenameFileDialog = tietRenameFileDialog;
    this.tilRenameFileDialog = tilRenameFileDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenameFileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameFileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so bind always receives the layout's own root; attachToParent
    // true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.rename_file_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameFileDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup leaves this block with id still holding the ID that was not found, so the
    // error below names it.
    missingId: {
      id = R.id.tiet_rename_file_dialog;
      TextInputEditText tietRenameFileDialog = ViewBindings.findChildViewById(rootView, id);
      if (tietRenameFileDialog == null) {
        break missingId;
      }

      id = R.id.til_rename_file_dialog;
      TextInputLayout tilRenameFileDialog = ViewBindings.findChildViewById(rootView, id);
      if (tilRenameFileDialog == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new RenameFileDialogBinding((ConstraintLayout) rootView, tietRenameFileDialog,
          tilRenameFileDialog);
    }
    // The message turns the numeric ID into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
