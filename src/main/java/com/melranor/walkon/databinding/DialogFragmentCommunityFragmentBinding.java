/*
 * Holds typed references to the views of the dialog_fragment_community_fragment layout. That
 * layout carries every view id the edit binding uses, plus an agreement checkbox with its
 * containers, terms and notice texts, a message and an info block. inflate builds the tree and
 * calls bind, which resolves each required view by id and passes the whole set to the private
 * constructor. If any lookup fails, bind throws a NullPointerException naming the first missing
 * id. As a result, every public field of a returned binding is non-null and belongs to the one
 * tree returned by getRoot.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class DialogFragmentCommunityFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The agree_*, community_terms, third_party_terms_info, message and info* views are absent from
   * the edit binding, so dropping any of them from this layout breaks bind here only.
   */
  @NonNull
  public final CheckBox agreeCheck;

  @NonNull
  public final LinearLayout agreeCheckLayout;

  @NonNull
  public final ConstraintLayout agreeLayout;

  @NonNull
  public final LinearLayout agreeTextLayout;

  @NonNull
  public final Button btnAttend;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView communityTerms;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final TextView imageText;

  @NonNull
  public final ConstraintLayout imageUpload;

  @NonNull
  public final TextView imageUploadText;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView infoLink;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView myCommunity;

  @NonNull
  public final ImageView myCommunityDelete;

  @NonNull
  public final ConstraintLayout myCommunityImageLayout;

  @NonNull
  public final LinearLayout profileText;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatEditText subtitleText;

  @NonNull
  public final TextView thirdPartyTermsInfo;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatEditText titleText;

  @NonNull
  public final ImageView uploadArrow;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private, so instances come only from bind, which passes each argument only after finding it
   * non-null.
   */
  private DialogFragmentCommunityFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox agreeCheck, @NonNull LinearLayout agreeCheckLayout,
      @NonNull ConstraintLayout agreeLayout, @NonNull LinearLayout agreeTextLayout,
      @NonNull Button btnAttend, @NonNull ImageView close, @NonNull TextView communityTerms,
      @NonNull ConstraintLayout contents, @NonNull TextView imageText,
      @NonNull ConstraintLayout imageUpload, @NonNull TextView imageUploadText,
      @NonNull ImageView infoIcon, @NonNull ConstraintLayout infoLayout,
      @NonNull TextView infoLink, @NonNull TextView infoTitle, @NonNull TextView message,
      @NonNull ImageView myCommunity, @NonNull ImageView myCommunityDelete,
      @NonNull ConstraintLayout myCommunityImageLayout, @NonNull LinearLayout profileText,
      @NonNull RelativeLayout root, @NonNull AppCompatEditText subtitleText,
      @NonNull TextView thirdPartyTermsInfo, @NonNull TextView title,
      @NonNull AppCompatEditText titleText, @NonNull ImageView uploadArrow,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.agreeCheck = agreeCheck;
    this.agreeCheckLayout = agreeCheckLayout;
    this.agreeLayout = agreeLayout;
    this.agreeTextLayout = agreeTextLayout;
    this.btnAttend = btnAttend;
    this.close = close;
    this.communityTerms = communityTerms;
    this.contents = contents;
    this.imageText = imageText;
    this.imageUpload = imageUpload;
    this.imageUploadText = imageUploadText;
    this.infoIcon = infoIcon;
    this.infoLayout = infoLayout;
    this.infoLink = infoLink;
    this.infoTitle = infoTitle;
    this.message = message;
    this.myCommunity = myCommunity;
    this.myCommunityDelete = myCommunityDelete;
    this.myCommunityImageLayout = myCommunityImageLayout;
    this.profileText = profileText;
    this.root = root;
    this.subtitleText = subtitleText;
    this.thirdPartyTermsInfo = thirdPartyTermsInfo;
    this.title = title;
    this.titleText = titleText;
    this.uploadArrow = uploadArrow;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Callers always state the parent and the attach flag here, because this class has no
   * one-argument overload; passing null and false matches the edit binding's one-argument inflate.
   */
  @NonNull
  public static DialogFragmentCommunityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root rather than the parent;
    // bind needs that root, and the manual addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_fragment_community_fragment, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so attaching requires
    // a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, which follows the field names alphabetically, and only the
   * first failure is reported; a layout missing both agree_check and message fails naming
   * agree_check.
   */
  @NonNull
  public static DialogFragmentCommunityFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Any break leaves this block with id still set to the lookup that just failed, skipping the
    // return and landing on the throw; success always exits through the return inside.
    missingId: {
      id = R.id.agree_check;
      CheckBox agreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheck == null) {
        break missingId;
      }

      id = R.id.agree_check_layout;
      LinearLayout agreeCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckLayout == null) {
        break missingId;
      }

      id = R.id.agree_layout;
      ConstraintLayout agreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreeLayout == null) {
        break missingId;
      }

      id = R.id.agree_text_layout;
      LinearLayout agreeTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreeTextLayout == null) {
        break missingId;
      }

      id = R.id.btn_attend;
      Button btnAttend = ViewBindings.findChildViewById(rootView, id);
      if (btnAttend == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.community_terms;
      TextView communityTerms = ViewBindings.findChildViewById(rootView, id);
      if (communityTerms == null) {
        break missingId;
      }

      id = R.id.contents;
      ConstraintLayout contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.image_text;
      TextView imageText = ViewBindings.findChildViewById(rootView, id);
      if (imageText == null) {
        break missingId;
      }

      id = R.id.image_upload;
      ConstraintLayout imageUpload = ViewBindings.findChildViewById(rootView, id);
      if (imageUpload == null) {
        break missingId;
      }

      id = R.id.image_upload_text;
      TextView imageUploadText = ViewBindings.findChildViewById(rootView, id);
      if (imageUploadText == null) {
        break missingId;
      }

      // These ids are camelCase while most others use underscores; each lookup uses the exact R.id
      // name, so renaming an id in the layout has to be matched in this lookup.
      id = R.id.infoIcon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.infoLink;
      TextView infoLink = ViewBindings.findChildViewById(rootView, id);
      if (infoLink == null) {
        break missingId;
      }

      id = R.id.infoTitle;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.my_community;
      ImageView myCommunity = ViewBindings.findChildViewById(rootView, id);
      if (myCommunity == null) {
        break missingId;
      }

      id = R.id.my_community_delete;
      ImageView myCommunityDelete = ViewBindings.findChildViewById(rootView, id);
      if (myCommunityDelete == null) {
        break missingId;
      }

      id = R.id.my_community_image_layout;
      ConstraintLayout myCommunityImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCommunityImageLayout == null) {
        break missingId;
      }

      id = R.id.profile_text;
      LinearLayout profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      // The root comes from a cast rather than a search; placed between lookups, a wrong root type
      // fails here before subtitle_text is tried.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.subtitle_text;
      AppCompatEditText subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.third_party_terms_info;
      TextView thirdPartyTermsInfo = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyTermsInfo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatEditText titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.upload_arrow;
      ImageView uploadArrow = ViewBindings.findChildViewById(rootView, id);
      if (uploadArrow == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again for the first argument,
      // so the rootView and root fields end up as the same object.
      return new DialogFragmentCommunityFragmentBinding((RelativeLayout) rootView, agreeCheck,
          agreeCheckLayout, agreeLayout, agreeTextLayout, btnAttend, close, communityTerms,
          contents, imageText, imageUpload, imageUploadText, infoIcon, infoLayout, infoLink,
          infoTitle, message, myCommunity, myCommunityDelete, myCommunityImageLayout, profileText,
          root, subtitleText, thirdPartyTermsInfo, title, titleText, uploadArrow, walkonProgressbar);
    }
    // Turns the id into its full resource name, such as com.melranor.walkon:id/agree_check, so the
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps callers from ever holding a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
