/*
 * Thermometer-style rating control: a RatingBar plus two extra images, tinted one color while the
 * rating is at or below the middle step and the other color above it. setThermoLvl sets the number
 * of steps and centers the rating. setIsFlipped swaps which color belongs to which side. The
 * RatingBar's change callback recolors only when the rating crosses the middle, and reports to the
 * registered listener the integer rating and the new color, or -1 when the color did not change.
 */
package com.melranor.walkon.v2.utils.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.walkon.R;

public class ThermoRatingBar extends FrameLayout {

    @BindView(R.id.thermo_content_extra_1)
    ImageView mThermoContentExtra1;
    @BindView(R.id.thermo_content_extra_2)
    ImageView mThermoContentExtra2;
    @BindView(R.id.thermo_content)
    RatingBar mThermoContent;
    @BindView(R.id.tv_rating_indicator_max_step)
    TextView mMaxStepRatingIndicatorTv;

    private int mBlueColor;
    private int mRedColor;
    /**
     * Middle step, computed as (lvl - 1) / 2 in setThermoLvl. Ratings above it count as the upper
     * half.
     */
    private int mHalfStars;
    /**
     * True while the upper-half colors are applied, so the callback recolors only when the rating
     * crosses the middle.
     */
    boolean mIsEgHalf;

    private LayerDrawable mLayerDrawable;

    private RatingBarListener mThermoRatingBarChangeLister;

    private boolean mIsFlipped;

    public ThermoRatingBar(Context context) {
        this(context, null);
    }

    public ThermoRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThermoRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("InflateParams")
    private void init(Context context) {
        // The layout is inflated without attaching, bound so the annotated fields are filled, and
        // then added. Binding must come before any use of those fields below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_ratingbar_thermo, this, false);
        ButterKnife.bind(this, contentView);
        addView(contentView);
        mBlueColor = context.getResources().getColor(R.color.walkon_thermo_blue);
        mRedColor = context.getResources().getColor(R.color.walkon_thermo_red);

        mThermoContent.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                int colorMain = mIsFlipped ? mRedColor : mBlueColor;
                int colorMasked = mIsFlipped ? mBlueColor : mRedColor;
                // Example with mHalfStars 3, not flipped: moving from 2 to 4 tints blue and
                // reports blue, 4 to 5 reports -1, and 5 to 3 tints red and reports red.
                if (rating > mHalfStars && !mIsEgHalf) {
                    mThermoContentExtra1.getDrawable().setColorFilter(colorMain, PorterDuff.Mode.SRC_ATOP);
                    mThermoContentExtra2.getDrawable().setColorFilter(colorMain, PorterDuff.Mode.SRC_ATOP);
                    mLayerDrawable.getDrawable(2).setColorFilter(colorMain, PorterDuff.Mode.SRC_ATOP);
                    mIsEgHalf = true;
                } else if (rating <= mHalfStars && mIsEgHalf) {
                    mThermoContentExtra1.getDrawable().setColorFilter(colorMasked, PorterDuff.Mode.SRC_ATOP);
                    mThermoContentExtra2.getDrawable().setColorFilter(colorMasked, PorterDuff.Mode.SRC_ATOP);
                    mLayerDrawable.getDrawable(2).setColorFilter(colorMasked, PorterDuff.Mode.SRC_ATOP);
                    mIsEgHalf = false;
                    colorMain = colorMasked;
                } else {
                    colorMain = -1;
                }

                if (mThermoRatingBarChangeLister != null) {
                    // The cast truncates, so a rating of 2.5 is reported as 2.
                    mThermoRatingBarChangeLister.handleRatingChange((int) rating, colorMain);
                }
            }
        });
        // Read after the listener is registered, which works because the callback uses it only
        // when a rating changes later. Layer 2 is tinted together with the extra images.
        mLayerDrawable = (LayerDrawable) mThermoContent.getProgressDrawable();
    }

    public RatingBar getThermoContent() {
        return mThermoContent;
    }

    public void setIsFlipped(boolean isFlipped) {
        mIsFlipped = isFlipped;

        // Applies the at-or-below-middle color for the new orientation (red when not flipped, blue
        // when flipped) and leaves mIsEgHalf unchanged.
        int color = isFlipped ? mBlueColor : mRedColor;
        mThermoContentExtra1.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mThermoContentExtra2.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mLayerDrawable.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public int setRating(int value) {
        // -1 means no value: the rating goes to the middle step and that step is returned, e.g. 3
        // for a level of 7.
        if (value != -1) {
            mThermoContent.setRating(value);
        } else {
            mThermoContent.setRating(mHalfStars);
            value = mHalfStars;
        }

        return value;
    }

    public void setThermoLvl(int lvl) {
        mIsEgHalf = false;
        // Max and star count are both lvl - 1. For example, lvl 7 gives 6 stars and a middle of 3,
        // and lvl 6 gives 5 stars and a middle of 2.
        mThermoContent.setMax(lvl - 1);
        mThermoContent.setNumStars(lvl - 1);
        mHalfStars = (lvl - 1) / 2;

        Context context = getContext();
        mMaxStepRatingIndicatorTv.setText(context.getString(R.string.rb_lvl, lvl));
        mThermoContent.setRating(mHalfStars);
    }

    public interface RatingBarListener {
        void handleRatingChange(int value, int color);
    }

    public void setThermoRatingBarChangeLister(RatingBarListener thermoRatingBarChangeLister) {
        this.mThermoRatingBarChangeLister = thermoRatingBarChangeLister;
    }
}
