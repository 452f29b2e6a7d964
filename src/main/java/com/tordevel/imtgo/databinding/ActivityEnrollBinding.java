/*
 * Binds the enrollment screen's layout into typed public fields: a ConstraintLayout root plus a
 * text input, buttons, images, a LinearLayout and three MultiWaveHeader views. inflate reads the
 * layout and hands its root to bind. bind takes the root itself as activityMain, then searches
 * nine children by id in a fixed order. The first missing child ends the search with a
 * NullPointerException naming its resource id, so a layout that matches only in part never yields
 * an instance.
 */
package com.tordevel.imtgo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.tordevel.imtgo.R;
import com.scwang.wave.MultiWaveHeader;

public final class ActivityEnrollBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root returned by getRoot; bind fills it by a cast, not by an id search.
   */
  @NonNull
  public final ConstraintLayout activityMain;

  @NonNull
  public final AppCompatButton btnEnrollRegister;

  @NonNull
  public final ImageButton iBtnQrScanner;

  @NonNull
  public final ImageView ivAccessibilityHelp;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llLogin;

  /**
   * Holds the edit field view itself, a TextInputEditText, so its text can be read directly from
   * this reference.
   */
  @NonNull
  public final TextInputEditText tilEnrollCode;

  @NonNull
  public final MultiWaveHeader waveHeader;

  @NonNull
  public final MultiWaveHeader waveHeaderThree;

  @NonNull
  public final MultiWaveHeader waveHeaderTwo;

  private ActivityEnrollBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMain, @NonNull AppCompatButton btnEnrollRegister,
      @NonNull ImageButton iBtnQrScanner, @NonNull ImageView ivAccessibilityHelp,
      @NonNull ImageView ivLogo, @NonNull LinearLayout llLogin,
      @NonNull TextInputEditText tilEnrollCode, @NonNull MultiWaveHeader waveHeader,
      @NonNull MultiWaveHeader waveHeaderThree, @NonNull MultiWaveHeader waveHeaderTwo) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.btnEnrollRegister = btnEnrollRegister;
    this.iBtnQrScanner = iBtnQrScanner;
    this.ivAccessibilityHelp = ivAccessibilityHelp;
    this.ivLogo = ivLogo;
    this.llLogin = llLogin;
    this.tilEnrollCode = tilEnrollCode;
    this.waveHeader = waveHeader;
    this.waveHeaderThree = waveHeaderThree;
    this.waveHeaderTwo = waveHeaderTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout parameters; attaching happens separately, so the returned
    // view is the ConstraintLayout root that bind expects. Passing attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_enroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnrollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any child is checked.
      ConstraintLayout activityMain = (ConstraintLayout) rootView;

      id = R.id.btn_enroll_register;
      AppCompatButton btnEnrollRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnEnrollRegister == null) {
        break missingId;
      }

      id = R.id.i_btn_qr_scanner;
      ImageButton iBtnQrScanner = ViewBindings.findChildViewById(rootView, id);
      if (iBtnQrScanner == null) {
        break missingId;
      }

      id = R.id.iv_accessibility_help;
      ImageView ivAccessibilityHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivAccessibilityHelp == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.til_enroll_code;
      TextInputEditText tilEnrollCode = ViewBindings.findChildViewById(rootView, id);
      if (tilEnrollCode == null) {
        break missingId;
      }

      id = R.id.waveHeader;
      MultiWaveHeader waveHeader = ViewBindings.findChildViewById(rootView, id);
      if (waveHeader == null) {
        break missingId;
      }

      id = R.id.waveHeaderThree;
      MultiWaveHeader waveHeaderThree = ViewBindings.findChildViewById(rootView, id);
      if (waveHeaderThree == null) {
        break missingId;
      }

      id = R.id.waveHeaderTwo;
      MultiWaveHeader waveHeaderTwo = ViewBindings.findChildViewById(rootView, id);
      if (waveHeaderTwo == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root is passed twice, as the private root
      // and as activityMain.
      return new ActivityEnrollBinding((ConstraintLayout) rootView, activityMain, btnEnrollRegister,
          iBtnQrScanner, ivAccessibilityHelp, ivLogo, llLogin, tilEnrollCode, waveHeader,
          waveHeaderThree, waveHeaderTwo);
    }
    // id still holds the value of the failed lookup. For example, if only waveHeaderTwo is
    // missing, id is R.id.waveHeaderTwo and the message ends in id/waveHeaderTwo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
