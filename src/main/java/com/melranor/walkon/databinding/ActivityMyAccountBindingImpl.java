/*
 * Connects the my-account screen's views to a MyAccountActivity so that taps on them call the
 * activity's handler methods. The constructor collects 60 views into one array through Android
 * data binding's mapBindings, passes them to the parent binding class, clears their layout tags
 * and schedules a first bind. setActivity and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the object's lock and, when
 * either bit is set, attaches one of ten cached listener objects to each clickable view. Each
 * listener class holds the activity and forwards onClick, with the clicked view, to one activity
 * method.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

/**
 * Supplies the click wiring for the view fields declared by ActivityMyAccountBinding. There is one
 * bindable variable, the activity, and no observable fields, so the dirty bits only track that
 * variable and a full rebind.
 */
public class ActivityMyAccountBindingImpl extends ActivityMyAccountBinding {

    /**
     * No layouts are included through binding, so mapBindings has no include slots to fill.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that carry no binding expression.
     * They fill slots 26 to 59, while slots 0 to 25 hold the views whose tags the constructor
     * clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Example: R.id.achievementLayout maps to 44, so mapBindings stores that view in
        // bindings[44], which the constructor passes to the parent as its first view argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 26);
        sViewsWithIds.put(R.id.title, 27);
        sViewsWithIds.put(R.id.profileImage, 28);
        sViewsWithIds.put(R.id.nickname, 29);
        sViewsWithIds.put(R.id.profileDescription, 30);
        sViewsWithIds.put(R.id.profileEditLayout, 31);
        sViewsWithIds.put(R.id.noticeLayout, 32);
        sViewsWithIds.put(R.id.noticeText, 33);
        sViewsWithIds.put(R.id.noticeArrow, 34);
        sViewsWithIds.put(R.id.shortcutLayout, 35);
        sViewsWithIds.put(R.id.backgroundGift, 36);
        sViewsWithIds.put(R.id.iconGift, 37);
        sViewsWithIds.put(R.id.backgroundPlace, 38);
        sViewsWithIds.put(R.id.iconPlace, 39);
        sViewsWithIds.put(R.id.backgroundStatistics, 40);
        sViewsWithIds.put(R.id.iconStatistics, 41);
        sViewsWithIds.put(R.id.backgroundWearable, 42);
        sViewsWithIds.put(R.id.iconWearable, 43);
        sViewsWithIds.put(R.id.achievementLayout, 44);
        sViewsWithIds.put(R.id.monthlyTitle, 45);
        sViewsWithIds.put(R.id.monthlyValue, 46);
        sViewsWithIds.put(R.id.borderBelowMonthly, 47);
        sViewsWithIds.put(R.id.yearlyTitle, 48);
        sViewsWithIds.put(R.id.yearlyValue, 49);
        sViewsWithIds.put(R.id.borderBelowYearly, 50);
        sViewsWithIds.put(R.id.challengeTitle, 51);
        sViewsWithIds.put(R.id.challengeValue, 52);
        sViewsWithIds.put(R.id.challengeUnit, 53);
        sViewsWithIds.put(R.id.myInfoLayout, 54);
        sViewsWithIds.put(R.id.bodyTv, 55);
        sViewsWithIds.put(R.id.program, 56);
        sViewsWithIds.put(R.id.support, 57);
        sViewsWithIds.put(R.id.miscellaneous, 58);
        sViewsWithIds.put(R.id.walkonProgressbar, 59);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl mActivityGoToNotificationsAndroidViewViewOnClickListener;
    /**
     * One cached listener per activity handler. Each is created the first time executeBindings
     * runs with a non-null activity and is reused on later binds, with setValue pointing it at the
     * current activity.
     */
    private com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl1 mActivityFaqAndroidViewViewOnClickListener;
    private com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl2 mActivityShowDescriptionAndroidViewViewOnClickListener;
    private com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl3 mActivityRequestPartnersAndroidViewViewOnClickListener;
    private com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl4 mActivityGoToSettingsAndroidViewViewOnClickListener;
    private com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl5 mActivitySendReportAndroidViewViewOnClickListener;
    private com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl6 mActivityInviteFriendsAndroidViewViewOnClickListener;
    private com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl7 mActivityNavigateToPagesAndroidViewViewOnClickListener;
    private com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl8 mActivitySendEmailAndroidViewViewOnClickListener;
    private com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl9 mActivityEditProfileAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the view tree under root and returns an array of 60 entries, one per slot
     * index used below, which the private constructor unpacks.
     */
    public ActivityMyAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 60, sIncludes, sViewsWithIds));
    }
    private ActivityMyAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parameter order of the ActivityMyAccountBinding constructor.
        // The 0 is the number of observable fields this binding tracks, which matches
        // onFieldChange never reporting a change.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.TextView) bindings[55]
            , (android.view.View) bindings[47]
            , (android.view.View) bindings[50]
            , (com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow) bindings[22]
            , (com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[52]
            , (com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow) bindings[21]
            , (com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow) bindings[24]
            , (com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow) bindings[20]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[43]
            , (com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow) bindings[25]
            , (android.widget.LinearLayout) bindings[58]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[46]
            , (com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow) bindings[15]
            , (android.widget.LinearLayout) bindings[54]
            , (com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow) bindings[17]
            , (android.widget.RelativeLayout) bindings[14]
            , (com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow) bindings[13]
            , (com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow) bindings[16]
            , (android.widget.TextView) bindings[29]
            , (android.widget.ImageView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow) bindings[23]
            , (android.widget.TextView) bindings[30]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.ImageView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[56]
            , (com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow) bindings[19]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.TextView) bindings[27]
            , (androidx.appcompat.widget.Toolbar) bindings[26]
            , (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[59]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[49]
            );
        // Clears the tags of the views in slots 0 to 25, which mapBindings read to place them. The
        // views found through sViewsWithIds are left as they are.
        this.back.setTag(null);
        this.bugReport.setTag(null);
        this.certificate.setTag(null);
        this.challengeAchievementLayout.setTag(null);
        this.email.setTag(null);
        this.etiquette.setTag(null);
        this.faq.setTag(null);
        this.invite.setTag(null);
        // The root ConstraintLayout sits in slot 0 and is kept only here, since the parent
        // constructor takes no argument for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.monthlyAchievementLayout.setTag(null);
        this.myChallengeHistory.setTag(null);
        this.myInterests.setTag(null);
        this.myPoint.setTag(null);
        this.myProfile.setTag(null);
        this.myQnaHistory.setTag(null);
        this.noticeTitle.setTag(null);
        this.notifications.setTag(null);
        this.partners.setTag(null);
        this.profileLayout.setTag(null);
        this.report.setTag(null);
        this.settings.setTag(null);
        this.shortcutGift.setTag(null);
        this.shortcutPlace.setTag(null);
        this.shortcutStatistics.setTag(null);
        this.shortcutWearable.setTag(null);
        this.yearlyAchievementLayout.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Marks everything dirty and requests a bind, so the first executeBindings pass runs even
        // before any activity is set. With no activity yet, that pass sets every click listener to
        // null.
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x2, the full-rebind bit. The field starts as all ones, and
     * this call at the end of the constructor replaces that with 0x2. executeBindings tests the
     * mask 0x3, so 0x2 alone is enough to rewire every listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings rather than running it here, so several requests
        // made before that pass lead to a single pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, 0x1 for a new activity or 0x2 for a full rebind, means executeBindings
        // still has work to do.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter that the data binding framework calls with a BR id. Only BR.activity is
     * accepted, and the cast throws ClassCastException if a non-null value is not a
     * MyAccountActivity. Any other id leaves state untouched and returns false, so the caller
     * learns that this layout does not know the variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.activity == variableId) {
            setActivity((com.melranor.walkon.v2.page.account.MyAccountActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the activity, sets bit 0x1 and requests a rebind. Null is allowed and leads to every
     * click listener being cleared on the next bind. notifyPropertyChanged lets observers of this
     * binding see the change to BR.activity.
     */
    @Override
    public void setActivity(@Nullable com.melranor.walkon.v2.page.account.MyAccountActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    /**
     * Always false: the binding tracks no observable fields, so no field change can require a
     * rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs on the pending-bind path and turns the dirty bits into listener assignments for the 25
     * clickable views.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and cleared under the same lock the setters use. A setActivity call
        // that arrives during this pass therefore sets fresh bits and triggers another pass
        // instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mActivity is read once, so every listener in this pass targets the same activity.
        com.melranor.walkon.v2.page.account.MyAccountActivity activity = mActivity;
        com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl activityGoToNotificationsAndroidViewViewOnClickListener = null;
        com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl1 activityFaqAndroidViewViewOnClickListener = null;
        com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl2 activityShowDescriptionAndroidViewViewOnClickListener = null;
        com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl3 activityRequestPartnersAndroidViewViewOnClickListener = null;
        com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl4 activityGoToSettingsAndroidViewViewOnClickListener = null;
        com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl5 activitySendReportAndroidViewViewOnClickListener = null;
        com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl6 activityInviteFriendsAndroidViewViewOnClickListener = null;
        com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl7 activityNavigateToPagesAndroidViewViewOnClickListener = null;
        com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl8 activitySendEmailAndroidViewViewOnClickListener = null;
        com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl9 activityEditProfileAndroidViewViewOnClickListener = null;

        // The mask 0x3 covers both the activity bit and the full-rebind bit. Example: after
        // construction the flags are 0x2, and 0x2 & 0x3 = 2, so this block runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null activity the locals stay null, and the cached listeners keep
                // whatever activity they last held. The views below then receive null and lose
                // their click handlers.
                if (activity != null) {
                    // read activity::goToNotifications
                    activityGoToNotificationsAndroidViewViewOnClickListener = (((mActivityGoToNotificationsAndroidViewViewOnClickListener == null) ? (mActivityGoToNotificationsAndroidViewViewOnClickListener = new com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl()) : mActivityGoToNotificationsAndroidViewViewOnClickListener).setValue(activity));
                    // read activity::faq
                    activityFaqAndroidViewViewOnClickListener = (((mActivityFaqAndroidViewViewOnClickListener == null) ? (mActivityFaqAndroidViewViewOnClickListener = new com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl1()) : mActivityFaqAndroidViewViewOnClickListener).setValue(activity));
                    // read activity::showDescription
                    activityShowDescriptionAndroidViewViewOnClickListener = (((mActivityShowDescriptionAndroidViewViewOnClickListener == null) ? (mActivityShowDescriptionAndroidViewViewOnClickListener = new com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl2()) : mActivityShowDescriptionAndroidViewViewOnClickListener).setValue(activity));
                    // read activity::requestPartners
                    activityRequestPartnersAndroidViewViewOnClickListener = (((mActivityRequestPartnersAndroidViewViewOnClickListener == null) ? (mActivityRequestPartnersAndroidViewViewOnClickListener = new com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl3()) : mActivityRequestPartnersAndroidViewViewOnClickListener).setValue(activity));
                    // read activity::goToSettings
                    activityGoToSettingsAndroidViewViewOnClickListener = (((mActivityGoToSettingsAndroidViewViewOnClickListener == null) ? (mActivityGoToSettingsAndroidViewViewOnClickListener = new com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl4()) : mActivityGoToSettingsAndroidViewViewOnClickListener).setValue(activity));
                    // read activity::sendReport
                    activitySendReportAndroidViewViewOnClickListener = (((mActivitySendReportAndroidViewViewOnClickListener == null) ? (mActivitySendReportAndroidViewViewOnClickListener = new com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl5()) : mActivitySendReportAndroidViewViewOnClickListener).setValue(activity));
                    // read activity::inviteFriends
                    activityInviteFriendsAndroidViewViewOnClickListener = (((mActivityInviteFriendsAndroidViewViewOnClickListener == null) ? (mActivityInviteFriendsAndroidViewViewOnClickListener = new com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl6()) : mActivityInviteFriendsAndroidViewViewOnClickListener).setValue(activity));
                    // read activity::navigateToPages
                    activityNavigateToPagesAndroidViewViewOnClickListener = (((mActivityNavigateToPagesAndroidViewViewOnClickListener == null) ? (mActivityNavigateToPagesAndroidViewViewOnClickListener = new com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl7()) : mActivityNavigateToPagesAndroidViewViewOnClickListener).setValue(activity));
                    // read activity::sendEmail
                    activitySendEmailAndroidViewViewOnClickListener = (((mActivitySendEmailAndroidViewViewOnClickListener == null) ? (mActivitySendEmailAndroidViewViewOnClickListener = new com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl8()) : mActivitySendEmailAndroidViewViewOnClickListener).setValue(activity));
                    // read activity::editProfile
                    activityEditProfileAndroidViewViewOnClickListener = (((mActivityEditProfileAndroidViewViewOnClickListener == null) ? (mActivityEditProfileAndroidViewViewOnClickListener = new com.melranor.walkon.databinding.ActivityMyAccountBindingImpl.OnClickListenerImpl9()) : mActivityEditProfileAndroidViewViewOnClickListener).setValue(activity));
                }
        }
        // Uses the same mask as the block above, so views are rewired exactly when the listeners
        // were recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            this.back.setOnClickListener(activityNavigateToPagesAndroidViewViewOnClickListener);
            this.bugReport.setOnClickListener(activitySendReportAndroidViewViewOnClickListener);
            this.certificate.setOnClickListener(activityNavigateToPagesAndroidViewViewOnClickListener);
            // The three achievement layouts share the showDescription listener, and profileLayout
            // and myProfile share the editProfile listener. Each call passes the tapped view, so a
            // shared handler receives the view that was clicked.
            this.challengeAchievementLayout.setOnClickListener(activityShowDescriptionAndroidViewViewOnClickListener);
            this.email.setOnClickListener(activitySendEmailAndroidViewViewOnClickListener);
            this.etiquette.setOnClickListener(activityNavigateToPagesAndroidViewViewOnClickListener);
            this.faq.setOnClickListener(activityFaqAndroidViewViewOnClickListener);
            this.invite.setOnClickListener(activityInviteFriendsAndroidViewViewOnClickListener);
            this.monthlyAchievementLayout.setOnClickListener(activityShowDescriptionAndroidViewViewOnClickListener);
            this.myChallengeHistory.setOnClickListener(activityNavigateToPagesAndroidViewViewOnClickListener);
            this.myInterests.setOnClickListener(activityNavigateToPagesAndroidViewViewOnClickListener);
            this.myPoint.setOnClickListener(activityNavigateToPagesAndroidViewViewOnClickListener);
            this.myProfile.setOnClickListener(activityEditProfileAndroidViewViewOnClickListener);
            this.myQnaHistory.setOnClickListener(activityNavigateToPagesAndroidViewViewOnClickListener);
            this.noticeTitle.setOnClickListener(activityNavigateToPagesAndroidViewViewOnClickListener);
            this.notifications.setOnClickListener(activityGoToNotificationsAndroidViewViewOnClickListener);
            this.partners.setOnClickListener(activityRequestPartnersAndroidViewViewOnClickListener);
            this.profileLayout.setOnClickListener(activityEditProfileAndroidViewViewOnClickListener);
            this.report.setOnClickListener(activityNavigateToPagesAndroidViewViewOnClickListener);
            this.settings.setOnClickListener(activityGoToSettingsAndroidViewViewOnClickListener);
            this.shortcutGift.setOnClickListener(activityNavigateToPagesAndroidViewViewOnClickListener);
            this.shortcutPlace.setOnClickListener(activityNavigateToPagesAndroidViewViewOnClickListener);
            this.shortcutStatistics.setOnClickListener(activityNavigateToPagesAndroidViewViewOnClickListener);
            this.shortcutWearable.setOnClickListener(activityNavigateToPagesAndroidViewViewOnClickListener);
            this.yearlyAchievementLayout.setOnClickListener(activityShowDescriptionAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.melranor.walkon.v2.page.account.MyAccountActivity value;
        /**
         * Points this listener at the activity and returns the listener itself, or null when the
         * activity is null, so a caller passing null gets a null listener to set on the view.
         */
        public OnClickListenerImpl setValue(com.melranor.walkon.v2.page.account.MyAccountActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tap to goToNotifications with the tapped view. Only the notifications
            // view uses this listener.
            this.value.goToNotifications(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding to faq. Only the faq view uses it.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.melranor.walkon.v2.page.account.MyAccountActivity value;
        public OnClickListenerImpl1 setValue(com.melranor.walkon.v2.page.account.MyAccountActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.faq(arg0); 
        }
    }
    /**
     * Forwards to showDescription and is shared by the challenge, monthly and yearly achievement
     * layouts.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.melranor.walkon.v2.page.account.MyAccountActivity value;
        public OnClickListenerImpl2 setValue(com.melranor.walkon.v2.page.account.MyAccountActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showDescription(arg0); 
        }
    }
    /**
     * Forwards to requestPartners and is used by the partners view.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.melranor.walkon.v2.page.account.MyAccountActivity value;
        public OnClickListenerImpl3 setValue(com.melranor.walkon.v2.page.account.MyAccountActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.requestPartners(arg0); 
        }
    }
    /**
     * Forwards to goToSettings and is used by the settings view.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.melranor.walkon.v2.page.account.MyAccountActivity value;
        public OnClickListenerImpl4 setValue(com.melranor.walkon.v2.page.account.MyAccountActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.goToSettings(arg0); 
        }
    }
    /**
     * Forwards to sendReport and is used by the bugReport view, not by the report view, which goes
     * to navigateToPages.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.melranor.walkon.v2.page.account.MyAccountActivity value;
        public OnClickListenerImpl5 setValue(com.melranor.walkon.v2.page.account.MyAccountActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.sendReport(arg0); 
        }
    }
    /**
     * Forwards to inviteFriends and is used by the invite view.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private com.melranor.walkon.v2.page.account.MyAccountActivity value;
        public OnClickListenerImpl6 setValue(com.melranor.walkon.v2.page.account.MyAccountActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.inviteFriends(arg0); 
        }
    }
    /**
     * Forwards to navigateToPages and is shared by 13 views: back, certificate, etiquette,
     * myChallengeHistory, myInterests, myPoint, myQnaHistory, noticeTitle, report and the four
     * shortcut layouts.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private com.melranor.walkon.v2.page.account.MyAccountActivity value;
        public OnClickListenerImpl7 setValue(com.melranor.walkon.v2.page.account.MyAccountActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.navigateToPages(arg0); 
        }
    }
    /**
     * Forwards to sendEmail and is used by the email view.
     */
    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener{
        private com.melranor.walkon.v2.page.account.MyAccountActivity value;
        public OnClickListenerImpl8 setValue(com.melranor.walkon.v2.page.account.MyAccountActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.sendEmail(arg0); 
        }
    }
    /**
     * Forwards to editProfile and is used by both myProfile and profileLayout.
     */
    public static class OnClickListenerImpl9 implements android.view.View.OnClickListener{
        private com.melranor.walkon.v2.page.account.MyAccountActivity value;
        public OnClickListenerImpl9 setValue(com.melranor.walkon.v2.page.account.MyAccountActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.editProfile(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
