/*
 * Binds the views of the terms-check screen layout to typed final fields, so callers can reach its
 * checkboxes, info texts, rows, confirm button and progress bar without repeated lookups. Both
 * inflate overloads build the view tree from the layout resource and hand its root to bind, and
 * bind can also be called directly on a root that is already inflated. bind looks up each required
 * id under the root in a fixed order and constructs the object only when all of them are found;
 * the first absent id ends the search with a NullPointerException naming it. Once constructed,
 * every field is fixed and non-null, and getRoot returns the root that was bound.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class WalkonActivityTermsCheckBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the same object that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox allTerms;

  @NonNull
  public final LinearLayout allTermsLayout;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Holds the nested binding of the included toolbar layout rather than its root View, so the
   * toolbar's children are reached through this object's own fields.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final View itemLine;

  @NonNull
  public final View line;

  @NonNull
  public final CheckBox locationTerms;

  @NonNull
  public final TextView locationTermsInfo;

  @NonNull
  public final LinearLayout locationTermsLayout;

  @NonNull
  public final CheckBox marketingTerms;

  @NonNull
  public final TextView marketingTermsInfo;

  @NonNull
  public final ConstraintLayout nicknameLayout;

  @NonNull
  public final CheckBox privacyTerms;

  @NonNull
  public final TextView privacyTermsInfo;

  @NonNull
  public final LinearLayout privacyTermsLayout;

  @NonNull
  public final CheckBox sensitiveTerms;

  @NonNull
  public final TextView sensitiveTermsInfo;

  @NonNull
  public final LinearLayout sensitiveTermsLayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final CheckBox thirdPartyTerms;

  @NonNull
  public final TextView thirdPartyTermsInfo;

  @NonNull
  public final LinearLayout thirdPartyTermsLayout;

  @NonNull
  public final CheckBox underAge;

  @NonNull
  public final LinearLayout walkonAgeLayout;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @NonNull
  public final CheckBox walkonTerms;

  @NonNull
  public final TextView walkonTermsInfo;

  @NonNull
  public final LinearLayout walkonTermsLayout;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned non-null.
   * Adding a view to this binding means adding a field, a parameter here, a lookup in bind and an
   * argument in the constructor call at the end of bind.
   */
  private WalkonActivityTermsCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox allTerms, @NonNull LinearLayout allTermsLayout,
      @NonNull AppBarLayout appbar, @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull Button btnConfirm, @NonNull View itemLine, @NonNull View line,
      @NonNull CheckBox locationTerms, @NonNull TextView locationTermsInfo,
      @NonNull LinearLayout locationTermsLayout, @NonNull CheckBox marketingTerms,
      @NonNull TextView marketingTermsInfo, @NonNull ConstraintLayout nicknameLayout,
      @NonNull CheckBox privacyTerms, @NonNull TextView privacyTermsInfo,
      @NonNull LinearLayout privacyTermsLayout, @NonNull CheckBox sensitiveTerms,
      @NonNull TextView sensitiveTermsInfo, @NonNull LinearLayout sensitiveTermsLayout,
      @NonNull TextView text1, @NonNull CheckBox thirdPartyTerms,
      @NonNull TextView thirdPartyTermsInfo, @NonNull LinearLayout thirdPartyTermsLayout,
      @NonNull CheckBox underAge, @NonNull LinearLayout walkonAgeLayout,
      @NonNull CircularProgressBar walkonProgressbar, @NonNull CheckBox walkonTerms,
      @NonNull TextView walkonTermsInfo, @NonNull LinearLayout walkonTermsLayout) {
    this.rootView = rootView;
    this.allTerms = allTerms;
    this.allTermsLayout = allTermsLayout;
    this.appbar = appbar;
    this.appbarIncluded = appbarIncluded;
    this.btnConfirm = btnConfirm;
    this.itemLine = itemLine;
    this.line = line;
    this.locationTerms = locationTerms;
    this.locationTermsInfo = locationTermsInfo;
    this.locationTermsLayout = locationTermsLayout;
    this.marketingTerms = marketingTerms;
    this.marketingTermsInfo = marketingTermsInfo;
    this.nicknameLayout = nicknameLayout;
    this.privacyTerms = privacyTerms;
    this.privacyTermsInfo = privacyTermsInfo;
    this.privacyTermsLayout = privacyTermsLayout;
    this.sensitiveTerms = sensitiveTerms;
    this.sensitiveTermsInfo = sensitiveTermsInfo;
    this.sensitiveTermsLayout = sensitiveTermsLayout;
    this.text1 = text1;
    this.thirdPartyTerms = thirdPartyTerms;
    this.thirdPartyTermsInfo = thirdPartyTermsInfo;
    this.thirdPartyTermsLayout = thirdPartyTermsLayout;
    this.underAge = underAge;
    this.walkonAgeLayout = walkonAgeLayout;
    this.walkonProgressbar = walkonProgressbar;
    this.walkonTerms = walkonTerms;
    this.walkonTermsInfo = walkonTermsInfo;
    this.walkonTermsLayout = walkonTermsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance on every call; it is the view to hand to setContentView or to add
    // to a container.
    return rootView;
  }

  @NonNull
  public static WalkonActivityTermsCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller must place getRoot() into a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityTermsCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned View is the layout's own root and
    // not the parent; the parent, when given, still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.walkon_activity_terms_check, parent, false);
    // Precondition: when attachToParent is true the parent must be non-null, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Can throw if the inflated layout lacks any of the ids bind requires.
    return bind(root);
  }

  @NonNull
  public static WalkonActivityTermsCheckBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id before searching, so a break leaves id holding the failed one. For
    // example, if all_terms is found but all_terms_layout is not, id equals R.id.all_terms_layout
    // when the break happens, and no later lookup runs.
    missingId: {
      id = R.id.all_terms;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the id, which is what triggers the break.
      CheckBox allTerms = ViewBindings.findChildViewById(rootView, id);
      if (allTerms == null) {
        break missingId;
      }

      id = R.id.all_terms_layout;
      LinearLayout allTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (allTermsLayout == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_included;
      // Looked up as a plain View because it is the root of an included layout; its concrete type
      // is not needed here.
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the included layout, and its result, not the
      // raw View, is what the constructor receives.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.item_line;
      // Typed as plain View, so any view class with this id in the layout satisfies the lookup.
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.line;
      // Also a plain View; only its presence is checked.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.location_terms;
      CheckBox locationTerms = ViewBindings.findChildViewById(rootView, id);
      if (locationTerms == null) {
        break missingId;
      }

      id = R.id.location_terms_info;
      TextView locationTermsInfo = ViewBindings.findChildViewById(rootView, id);
      if (locationTermsInfo == null) {
        break missingId;
      }

      id = R.id.location_terms_layout;
      LinearLayout locationTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationTermsLayout == null) {
        break missingId;
      }

      id = R.id.marketing_terms;
      CheckBox marketingTerms = ViewBindings.findChildViewById(rootView, id);
      if (marketingTerms == null) {
        break missingId;
      }

      id = R.id.marketing_terms_info;
      TextView marketingTermsInfo = ViewBindings.findChildViewById(rootView, id);
      if (marketingTermsInfo == null) {
        break missingId;
      }

      id = R.id.nickname_layout;
      // A ConstraintLayout nested under the root, distinct from the root view itself.
      ConstraintLayout nicknameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLayout == null) {
        break missingId;
      }

      id = R.id.privacy_terms;
      CheckBox privacyTerms = ViewBindings.findChildViewById(rootView, id);
      if (privacyTerms == null) {
        break missingId;
      }

      id = R.id.privacy_terms_info;
      TextView privacyTermsInfo = ViewBindings.findChildViewById(rootView, id);
      if (privacyTermsInfo == null) {
        break missingId;
      }

      id = R.id.privacy_terms_layout;
      LinearLayout privacyTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyTermsLayout == null) {
        break missingId;
      }

      id = R.id.sensitive_terms;
      CheckBox sensitiveTerms = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveTerms == null) {
        break missingId;
      }

      id = R.id.sensitive_terms_info;
      TextView sensitiveTermsInfo = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveTermsInfo == null) {
        break missingId;
      }

      id = R.id.sensitive_terms_layout;
      LinearLayout sensitiveTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveTermsLayout == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.third_party_terms;
      CheckBox thirdPartyTerms = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyTerms == null) {
        break missingId;
      }

      id = R.id.third_party_terms_info;
      TextView thirdPartyTermsInfo = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyTermsInfo == null) {
        break missingId;
      }

      id = R.id.third_party_terms_layout;
      LinearLayout thirdPartyTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyTermsLayout == null) {
        break missingId;
      }

      id = R.id.under_age;
      CheckBox underAge = ViewBindings.findChildViewById(rootView, id);
      if (underAge == null) {
        break missingId;
      }

      id = R.id.walkon_age_layout;
      LinearLayout walkonAgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (walkonAgeLayout == null) {
        break missingId;
      }

      // This id is camelCase unlike the others; the name must match the layout's id exactly or the
      // lookup fails.
      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      id = R.id.walkon_terms;
      CheckBox walkonTerms = ViewBindings.findChildViewById(rootView, id);
      if (walkonTerms == null) {
        break missingId;
      }

      id = R.id.walkon_terms_info;
      TextView walkonTermsInfo = ViewBindings.findChildViewById(rootView, id);
      if (walkonTermsInfo == null) {
        break missingId;
      }

      id = R.id.walkon_terms_layout;
      LinearLayout walkonTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (walkonTermsLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout's root is a
      // ConstraintLayout; a different root type throws ClassCastException here even though all ids
      // were found.
      return new WalkonActivityTermsCheckBinding((ConstraintLayout) rootView, allTerms,
          allTermsLayout, appbar, binding_appbarIncluded, btnConfirm, itemLine, line,
          locationTerms, locationTermsInfo, locationTermsLayout, marketingTerms, marketingTermsInfo,
          nicknameLayout, privacyTerms, privacyTermsInfo, privacyTermsLayout, sensitiveTerms,
          sensitiveTermsInfo, sensitiveTermsLayout, text1, thirdPartyTerms, thirdPartyTermsInfo,
          thirdPartyTermsLayout, underAge, walkonAgeLayout, walkonProgressbar, walkonTerms,
          walkonTermsInfo, walkonTermsLayout);
    }
    // Reached only through a break above. The numeric id becomes its resource name in
    // package:type/entry form, e.g. com.melranor.walkon:id/all_terms, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a layout missing a view must catch NullPointerException; the
    // message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
