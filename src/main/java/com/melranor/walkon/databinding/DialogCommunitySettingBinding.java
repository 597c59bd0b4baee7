/*
 * Holds typed references to the views of the dialog_community_setting layout, so callers can reach
 * them without their own findViewById calls. inflate builds the view tree from the layout and
 * hands it to bind. bind looks up each required child by ID in a fixed order, stops at the first
 * one it cannot find and throws, and otherwise passes all of them to the private constructor.
 * Every field is final and set once there, so a binding refers to one view tree for its whole
 * life. The root view is held twice: as rootView, which getRoot returns, and as the public root
 * field.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class DialogCommunitySettingBinding implements ViewBinding {
    /**
     * Top of the tree; bind sets this field and root to the same RelativeLayout, so getRoot and
     * root give one object.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Like every public field below, this is set once by the constructor and is non-null after a
     * successful bind, because bind throws before building the object if any of these views is
     * absent.
     */
    @NonNull
    public final ImageView applicantBadge;
    @NonNull
    public final ImageView checkbox;
    @NonNull
    public final ImageView checkboxReport;
    @NonNull
    public final ImageView checkboxSteps;
    @NonNull
    public final ImageView close;
    @NonNull
    public final Button communityInfoAlias;
    @NonNull
    public final View communityInfoAliasLine;
    @NonNull
    public final Button communityInfoApplicant;
    @NonNull
    public final ConstraintLayout communityInfoApplicantLayout;
    @NonNull
    public final View communityInfoApplicantLine;
    @NonNull
    public final Button communityInfoApplicantPush;
    @NonNull
    public final ConstraintLayout communityInfoApplicantPushLayout;
    @NonNull
    public final View communityInfoApplicantPushLine;
    @NonNull
    public final Button communityInfoEdit;
    @NonNull
    public final View communityInfoEditLine;
    @NonNull
    public final Button communityInfoMember;
    @NonNull
    public final View communityInfoMemberLine;
    @NonNull
    public final Button communityInfoReport;
    @NonNull
    public final ConstraintLayout communityInfoReportLayout;
    @NonNull
    public final View communityInfoReportLine;
    @NonNull
    public final Button communityInfoSteps;
    @NonNull
    public final ConstraintLayout communityInfoStepsLayout;
    @NonNull
    public final View communityInfoStepsLine;
    @NonNull
    public final Button communitySecession;
    @NonNull
    public final TextView communityTitle;
    @NonNull
    public final ConstraintLayout contents;
    @NonNull
    public final Button groupEdit;
    @NonNull
    public final View groupEditLine;
    /**
     * Not looked up by ID: bind casts the root view itself into this field, because the child
     * search cannot match the root view's own ID.
     */
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final ConstraintLayout topArea;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final View topLine;
    /**
     * Typed as the third-party CircularProgressBar, so the view with this ID must be that class or
     * a subclass, or the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final CircularProgressBar walkonProgressbar;

    /**
     * Private, so the only way to get an instance is through bind, directly or via inflate; the
     * arguments arrive in the same order as the lookups in bind.
     */
    private DialogCommunitySettingBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView applicantBadge, @NonNull ImageView checkbox,
            @NonNull ImageView checkboxReport, @NonNull ImageView checkboxSteps,
            @NonNull ImageView close, @NonNull Button communityInfoAlias,
            @NonNull View communityInfoAliasLine, @NonNull Button communityInfoApplicant,
            @NonNull ConstraintLayout communityInfoApplicantLayout,
            @NonNull View communityInfoApplicantLine,
            @NonNull Button communityInfoApplicantPush,
            @NonNull ConstraintLayout communityInfoApplicantPushLayout,
            @NonNull View communityInfoApplicantPushLine, @NonNull Button communityInfoEdit,
            @NonNull View communityInfoEditLine, @NonNull Button communityInfoMember,
            @NonNull View communityInfoMemberLine, @NonNull Button communityInfoReport,
            @NonNull ConstraintLayout communityInfoReportLayout,
            @NonNull View communityInfoReportLine, @NonNull Button communityInfoSteps,
            @NonNull ConstraintLayout communityInfoStepsLayout,
            @NonNull View communityInfoStepsLine, @NonNull Button communitySecession,
            @NonNull TextView communityTitle, @NonNull ConstraintLayout contents,
            @NonNull Button groupEdit, @NonNull View groupEditLine, @NonNull RelativeLayout root,
            @NonNull ConstraintLayout topArea, @NonNull LinearLayout topLayout,
            @NonNull View topLine, @NonNull CircularProgressBar walkonProgressbar) {
        this.rootView = rootView;
        this.applicantBadge = applicantBadge;
        this.checkbox = checkbox;
        this.checkboxReport = checkboxReport;
        this.checkboxSteps = checkboxSteps;
        this.close = close;
        this.communityInfoAlias = communityInfoAlias;
        this.communityInfoAliasLine = communityInfoAliasLine;
        this.communityInfoApplicant = communityInfoApplicant;
        this.communityInfoApplicantLayout = communityInfoApplicantLayout;
        this.communityInfoApplicantLine = communityInfoApplicantLine;
        this.communityInfoApplicantPush = communityInfoApplicantPush;
        this.communityInfoApplicantPushLayout = communityInfoApplicantPushLayout;
        this.communityInfoApplicantPushLine = communityInfoApplicantPushLine;
        this.communityInfoEdit = communityInfoEdit;
        this.communityInfoEditLine = communityInfoEditLine;
        this.communityInfoMember = communityInfoMember;
        this.communityInfoMemberLine = communityInfoMemberLine;
        this.communityInfoReport = communityInfoReport;
        this.communityInfoReportLayout = communityInfoReportLayout;
        this.communityInfoReportLine = communityInfoReportLine;
        this.communityInfoSteps = communityInfoSteps;
        this.communityInfoStepsLayout = communityInfoStepsLayout;
        this.communityInfoStepsLine = communityInfoStepsLine;
        this.communitySecession = communitySecession;
        this.communityTitle = communityTitle;
        this.contents = contents;
        this.groupEdit = groupEdit;
        this.groupEditLine = groupEditLine;
        this.root = root;
        this.topArea = topArea;
        this.topLayout = topLayout;
        this.topLine = topLine;
        this.walkonProgressbar = walkonProgressbar;
    }

    /**
     * Required by ViewBinding; returns the outermost view of the tree this binding was built from.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and binds it in one call. When attachToParent is true, parent must not
     * be null, because addView is called on it.
     */
    @NonNull
    public static DialogCommunitySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater create layout parameters for
        // the root that suit parent's type without adding it yet. Adding it separately below means
        // the returned view is the layout root rather than parent, which is what bind needs.
        View root = inflater.inflate(R.layout.dialog_community_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind can still throw if the layout lacks a required ID; when attachToParent was true,
        // root has already been added to parent by then.
        return bind(root);
    }

    /**
     * Builds a binding from a view already inflated from this layout. Throws NullPointerException
     * naming the first missing ID, and ClassCastException if rootView is not a RelativeLayout or a
     * found view is not of its field's type.
     */
    @NonNull
    public static DialogCommunitySettingBinding bind(@NonNull View rootView) {
        // Each lookup searches only the children of rootView; the first missing ID is reported.
        int id;
        // Labeled block used as a jump target: any break leaves it and falls through to the throw,
        // while success returns from inside it. id is declared before the block so it still holds
        // the failed ID after a break. Lookups run in field order, so if both checkbox and close
        // were missing, checkbox would be the one reported.
        missingId: {
            id = R.id.applicant_badge;
            // findChildViewById is generic, so its result is cast to ImageView at this assignment;
            // a view with this ID of another type throws ClassCastException here rather than
            // counting as missing.
            ImageView applicantBadge = ViewBindings.findChildViewById(rootView, id);
            if (applicantBadge == null) {
                break missingId;
            }

            id = R.id.checkbox;
            ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.checkbox_report;
            ImageView checkboxReport = ViewBindings.findChildViewById(rootView, id);
            if (checkboxReport == null) {
                break missingId;
            }

            id = R.id.checkbox_steps;
            ImageView checkboxSteps = ViewBindings.findChildViewById(rootView, id);
            if (checkboxSteps == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.community_info_alias;
            Button communityInfoAlias = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoAlias == null) {
                break missingId;
            }

            id = R.id.community_info_alias_line;
            View communityInfoAliasLine = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoAliasLine == null) {
                break missingId;
            }

            id = R.id.community_info_applicant;
            Button communityInfoApplicant = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoApplicant == null) {
                break missingId;
            }

            // IDs are the generated R.id constants, so removing one from every layout breaks
            // compilation of its lookup; an ID that exists in some other layout but not in this
            // one still compiles and fails here at run time.
            id = R.id.community_info_applicant_layout;
            ConstraintLayout communityInfoApplicantLayout = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoApplicantLayout == null) {
                break missingId;
            }

            id = R.id.community_info_applicant_line;
            View communityInfoApplicantLine = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoApplicantLine == null) {
                break missingId;
            }

            id = R.id.community_info_applicant_push;
            Button communityInfoApplicantPush = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoApplicantPush == null) {
                break missingId;
            }

            id = R.id.community_info_applicant_push_layout;
            ConstraintLayout communityInfoApplicantPushLayout = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoApplicantPushLayout == null) {
                break missingId;
            }

            id = R.id.community_info_applicant_push_line;
            View communityInfoApplicantPushLine = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoApplicantPushLine == null) {
                break missingId;
            }

            id = R.id.community_info_edit;
            Button communityInfoEdit = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoEdit == null) {
                break missingId;
            }

            id = R.id.community_info_edit_line;
            View communityInfoEditLine = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoEditLine == null) {
                break missingId;
            }

            id = R.id.community_info_member;
            Button communityInfoMember = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoMember == null) {
                break missingId;
            }

            id = R.id.community_info_member_line;
            View communityInfoMemberLine = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoMemberLine == null) {
                break missingId;
            }

            id = R.id.community_info_report;
            Button communityInfoReport = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoReport == null) {
                break missingId;
            }

            id = R.id.community_info_report_layout;
            ConstraintLayout communityInfoReportLayout = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoReportLayout == null) {
                break missingId;
            }

            id = R.id.community_info_report_line;
            View communityInfoReportLine = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoReportLine == null) {
                break missingId;
            }

            id = R.id.community_info_steps;
            Button communityInfoSteps = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoSteps == null) {
                break missingId;
            }

            id = R.id.community_info_steps_layout;
            ConstraintLayout communityInfoStepsLayout = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoStepsLayout == null) {
                break missingId;
            }

            id = R.id.community_info_steps_line;
            View communityInfoStepsLine = ViewBindings.findChildViewById(rootView, id);
            if (communityInfoStepsLine == null) {
                break missingId;
            }

            id = R.id.community_secession;
            Button communitySecession = ViewBindings.findChildViewById(rootView, id);
            if (communitySecession == null) {
                break missingId;
            }

            id = R.id.community_title;
            TextView communityTitle = ViewBindings.findChildViewById(rootView, id);
            if (communityTitle == null) {
                break missingId;
            }

            id = R.id.contents;
            ConstraintLayout contents = ViewBindings.findChildViewById(rootView, id);
            if (contents == null) {
                break missingId;
            }

            id = R.id.group_edit;
            Button groupEdit = ViewBindings.findChildViewById(rootView, id);
            if (groupEdit == null) {
                break missingId;
            }

            id = R.id.group_edit_line;
            View groupEditLine = ViewBindings.findChildViewById(rootView, id);
            if (groupEditLine == null) {
                break missingId;
            }

            // A cast, not a lookup: rootView is itself the root. If rootView is not a
            // RelativeLayout this throws ClassCastException here, after all earlier lookups have
            // already succeeded. It sits between group_edit_line and topArea to follow the
            // constructor's field order.
            RelativeLayout root = (RelativeLayout) rootView;

            id = R.id.topArea;
            ConstraintLayout topArea = ViewBindings.findChildViewById(rootView, id);
            if (topArea == null) {
                break missingId;
            }

            id = R.id.top_layout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.top_line;
            View topLine = ViewBindings.findChildViewById(rootView, id);
            if (topLine == null) {
                break missingId;
            }

            // Last lookup; the binding is constructed only after it succeeds.
            id = R.id.walkonProgressbar;
            CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (walkonProgressbar == null) {
                break missingId;
            }

            // The cast of rootView repeats the one above, so the first argument and root are the
            // same object.
            return new DialogCommunitySettingBinding((RelativeLayout) rootView, applicantBadge,
                    checkbox, checkboxReport, checkboxSteps, close, communityInfoAlias,
                    communityInfoAliasLine, communityInfoApplicant, communityInfoApplicantLayout,
                    communityInfoApplicantLine, communityInfoApplicantPush,
                    communityInfoApplicantPushLayout, communityInfoApplicantPushLine,
                    communityInfoEdit, communityInfoEditLine, communityInfoMember,
                    communityInfoMemberLine, communityInfoReport, communityInfoReportLayout,
                    communityInfoReportLine, communityInfoSteps, communityInfoStepsLayout,
                    communityInfoStepsLine, communitySecession, communityTitle, contents,
                    groupEdit, groupEditLine, root, topArea, topLayout, topLine,
                    walkonProgressbar);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full
        // resource name, in the form package:id/name, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so callers need no throws clause, and no
        // partly filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
