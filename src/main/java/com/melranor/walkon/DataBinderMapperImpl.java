/*
 * Resolves layout resources to their typed binding classes for the Android data binding library,
 * and translates view tags and binding variable ids into resource ids and names. A layout resource
 * id passed to getDataBinder is first narrowed through INTERNAL_LAYOUT_ID_LOOKUP to a local number
 * from 1 to 40. The switch then picks the binding class for that number, and the root view's tag
 * is checked against the expected "layout/<name>_0" string before the binding is built.
 * getLayoutId runs the other way, from such a tag string to the resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString turns a variable id into its name through
 * InnerBrLookup. All three tables are filled once in static initializers and only read afterwards,
 * so each layout must be kept consistent across its constant, both lookup tables and its switch
 * case.
 */
package com.melranor.walkon;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.databinding.ActivityChallengeNoticeDetailBindingImpl;
import com.melranor.walkon.databinding.ActivityChallengePhotoBindingImpl;
import com.melranor.walkon.databinding.ActivityCommunityBindingImpl;
import com.melranor.walkon.databinding.ActivityCommunityWriteBindingImpl;
import com.melranor.walkon.databinding.ActivityMyAccountBindingImpl;
import com.melranor.walkon.databinding.ActivityMyInterestsBindingImpl;
import com.melranor.walkon.databinding.ActivityProgramPostBindingImpl;
import com.melranor.walkon.databinding.ActivityProgramPostWriteBindingImpl;
import com.melranor.walkon.databinding.ActivityProgramWriteBindingImpl;
import com.melranor.walkon.databinding.ActivitySelectImagesBindingImpl;
import com.melranor.walkon.databinding.ChallengeBoardFragmentBindingImpl;
import com.melranor.walkon.databinding.ChallengeFilterItemBindingImpl;
import com.melranor.walkon.databinding.ChallengeItemBoardPostCombinedBindingImpl;
import com.melranor.walkon.databinding.ComNewItemLocationInfoBindingImpl;
import com.melranor.walkon.databinding.ComNewItemNoticeContentImageBindingImpl;
import com.melranor.walkon.databinding.ComNewItemNoticeContentTextBindingImpl;
import com.melranor.walkon.databinding.ComNewItemNoticeRepliesCountBindingImpl;
import com.melranor.walkon.databinding.ComNewItemNoticeTitleBindingImpl;
import com.melranor.walkon.databinding.ComNewItemPostThemeBindingImpl;
import com.melranor.walkon.databinding.ComNewItemReplyBindingImpl;
import com.melranor.walkon.databinding.ComNewLayoutNoticeDetailBindingImpl;
import com.melranor.walkon.databinding.FragmentCapturedImageBindingImpl;
import com.melranor.walkon.databinding.FragmentCapturedImageFromGalleyBindingImpl;
import com.melranor.walkon.databinding.FragmentPostBindingImpl;
import com.melranor.walkon.databinding.FragmentPostFromGalleyBindingImpl;
import com.melranor.walkon.databinding.FragmentProgramBoardBindingImpl;
import com.melranor.walkon.databinding.FragmentProgramCapturedImageBindingImpl;
import com.melranor.walkon.databinding.FragmentProgramPostBindingImpl;
import com.melranor.walkon.databinding.InterestsItemBindingImpl;
import com.melranor.walkon.databinding.ItemFormAddressBindingImpl;
import com.melranor.walkon.databinding.ItemFormCardBindingImpl;
import com.melranor.walkon.databinding.ItemFormSelectBindingImpl;
import com.melranor.walkon.databinding.ItemFormTextBindingImpl;
import com.melranor.walkon.databinding.ItemImageThumbnailBindingImpl;
import com.melranor.walkon.databinding.ItemImageThumbnailCommunityBindingImpl;
import com.melranor.walkon.databinding.ItemProgramOverviewBindingImpl;
import com.melranor.walkon.databinding.ItemProgramPostBindingImpl;
import com.melranor.walkon.databinding.LayoutWalkonSnackBarBindingImpl;
import com.melranor.walkon.databinding.ProgramLayoutNoticeDetailBindingImpl;
import com.melranor.walkon.databinding.WalkonWidgetToastProgramBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every layout listed here appears four times: as a LAYOUT_ constant, as a put in the static
 * lookup below, as a case in getDataBinder(View) and as a tag entry in InnerLayoutIdLookup. Adding
 * or renaming a layout without touching all four leaves one of the lookups returning null or 0, or
 * makes the tag check throw.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local layout numbers run from 1 to 40 with no gaps or repeats. They must stay above zero
     * because SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not
     * one of these layouts".
     */
    private static final int LAYOUT_ACTIVITYCHALLENGENOTICEDETAIL = 1;

    private static final int LAYOUT_ACTIVITYCHALLENGEPHOTO = 2;

    private static final int LAYOUT_ACTIVITYCOMMUNITY = 3;

    private static final int LAYOUT_ACTIVITYCOMMUNITYWRITE = 4;

    private static final int LAYOUT_ACTIVITYMYACCOUNT = 5;

    private static final int LAYOUT_ACTIVITYMYINTERESTS = 6;

    private static final int LAYOUT_ACTIVITYPROGRAMPOST = 7;

    private static final int LAYOUT_ACTIVITYPROGRAMPOSTWRITE = 8;

    private static final int LAYOUT_ACTIVITYPROGRAMWRITE = 9;

    private static final int LAYOUT_ACTIVITYSELECTIMAGES = 10;

    private static final int LAYOUT_CHALLENGEBOARDFRAGMENT = 11;

    private static final int LAYOUT_CHALLENGEFILTERITEM = 12;

    private static final int LAYOUT_CHALLENGEITEMBOARDPOSTCOMBINED = 13;

    private static final int LAYOUT_COMNEWITEMLOCATIONINFO = 14;

    private static final int LAYOUT_COMNEWITEMNOTICECONTENTIMAGE = 15;

    private static final int LAYOUT_COMNEWITEMNOTICECONTENTTEXT = 16;

    private static final int LAYOUT_COMNEWITEMNOTICEREPLIESCOUNT = 17;

    private static final int LAYOUT_COMNEWITEMNOTICETITLE = 18;

    private static final int LAYOUT_COMNEWITEMPOSTTHEME = 19;

    private static final int LAYOUT_COMNEWITEMREPLY = 20;

    private static final int LAYOUT_COMNEWLAYOUTNOTICEDETAIL = 21;

    private static final int LAYOUT_FRAGMENTCAPTUREDIMAGE = 22;

    private static final int LAYOUT_FRAGMENTCAPTUREDIMAGEFROMGALLEY = 23;

    private static final int LAYOUT_FRAGMENTPOST = 24;

    private static final int LAYOUT_FRAGMENTPOSTFROMGALLEY = 25;

    private static final int LAYOUT_FRAGMENTPROGRAMBOARD = 26;

    private static final int LAYOUT_FRAGMENTPROGRAMCAPTUREDIMAGE = 27;

    private static final int LAYOUT_FRAGMENTPROGRAMPOST = 28;

    private static final int LAYOUT_INTERESTSITEM = 29;

    private static final int LAYOUT_ITEMFORMADDRESS = 30;

    private static final int LAYOUT_ITEMFORMCARD = 31;

    private static final int LAYOUT_ITEMFORMSELECT = 32;

    private static final int LAYOUT_ITEMFORMTEXT = 33;

    private static final int LAYOUT_ITEMIMAGETHUMBNAIL = 34;

    private static final int LAYOUT_ITEMIMAGETHUMBNAILCOMMUNITY = 35;

    private static final int LAYOUT_ITEMPROGRAMOVERVIEW = 36;

    private static final int LAYOUT_ITEMPROGRAMPOST = 37;

    private static final int LAYOUT_LAYOUTWALKONSNACKBAR = 38;

    private static final int LAYOUT_PROGRAMLAYOUTNOTICEDETAIL = 39;

    /**
     * The highest local number, 40, also equals the number of puts in each layout table and the
     * capacity passed to both of them.
     */
    private static final int LAYOUT_WALKONWIDGETTOASTPROGRAM = 40;

    /**
     * Maps each R.layout resource id to its local number. Resource ids are large, arbitrary ints,
     * so a sparse array keyed on them avoids boxing, and a lookup for an id that was never put
     * here yields 0.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(40);

    static {
        // Filled once when the class is initialized, before any method can read it. For example,
        // R.layout.activity_challenge_notice_detail maps to 1, and the last put below maps to 40.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_challenge_notice_detail, LAYOUT_ACTIVITYCHALLENGENOTICEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_challenge_photo, LAYOUT_ACTIVITYCHALLENGEPHOTO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_community, LAYOUT_ACTIVITYCOMMUNITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_community_write, LAYOUT_ACTIVITYCOMMUNITYWRITE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_account, LAYOUT_ACTIVITYMYACCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_interests, LAYOUT_ACTIVITYMYINTERESTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_program_post, LAYOUT_ACTIVITYPROGRAMPOST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_program_post_write, LAYOUT_ACTIVITYPROGRAMPOSTWRITE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_program_write, LAYOUT_ACTIVITYPROGRAMWRITE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_images, LAYOUT_ACTIVITYSELECTIMAGES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.challenge_board_fragment, LAYOUT_CHALLENGEBOARDFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.challenge_filter_item, LAYOUT_CHALLENGEFILTERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.challenge_item_board_post_combined, LAYOUT_CHALLENGEITEMBOARDPOSTCOMBINED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.com_new_item_location_info, LAYOUT_COMNEWITEMLOCATIONINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.com_new_item_notice_content_image, LAYOUT_COMNEWITEMNOTICECONTENTIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.com_new_item_notice_content_text, LAYOUT_COMNEWITEMNOTICECONTENTTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.com_new_item_notice_replies_count, LAYOUT_COMNEWITEMNOTICEREPLIESCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.com_new_item_notice_title, LAYOUT_COMNEWITEMNOTICETITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.com_new_item_post_theme, LAYOUT_COMNEWITEMPOSTTHEME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.com_new_item_reply, LAYOUT_COMNEWITEMREPLY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.com_new_layout_notice_detail, LAYOUT_COMNEWLAYOUTNOTICEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_captured_image, LAYOUT_FRAGMENTCAPTUREDIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_captured_image_from_galley, LAYOUT_FRAGMENTCAPTUREDIMAGEFROMGALLEY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_post, LAYOUT_FRAGMENTPOST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_post_from_galley, LAYOUT_FRAGMENTPOSTFROMGALLEY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_program_board, LAYOUT_FRAGMENTPROGRAMBOARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_program_captured_image, LAYOUT_FRAGMENTPROGRAMCAPTUREDIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_program_post, LAYOUT_FRAGMENTPROGRAMPOST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.interests_item, LAYOUT_INTERESTSITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_form_address, LAYOUT_ITEMFORMADDRESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_form_card, LAYOUT_ITEMFORMCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_form_select, LAYOUT_ITEMFORMSELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_form_text, LAYOUT_ITEMFORMTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_thumbnail, LAYOUT_ITEMIMAGETHUMBNAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_thumbnail_community, LAYOUT_ITEMIMAGETHUMBNAILCOMMUNITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_program_overview, LAYOUT_ITEMPROGRAMOVERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_program_post, LAYOUT_ITEMPROGRAMPOST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_walkon_snack_bar, LAYOUT_LAYOUTWALKONSNACKBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.program_layout_notice_detail, LAYOUT_PROGRAMLAYOUTNOTICEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.walkon_widget_toast_program, LAYOUT_WALKONWIDGETTOASTPROGRAM);
    }

    /**
     * Hands the caller a fresh one-element list holding a new mapper from the data binding
     * library's base adapters package. A new list and a new instance are built on each call, so a
     * caller may keep or change the result without affecting later calls.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The fully qualified name is required because that class has the same simple name as this
        // one.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single-root layout. It returns null when layoutId is not among the
     * 40 layouts here. Otherwise it either returns a new binding of the matching class or throws
     * when the root view's tag is missing or does not match.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Unknown resource ids come back as 0 here. For example, R.layout.fragment_post yields 24,
        // while an id with no put in the table yields 0 and skips straight to the null return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to be one of these, so this method
            // never demands a tag from views of other layouts.
            final Object tag = view.getTag();
            // A null tag is rejected with a plain RuntimeException rather than an
            // IllegalArgumentException, so a caller that catches only the latter will not catch
            // this case.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag against one exact string: the layout name wrapped as
            // "layout/<name>_0". equals is called on the literal, so a tag of any type is compared
            // without a cast, and a non-String tag simply fails the match.
            switch(localizedLayoutId) {
                // Worked path: a view inflated from activity_challenge_notice_detail arrives with
                // layoutId R.layout.activity_challenge_notice_detail, which the lookup turns into
                // 1 and so selects this case. Its tag must read
                // "layout/activity_challenge_notice_detail_0" to get an
                // ActivityChallengeNoticeDetailBindingImpl.
                case  LAYOUT_ACTIVITYCHALLENGENOTICEDETAIL: {
                    if ("layout/activity_challenge_notice_detail_0".equals(tag)) {
                        return new ActivityChallengeNoticeDetailBindingImpl(component, view);
                    }
                    // A tag that is present but different ends here, for instance a tag belonging
                    // to another layout or one replaced with setTag. The message includes the
                    // received tag to show which one arrived.
                    throw new IllegalArgumentException("The tag for activity_challenge_notice_detail is invalid. Received: " + tag);
                }
                // Cases follow the local numbers in order, 1 through 40, and each has the same
                // shape: one accepted tag, one binding class, otherwise an exception. No case
                // falls through to the next, because every branch ends in a return or a throw.
                case  LAYOUT_ACTIVITYCHALLENGEPHOTO: {
                    if ("layout/activity_challenge_photo_0".equals(tag)) {
                        return new ActivityChallengePhotoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_challenge_photo is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCOMMUNITY: {
                    if ("layout/activity_community_0".equals(tag)) {
                        return new ActivityCommunityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_community is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCOMMUNITYWRITE: {
                    if ("layout/activity_community_write_0".equals(tag)) {
                        return new ActivityCommunityWriteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_community_write is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMYACCOUNT: {
                    if ("layout/activity_my_account_0".equals(tag)) {
                        return new ActivityMyAccountBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_account is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMYINTERESTS: {
                    if ("layout/activity_my_interests_0".equals(tag)) {
                        return new ActivityMyInterestsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_interests is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPROGRAMPOST: {
                    if ("layout/activity_program_post_0".equals(tag)) {
                        return new ActivityProgramPostBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_program_post is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPROGRAMPOSTWRITE: {
                    if ("layout/activity_program_post_write_0".equals(tag)) {
                        return new ActivityProgramPostWriteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_program_post_write is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPROGRAMWRITE: {
                    if ("layout/activity_program_write_0".equals(tag)) {
                        return new ActivityProgramWriteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_program_write is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSELECTIMAGES: {
                    if ("layout/activity_select_images_0".equals(tag)) {
                        return new ActivitySelectImagesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_select_images is invalid. Received: " + tag);
                }
                case  LAYOUT_CHALLENGEBOARDFRAGMENT: {
                    if ("layout/challenge_board_fragment_0".equals(tag)) {
                        return new ChallengeBoardFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for challenge_board_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CHALLENGEFILTERITEM: {
                    if ("layout/challenge_filter_item_0".equals(tag)) {
                        return new ChallengeFilterItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for challenge_filter_item is invalid. Received: " + tag);
                }
                case  LAYOUT_CHALLENGEITEMBOARDPOSTCOMBINED: {
                    if ("layout/challenge_item_board_post_combined_0".equals(tag)) {
                        return new ChallengeItemBoardPostCombinedBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for challenge_item_board_post_combined is invalid. Received: " + tag);
                }
                // The com_new_ cases differ only in their tag and class. Their tags share a
                // prefix, but equals needs the whole string, so "layout/com_new_item_reply_0"
                // never matches the location info case.
                case  LAYOUT_COMNEWITEMLOCATIONINFO: {
                    if ("layout/com_new_item_location_info_0".equals(tag)) {
                        return new ComNewItemLocationInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for com_new_item_location_info is invalid. Received: " + tag);
                }
                case  LAYOUT_COMNEWITEMNOTICECONTENTIMAGE: {
                    if ("layout/com_new_item_notice_content_image_0".equals(tag)) {
                        return new ComNewItemNoticeContentImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for com_new_item_notice_content_image is invalid. Received: " + tag);
                }
                case  LAYOUT_COMNEWITEMNOTICECONTENTTEXT: {
                    if ("layout/com_new_item_notice_content_text_0".equals(tag)) {
                        return new ComNewItemNoticeContentTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for com_new_item_notice_content_text is invalid. Received: " + tag);
                }
                case  LAYOUT_COMNEWITEMNOTICEREPLIESCOUNT: {
                    if ("layout/com_new_item_notice_replies_count_0".equals(tag)) {
                        return new ComNewItemNoticeRepliesCountBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for com_new_item_notice_replies_count is invalid. Received: " + tag);
                }
                case  LAYOUT_COMNEWITEMNOTICETITLE: {
                    if ("layout/com_new_item_notice_title_0".equals(tag)) {
                        return new ComNewItemNoticeTitleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for com_new_item_notice_title is invalid. Received: " + tag);
                }
                case  LAYOUT_COMNEWITEMPOSTTHEME: {
                    if ("layout/com_new_item_post_theme_0".equals(tag)) {
                        return new ComNewItemPostThemeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for com_new_item_post_theme is invalid. Received: " + tag);
                }
                case  LAYOUT_COMNEWITEMREPLY: {
                    if ("layout/com_new_item_reply_0".equals(tag)) {
                        return new ComNewItemReplyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for com_new_item_reply is invalid. Received: " + tag);
                }
                case  LAYOUT_COMNEWLAYOUTNOTICEDETAIL: {
                    if ("layout/com_new_layout_notice_detail_0".equals(tag)) {
                        return new ComNewLayoutNoticeDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for com_new_layout_notice_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCAPTUREDIMAGE: {
                    if ("layout/fragment_captured_image_0".equals(tag)) {
                        return new FragmentCapturedImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_captured_image is invalid. Received: " + tag);
                }
                // fragment_captured_image and fragment_captured_image_from_galley are separate
                // layouts. Because the match is exact rather than a prefix test, the shorter tag
                // cannot satisfy the longer layout's case, nor the reverse.
                case  LAYOUT_FRAGMENTCAPTUREDIMAGEFROMGALLEY: {
                    if ("layout/fragment_captured_image_from_galley_0".equals(tag)) {
                        return new FragmentCapturedImageFromGalleyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_captured_image_from_galley is invalid. Received: " + tag);
                }
                // A full round trip for this layout: the view tag "layout/fragment_post_0" gives
                // R.layout.fragment_post through getLayoutId, and that id gives local number 24
                // through INTERNAL_LAYOUT_ID_LOOKUP. Case 24 then checks the same tag again before
                // building FragmentPostBindingImpl.
                case  LAYOUT_FRAGMENTPOST: {
                    if ("layout/fragment_post_0".equals(tag)) {
                        return new FragmentPostBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_post is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPOSTFROMGALLEY: {
                    if ("layout/fragment_post_from_galley_0".equals(tag)) {
                        return new FragmentPostFromGalleyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_post_from_galley is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPROGRAMBOARD: {
                    if ("layout/fragment_program_board_0".equals(tag)) {
                        return new FragmentProgramBoardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_program_board is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPROGRAMCAPTUREDIMAGE: {
                    if ("layout/fragment_program_captured_image_0".equals(tag)) {
                        return new FragmentProgramCapturedImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_program_captured_image is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPROGRAMPOST: {
                    if ("layout/fragment_program_post_0".equals(tag)) {
                        return new FragmentProgramPostBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_program_post is invalid. Received: " + tag);
                }
                // Item layouts such as interests_item and the item_form_ group below go through
                // this same method as screen layouts. The mapper treats them alike, keyed only by
                // resource id and tag.
                case  LAYOUT_INTERESTSITEM: {
                    if ("layout/interests_item_0".equals(tag)) {
                        return new InterestsItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for interests_item is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFORMADDRESS: {
                    if ("layout/item_form_address_0".equals(tag)) {
                        return new ItemFormAddressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_form_address is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFORMCARD: {
                    if ("layout/item_form_card_0".equals(tag)) {
                        return new ItemFormCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_form_card is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFORMSELECT: {
                    if ("layout/item_form_select_0".equals(tag)) {
                        return new ItemFormSelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_form_select is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFORMTEXT: {
                    if ("layout/item_form_text_0".equals(tag)) {
                        return new ItemFormTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_form_text is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMIMAGETHUMBNAIL: {
                    if ("layout/item_image_thumbnail_0".equals(tag)) {
                        return new ItemImageThumbnailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_image_thumbnail is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMIMAGETHUMBNAILCOMMUNITY: {
                    if ("layout/item_image_thumbnail_community_0".equals(tag)) {
                        return new ItemImageThumbnailCommunityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_image_thumbnail_community is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPROGRAMOVERVIEW: {
                    if ("layout/item_program_overview_0".equals(tag)) {
                        return new ItemProgramOverviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_program_overview is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPROGRAMPOST: {
                    if ("layout/item_program_post_0".equals(tag)) {
                        return new ItemProgramPostBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_program_post is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWALKONSNACKBAR: {
                    if ("layout/layout_walkon_snack_bar_0".equals(tag)) {
                        return new LayoutWalkonSnackBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_walkon_snack_bar is invalid. Received: " + tag);
                }
                case  LAYOUT_PROGRAMLAYOUTNOTICEDETAIL: {
                    if ("layout/program_layout_notice_detail_0".equals(tag)) {
                        return new ProgramLayoutNoticeDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for program_layout_notice_detail is invalid. Received: " + tag);
                }
                // This is the last case, local number 40. A local number with no case here would
                // leave the switch and reach the null return below.
                case  LAYOUT_WALKONWIDGETTOASTPROGRAM: {
                    if ("layout/walkon_widget_toast_program_0".equals(tag)) {
                        return new WalkonWidgetToastProgramBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for walkon_widget_toast_program is invalid. Received: " + tag);
                }
            }
        }
        // Local numbers 1 to 40 each have a case that returns or throws, so this line is reached
        // only when the lookup gave 0. The null tells the caller that this class has no binding
        // for that layout.
        return null;
    }

    /**
     * Turns a root view tag back into a layout resource id, the inverse of the tag checks above.
     * For example, "layout/item_form_card_0" yields R.layout.item_form_card, which
     * INTERNAL_LAYOUT_ID_LOOKUP would then map to 31. Null and unknown tags both give 0, the value
     * Android uses for no resource.
     */
    @Override
    public int getLayoutId(String tag) {
        // HashMap.get would also answer null for a null key here, since none is stored, so this
        // early return gives the same 0 without doing the lookup.
        if (tag == null) {
            return 0;
        }
        // The first use of InnerLayoutIdLookup triggers its static initializer, so the tag table
        // is built on the first call here rather than when this class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxing a missing entry would throw NullPointerException, so the null test has to come
        // before the conversion to int.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Variant for a binding that spans several root views, judged by the tag of views[0]. None of
     * the 40 layouts has a case in this method. For a known layout it only insists that the first
     * view carries a tag, and in every other case it returns null, as it does for an unknown
     * layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return null before views[0] is touched, because indexing either one
        // would throw.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same local-number test as the single-view method: 0 means the layout is not listed, and
        // the tag is never read.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked; the other views in the array are not examined.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Turns a binding variable id into its name through InnerBrLookup. Ids 0 to 33 are present, so
     * 9 gives "clickListener" and 33 gives "viewModel". SparseArray.get returns null for any other
     * id, including negatives and 34, and that null is passed straight back.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Reading InnerBrLookup.sKeys initializes that class on the first call, so the name table
        // is built lazily and only once.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Holds the binding variable names by numeric id. Id 0 is reserved for "_all", which stands
     * for every variable rather than a single one. The other 33 names are in alphabetical order,
     * with ids assigned in that order from 1.
     */
    public static class InnerBrLookup {
        /**
         * The capacity of 34 matches the 34 puts below, which cover ids 0 through 33 with no gaps.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(34);

        static {
            // Each id is put once. A second put for the same id would replace the earlier name,
            // since SparseArray keeps one value per key.
            sKeys.put(0, "_all");
            sKeys.put(1, "activity");
            sKeys.put(2, "address");
            sKeys.put(3, "boardItem");
            sKeys.put(4, "card1");
            sKeys.put(5, "card2");
            sKeys.put(6, "card3");
            sKeys.put(7, "card4");
            sKeys.put(8, "checked");
            sKeys.put(9, "clickListener");
            sKeys.put(10, "count");
            sKeys.put(11, "countLike");
            sKeys.put(12, "countReply");
            sKeys.put(13, "extraAddress");
            sKeys.put(14, "filterItem");
            sKeys.put(15, "formFragment");
            sKeys.put(16, "formItem");
            sKeys.put(17, "fragment");
            sKeys.put(18, "hasLiked");
            sKeys.put(19, "imageItem");
            sKeys.put(20, "interestsItem");
            sKeys.put(21, "locationItem");
            sKeys.put(22, "noticeItem");
            sKeys.put(23, "overviewItem");
            sKeys.put(24, "postalCode");
            sKeys.put(25, "selected");
            sKeys.put(26, "selectedIndex");
            sKeys.put(27, "selectionManager");
            sKeys.put(28, "showAlert");
            sKeys.put(29, "showFullPost");
            sKeys.put(30, "spinnerSelected");
            sKeys.put(31, "tagItem");
            sKeys.put(32, "value");
            sKeys.put(33, "viewModel");
        }
    }

    /**
     * Keys are the exact tag strings that getDataBinder accepts, one per layout, and values are
     * the R.layout ids that INTERNAL_LAYOUT_ID_LOOKUP holds, so each tag found here leads to a
     * case in the switch. String keys are why this table is a HashMap rather than a sparse array.
     */
    public static class InnerLayoutIdLookup {
        /**
         * Filled with 40 entries, one per local layout number. A duplicate key would silently keep
         * only the last put.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(40);

        static {
            // The "_0" suffix is part of the key. A tag without it, such as
            // "layout/activity_challenge_notice_detail", is not found, and getLayoutId gives 0.
            sKeys.put("layout/activity_challenge_notice_detail_0", com.melranor.walkon.R.layout.activity_challenge_notice_detail);
            sKeys.put("layout/activity_challenge_photo_0", com.melranor.walkon.R.layout.activity_challenge_photo);
            sKeys.put("layout/activity_community_0", com.melranor.walkon.R.layout.activity_community);
            sKeys.put("layout/activity_community_write_0", com.melranor.walkon.R.layout.activity_community_write);
            sKeys.put("layout/activity_my_account_0", com.melranor.walkon.R.layout.activity_my_account);
            sKeys.put("layout/activity_my_interests_0", com.melranor.walkon.R.layout.activity_my_interests);
            sKeys.put("layout/activity_program_post_0", com.melranor.walkon.R.layout.activity_program_post);
            sKeys.put("layout/activity_program_post_write_0", com.melranor.walkon.R.layout.activity_program_post_write);
            sKeys.put("layout/activity_program_write_0", com.melranor.walkon.R.layout.activity_program_write);
            sKeys.put("layout/activity_select_images_0", com.melranor.walkon.R.layout.activity_select_images);
            sKeys.put("layout/challenge_board_fragment_0", com.melranor.walkon.R.layout.challenge_board_fragment);
            sKeys.put("layout/challenge_filter_item_0", com.melranor.walkon.R.layout.challenge_filter_item);
            sKeys.put("layout/challenge_item_board_post_combined_0", com.melranor.walkon.R.layout.challenge_item_board_post_combined);
            sKeys.put("layout/com_new_item_location_info_0", com.melranor.walkon.R.layout.com_new_item_location_info);
            sKeys.put("layout/com_new_item_notice_content_image_0", com.melranor.walkon.R.layout.com_new_item_notice_content_image);
            sKeys.put("layout/com_new_item_notice_content_text_0", com.melranor.walkon.R.layout.com_new_item_notice_content_text);
            sKeys.put("layout/com_new_item_notice_replies_count_0", com.melranor.walkon.R.layout.com_new_item_notice_replies_count);
            sKeys.put("layout/com_new_item_notice_title_0", com.melranor.walkon.R.layout.com_new_item_notice_title);
            sKeys.put("layout/com_new_item_post_theme_0", com.melranor.walkon.R.layout.com_new_item_post_theme);
            sKeys.put("layout/com_new_item_reply_0", com.melranor.walkon.R.layout.com_new_item_reply);
            sKeys.put("layout/com_new_layout_notice_detail_0", com.melranor.walkon.R.layout.com_new_layout_notice_detail);
            sKeys.put("layout/fragment_captured_image_0", com.melranor.walkon.R.layout.fragment_captured_image);
            sKeys.put("layout/fragment_captured_image_from_galley_0", com.melranor.walkon.R.layout.fragment_captured_image_from_galley);
            sKeys.put("layout/fragment_post_0", com.melranor.walkon.R.layout.fragment_post);
            sKeys.put("layout/fragment_post_from_galley_0", com.melranor.walkon.R.layout.fragment_post_from_galley);
            sKeys.put("layout/fragment_program_board_0", com.melranor.walkon.R.layout.fragment_program_board);
            sKeys.put("layout/fragment_program_captured_image_0", com.melranor.walkon.R.layout.fragment_program_captured_image);
            sKeys.put("layout/fragment_program_post_0", com.melranor.walkon.R.layout.fragment_program_post);
            sKeys.put("layout/interests_item_0", com.melranor.walkon.R.layout.interests_item);
            sKeys.put("layout/item_form_address_0", com.melranor.walkon.R.layout.item_form_address);
            sKeys.put("layout/item_form_card_0", com.melranor.walkon.R.layout.item_form_card);
            sKeys.put("layout/item_form_select_0", com.melranor.walkon.R.layout.item_form_select);
            sKeys.put("layout/item_form_text_0", com.melranor.walkon.R.layout.item_form_text);
            sKeys.put("layout/item_image_thumbnail_0", com.melranor.walkon.R.layout.item_image_thumbnail);
            sKeys.put("layout/item_image_thumbnail_community_0", com.melranor.walkon.R.layout.item_image_thumbnail_community);
            sKeys.put("layout/item_program_overview_0", com.melranor.walkon.R.layout.item_program_overview);
            sKeys.put("layout/item_program_post_0", com.melranor.walkon.R.layout.item_program_post);
            sKeys.put("layout/layout_walkon_snack_bar_0", com.melranor.walkon.R.layout.layout_walkon_snack_bar);
            sKeys.put("layout/program_layout_notice_detail_0", com.melranor.walkon.R.layout.program_layout_notice_detail);
            // This is the last of the 40 entries. Its tag matches the final switch case, and its
            // resource id is the one the layout table maps to 40.
            sKeys.put("layout/walkon_widget_toast_program_0", com.melranor.walkon.R.layout.walkon_widget_toast_program);
        }
    }
}
