/*
 * Binds the views of the walkon_activity_shipping_info layout to typed final fields, so callers
 * can reach each view directly instead of looking it up by id. Callers get an instance from one of
 * the inflate methods, which inflate the layout and pass its root to bind, or they call bind on a
 * root that was inflated elsewhere. bind looks up each required child id in a fixed order and
 * either builds the instance through the private constructor or throws, naming the first id it
 * failed to find. Once built, the instance only holds references, and getRoot hands back the top
 * ConstraintLayout for display.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.naver.maps.map.MapView;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Instances come only from bind, so any binding that exists has found every one of its views. The
 * constructor is private, and bind either returns a fully populated binding or throws.
 */
public final class WalkonActivityShippingInfoBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy. bind casts the view it is given to ConstraintLayout before
   * storing it here, so a layout whose root is any other type fails with a ClassCastException at
   * that cast, not with the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor, so a binding keeps pointing
   * at the views it was bound to. Code that re-inflates the layout needs a new binding, because
   * this one still refers to the views of the earlier inflation.
   */
  @NonNull
  public final TextView address;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView barcodeImage;

  @NonNull
  public final TextView barcodeNum;

  @NonNull
  public final LinearLayout barcodeView;

  @NonNull
  public final Button btnAttend;

  @NonNull
  public final ConstraintLayout btnAttendLayout;

  @NonNull
  public final ConstraintLayout challengeLayout;

  @NonNull
  public final TextView challengeName;

  @NonNull
  public final TextView challengeText;

  @NonNull
  public final TextView copy;

  @NonNull
  public final TextView couponGuide;

  @NonNull
  public final ImageView couponImage;

  @NonNull
  public final TextView couponNum;

  @NonNull
  public final LinearLayout couponView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ConstraintLayout dateLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView imgAddress;

  @NonNull
  public final ImageView imgPhone;

  @NonNull
  public final ImageView imgUrl;

  /**
   * One of two MapView fields. map comes from R.id.map and storeMap from R.id.store_map, so each
   * field refers to its own view, and code driving one map does not touch the other.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final CardView mapLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView rewardName;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView storeAddress;

  @NonNull
  public final ConstraintLayout storeAddressLayout;

  @NonNull
  public final TextView storeBottom;

  @NonNull
  public final LinearLayout storeCateLayout;

  @NonNull
  public final TextView storeCategory;

  @NonNull
  public final TextView storeDescription;

  @NonNull
  public final TextView storeHeader;

  @NonNull
  public final ConstraintLayout storeHeaderLayout;

  @NonNull
  public final ImageView storeImage;

  @NonNull
  public final LinearLayout storeLayout;

  @NonNull
  public final MapView storeMap;

  @NonNull
  public final CardView storeMapLayout;

  @NonNull
  public final ConstraintLayout storeMapset;

  @NonNull
  public final LinearLayout storeMid;

  @NonNull
  public final TextView storePhone;

  @NonNull
  public final ConstraintLayout storePhoneLayout;

  /**
   * Paging container taken from R.id.storeSubPager. Like every field here, it is only looked up.
   * The binding sets no adapter, so the pager shows nothing until other code gives it one.
   */
  @NonNull
  public final ViewPager2 storeSubPager;

  @NonNull
  public final TextView storeTitle;

  @NonNull
  public final LinearLayout storeTitleLayout;

  @NonNull
  public final ImageView storeTransparentImage;

  @NonNull
  public final TextView storeUrl;

  @NonNull
  public final ConstraintLayout storeUrlLayout;

  @NonNull
  public final ConstraintLayout storetextLayout;

  @NonNull
  public final ConstraintLayout subImagePageLayout;

  @NonNull
  public final ImageView transparentImage;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final ConstraintLayout viewMaps;

  /**
   * Spinner type from the circularprogressbar library, found under R.id.walkonProgressbar. The
   * binding only looks it up; showing or hiding it is up to the code that holds this binding.
   */
  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityShippingInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView address, @NonNull AppBarLayout appbar, @NonNull ImageView barcodeImage,
      @NonNull TextView barcodeNum, @NonNull LinearLayout barcodeView, @NonNull Button btnAttend,
      @NonNull ConstraintLayout btnAttendLayout, @NonNull ConstraintLayout challengeLayout,
      @NonNull TextView challengeName, @NonNull TextView challengeText, @NonNull TextView copy,
      @NonNull TextView couponGuide, @NonNull ImageView couponImage, @NonNull TextView couponNum,
      @NonNull LinearLayout couponView, @NonNull TextView date,
      @NonNull ConstraintLayout dateLayout, @NonNull TextView dateText,
      @NonNull ImageView imgAddress, @NonNull ImageView imgPhone, @NonNull ImageView imgUrl,
      @NonNull MapView map, @NonNull CardView mapLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView rewardName, @NonNull NestedScrollView scroll,
      @NonNull TextView storeAddress, @NonNull ConstraintLayout storeAddressLayout,
      @NonNull TextView storeBottom, @NonNull LinearLayout storeCateLayout,
      @NonNull TextView storeCategory, @NonNull TextView storeDescription,
      @NonNull TextView storeHeader, @NonNull ConstraintLayout storeHeaderLayout,
      @NonNull ImageView storeImage, @NonNull LinearLayout storeLayout, @NonNull MapView storeMap,
      @NonNull CardView storeMapLayout, @NonNull ConstraintLayout storeMapset,
      @NonNull LinearLayout storeMid, @NonNull TextView storePhone,
      @NonNull ConstraintLayout storePhoneLayout, @NonNull ViewPager2 storeSubPager,
      @NonNull TextView storeTitle, @NonNull LinearLayout storeTitleLayout,
      @NonNull ImageView storeTransparentImage, @NonNull TextView storeUrl,
      @NonNull ConstraintLayout storeUrlLayout, @NonNull ConstraintLayout storetextLayout,
      @NonNull ConstraintLayout subImagePageLayout, @NonNull ImageView transparentImage,
      @NonNull TextView tvCount, @NonNull ConstraintLayout viewMaps,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.address = address;
    this.appbar = appbar;
    this.barcodeImage = barcodeImage;
    this.barcodeNum = barcodeNum;
    this.barcodeView = barcodeView;
    this.btnAttend = btnAttend;
    this.btnAttendLayout = btnAttendLayout;
    this.challengeLayout = challengeLayout;
    this.challengeName = challengeName;
    this.challengeText = challengeText;
    this.copy = copy;
    this.couponGuide = couponGuide;
    this.couponImage = couponImage;
    this.couponNum = couponNum;
    this.couponView = couponView;
    this.date = date;
    this.dateLayout = dateLayout;
    this.dateText = dateText;
    this.imgAddress = imgAddress;
    this.imgPhone = imgPhone;
    this.imgUrl = imgUrl;
    this.map = map;
    this.mapLayout = mapLayout;
    this.recyclerView = recyclerView;
    this.rewardName = rewardName;
    this.scroll = scroll;
    this.storeAddress = storeAddress;
    this.storeAddressLayout = storeAddressLayout;
    this.storeBottom = storeBottom;
    this.storeCateLayout = storeCateLayout;
    this.storeCategory = storeCategory;
    this.storeDescription = storeDescription;
    this.storeHeader = storeHeader;
    this.storeHeaderLayout = storeHeaderLayout;
    this.storeImage = storeImage;
    this.storeLayout = storeLayout;
    this.storeMap = storeMap;
    this.storeMapLayout = storeMapLayout;
    this.storeMapset = storeMapset;
    this.storeMid = storeMid;
    this.storePhone = storePhone;
    this.storePhoneLayout = storePhoneLayout;
    this.storeSubPager = storeSubPager;
    this.storeTitle = storeTitle;
    this.storeTitleLayout = storeTitleLayout;
    this.storeTransparentImage = storeTransparentImage;
    this.storeUrl = storeUrl;
    this.storeUrlLayout = storeUrlLayout;
    this.storetextLayout = storetextLayout;
    this.subImagePageLayout = subImagePageLayout;
    this.transparentImage = transparentImage;
    this.tvCount = tvCount;
    this.viewMaps = viewMaps;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * Returns the same view that bind received, typed as ConstraintLayout instead of the plain View
   * that ViewBinding declares, so callers can use it as a ConstraintLayout without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and never attaches. With no parent, LayoutInflater has nothing to
   * build layout params from, so the layout_ attributes on the layout's root element are ignored
   * until the caller adds the root to a container of its own.
   */
  @NonNull
  public static WalkonActivityShippingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null: the attach step calls parent.addView
   * directly and would throw a NullPointerException for a null parent. With attachToParent false,
   * parent may be null, and it is used only to build the root's layout params.
   */
  @NonNull
  public static WalkonActivityShippingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false on every call. With false, the inflater returns the layout's
    // own root; with true, it returns parent instead, and bind would then search and cast the
    // wrong view. Passing parent still lets the inflater build layout params that match the
    // parent's type.
    View root = inflater.inflate(R.layout.walkon_activity_shipping_info, parent, false);
    // Attaching is done here, after inflation, so the returned root stays the layout's own root.
    // addView with no index appends the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated root, whether it came from inflate or from another inflater. Each lookup
   * searches the views below rootView. If an id appears more than once in the layout, the first
   * match the search reaches is bound. The search does not descend through the other bound views
   * first, so nesting in the layout has no effect on which view is found.
   */
  @NonNull
  public static WalkonActivityShippingInfoBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id kept for the error below.
    int id;
    // Every lookup assigns id before searching, so when a check breaks out, id still holds the id
    // that failed. Example: if address is found but appbar is not, the break happens at the appbar
    // check with id equal to R.id.appbar, and the lookups from barcode_image onward never run.
    missingId: {
      // The lookup order fixes which id is reported. If several views are missing, only the first
      // one in this sequence, starting with address, appears in the error message, so fixing one
      // missing view can reveal the next.
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.barcode_image;
      ImageView barcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImage == null) {
        break missingId;
      }

      id = R.id.barcode_num;
      TextView barcodeNum = ViewBindings.findChildViewById(rootView, id);
      if (barcodeNum == null) {
        break missingId;
      }

      id = R.id.barcode_view;
      LinearLayout barcodeView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      id = R.id.btn_attend;
      Button btnAttend = ViewBindings.findChildViewById(rootView, id);
      if (btnAttend == null) {
        break missingId;
      }

      id = R.id.btn_attend_layout;
      ConstraintLayout btnAttendLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnAttendLayout == null) {
        break missingId;
      }

      id = R.id.challenge_layout;
      ConstraintLayout challengeLayout = ViewBindings.findChildViewById(rootView, id);
      if (challengeLayout == null) {
        break missingId;
      }

      id = R.id.challenge_name;
      TextView challengeName = ViewBindings.findChildViewById(rootView, id);
      if (challengeName == null) {
        break missingId;
      }

      id = R.id.challenge_text;
      TextView challengeText = ViewBindings.findChildViewById(rootView, id);
      if (challengeText == null) {
        break missingId;
      }

      id = R.id.copy;
      TextView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.coupon_guide;
      TextView couponGuide = ViewBindings.findChildViewById(rootView, id);
      if (couponGuide == null) {
        break missingId;
      }

      id = R.id.coupon_image;
      ImageView couponImage = ViewBindings.findChildViewById(rootView, id);
      if (couponImage == null) {
        break missingId;
      }

      id = R.id.coupon_num;
      TextView couponNum = ViewBindings.findChildViewById(rootView, id);
      if (couponNum == null) {
        break missingId;
      }

      id = R.id.coupon_view;
      LinearLayout couponView = ViewBindings.findChildViewById(rootView, id);
      if (couponView == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_layout;
      ConstraintLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.img_address;
      ImageView imgAddress = ViewBindings.findChildViewById(rootView, id);
      if (imgAddress == null) {
        break missingId;
      }

      id = R.id.img_phone;
      ImageView imgPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgPhone == null) {
        break missingId;
      }

      id = R.id.img_url;
      ImageView imgUrl = ViewBindings.findChildViewById(rootView, id);
      if (imgUrl == null) {
        break missingId;
      }

      // The first of the two map views. It is matched by the id map, while the store map further
      // down uses store_map, so renaming either id in the layout breaks only its own lookup.
      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_layout;
      CardView mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reward_name;
      TextView rewardName = ViewBindings.findChildViewById(rootView, id);
      if (rewardName == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.store_address;
      TextView storeAddress = ViewBindings.findChildViewById(rootView, id);
      if (storeAddress == null) {
        break missingId;
      }

      // Id names must match the layout exactly, including case. This one is storeAddressLayout in
      // camel case, while neighbours such as store_address use underscores, so renaming an id in
      // the layout means changing the matching R.id reference here as well.
      id = R.id.storeAddressLayout;
      ConstraintLayout storeAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeAddressLayout == null) {
        break missingId;
      }

      id = R.id.store_bottom;
      TextView storeBottom = ViewBindings.findChildViewById(rootView, id);
      if (storeBottom == null) {
        break missingId;
      }

      id = R.id.store_cate_layout;
      LinearLayout storeCateLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeCateLayout == null) {
        break missingId;
      }

      id = R.id.store_category;
      TextView storeCategory = ViewBindings.findChildViewById(rootView, id);
      if (storeCategory == null) {
        break missingId;
      }

      id = R.id.store_description;
      TextView storeDescription = ViewBindings.findChildViewById(rootView, id);
      if (storeDescription == null) {
        break missingId;
      }

      id = R.id.store_header;
      TextView storeHeader = ViewBindings.findChildViewById(rootView, id);
      if (storeHeader == null) {
        break missingId;
      }

      id = R.id.store_header_layout;
      ConstraintLayout storeHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderLayout == null) {
        break missingId;
      }

      id = R.id.storeImage;
      ImageView storeImage = ViewBindings.findChildViewById(rootView, id);
      if (storeImage == null) {
        break missingId;
      }

      id = R.id.store_layout;
      LinearLayout storeLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeLayout == null) {
        break missingId;
      }

      id = R.id.store_map;
      MapView storeMap = ViewBindings.findChildViewById(rootView, id);
      if (storeMap == null) {
        break missingId;
      }

      id = R.id.store_map_layout;
      CardView storeMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeMapLayout == null) {
        break missingId;
      }

      id = R.id.storeMapset;
      ConstraintLayout storeMapset = ViewBindings.findChildViewById(rootView, id);
      if (storeMapset == null) {
        break missingId;
      }

      id = R.id.store_mid;
      LinearLayout storeMid = ViewBindings.findChildViewById(rootView, id);
      if (storeMid == null) {
        break missingId;
      }

      id = R.id.store_phone;
      TextView storePhone = ViewBindings.findChildViewById(rootView, id);
      if (storePhone == null) {
        break missingId;
      }

      id = R.id.storePhoneLayout;
      ConstraintLayout storePhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (storePhoneLayout == null) {
        break missingId;
      }

      id = R.id.storeSubPager;
      ViewPager2 storeSubPager = ViewBindings.findChildViewById(rootView, id);
      if (storeSubPager == null) {
        break missingId;
      }

      id = R.id.store_title;
      TextView storeTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeTitle == null) {
        break missingId;
      }

      id = R.id.store_title_layout;
      LinearLayout storeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeTitleLayout == null) {
        break missingId;
      }

      id = R.id.store_transparent_image;
      ImageView storeTransparentImage = ViewBindings.findChildViewById(rootView, id);
      if (storeTransparentImage == null) {
        break missingId;
      }

      id = R.id.store_url;
      TextView storeUrl = ViewBindings.findChildViewById(rootView, id);
      if (storeUrl == null) {
        break missingId;
      }

      id = R.id.storeUrlLayout;
      ConstraintLayout storeUrlLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeUrlLayout == null) {
        break missingId;
      }

      // The id name is storetextLayout, written with a lower-case t. A layout id spelled
      // storeTextLayout would be a different resource, and this lookup would fail at compile time
      // because R.id.storetextLayout would no longer exist.
      id = R.id.storetextLayout;
      ConstraintLayout storetextLayout = ViewBindings.findChildViewById(rootView, id);
      if (storetextLayout == null) {
        break missingId;
      }

      id = R.id.subImagePageLayout;
      ConstraintLayout subImagePageLayout = ViewBindings.findChildViewById(rootView, id);
      if (subImagePageLayout == null) {
        break missingId;
      }

      id = R.id.transparent_image;
      ImageView transparentImage = ViewBindings.findChildViewById(rootView, id);
      if (transparentImage == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.view_maps;
      ConstraintLayout viewMaps = ViewBindings.findChildViewById(rootView, id);
      if (viewMaps == null) {
        break missingId;
      }

      // The last required lookup. Getting past this check means every id above was found, and
      // control reaches the constructor call. No break has happened at that point, so the code
      // after the block is skipped.
      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast narrows the root to ConstraintLayout for the rootView field. It runs only after
      // all lookups have succeeded, so a wrong root type shows up as a ClassCastException here,
      // after the id checks have passed.
      return new WalkonActivityShippingInfoBinding((ConstraintLayout) rootView, address, appbar,
          barcodeImage, barcodeNum, barcodeView, btnAttend, btnAttendLayout, challengeLayout,
          challengeName, challengeText, copy, couponGuide, couponImage, couponNum, couponView,
          date, dateLayout, dateText, imgAddress, imgPhone, imgUrl, map, mapLayout, recyclerView,
          rewardName, scroll, storeAddress, storeAddressLayout, storeBottom, storeCateLayout,
          storeCategory, storeDescription, storeHeader, storeHeaderLayout, storeImage, storeLayout,
          storeMap, storeMapLayout, storeMapset, storeMid, storePhone, storePhoneLayout,
          storeSubPager, storeTitle, storeTitleLayout, storeTransparentImage, storeUrl,
          storeUrlLayout, storetextLayout, subImagePageLayout, transparentImage, tvCount,
          viewMaps, walkonProgressbar);
    }
    // Reached only through a break, with id holding the first id that was not found.
    // getResourceName returns the full name in the package:type/entry form, for example
    // com.melranor.walkon:id/appbar, which points to the exact id that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the full resource name, so a
    // layout lacking a required id fails the whole bind instead of leaving a field unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
