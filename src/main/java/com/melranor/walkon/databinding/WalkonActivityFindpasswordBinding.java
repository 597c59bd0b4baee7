/*
 * Binds the walkon_activity_findpassword layout to an object holding six of its views as final
 * fields, all checked for null before the object is built. inflate creates the view tree from the
 * layout resource and always hands its root to bind. bind can also be called on a root inflated
 * elsewhere. The only shared state is the set of fields, which is fixed at construction and never
 * reassigned.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class WalkonActivityFindpasswordBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. Each public field below is a descendant found
   * under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final AppCompatEditText email;

  @NonNull
  public final TextView emailMismatch;

  @NonNull
  public final View itemLine;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * The constructor only stores its arguments. The non-null guarantee comes from bind, the sole
   * caller.
   */
  private WalkonActivityFindpasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnConfirm, @NonNull AppCompatEditText email,
      @NonNull TextView emailMismatch, @NonNull View itemLine,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnConfirm = btnConfirm;
    this.email = email;
    this.emailMismatch = emailMismatch;
    this.itemLine = itemLine;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityFindpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument overload with no parent and attachment off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityFindpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout's own root. Attaching
    // is left to the addView call below, so bind always receives that root.
    View root = inflater.inflate(R.layout.walkon_activity_findpassword, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityFindpasswordBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error message.
    int id;
    // IDs are checked in alphabetical order. When several views are absent, only the first one in
    // that order is named in the exception.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.email;
      AppCompatEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_mismatch;
      TextView emailMismatch = ViewBindings.findChildViewById(rootView, id);
      if (emailMismatch == null) {
        break missingId;
      }

      id = R.id.item_line;
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException even though
      // every child view was found.
      return new WalkonActivityFindpasswordBinding((ConstraintLayout) rootView, appbar, btnConfirm,
          email, emailMismatch, itemLine, walkonProgressbar);
    }
    // Execution reaches this line only through a break, so id is the ID that failed. The message
    // carries its full resource name, for example a package:id/email style text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
