/*
 * A survey question view made of a title, three scale labels and a ThermoRatingBar, with a status
 * text that mirrors the bar's current rating. All constructors lead into init, which inflates the
 * layout into this FrameLayout, binds the fields, wires the bar's listener to the status, and
 * starts the status at "0" in red. setUp then fills in the labels, the colour and the bar
 * settings; bindData restores a saved rating, and getCurrRating reads it back from the status
 * text. Focus only toggles the visibility of the indicator view.
 */
package com.melranor.walkon.v2.servey.asan.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.widget.ThermoRatingBar;

public class ThermoQuestion extends FrameLayout implements FocusableView{

    @BindView(R.id.rating_bar_thermo)
    ThermoRatingBar mRatingBar;

    @BindView(R.id.tv_status_rating_bar)
    TextView mRatingBarStatus;

    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.tv_indicator_rating_bar_low)
    TextView mRatingBarLow;

    @BindView(R.id.tv_indicator_rating_bar_middle)
    TextView mRatingBarMiddle;

    @BindView(R.id.tv_indicator_rating_bar_high)
    TextView mRatingBarHigh;

    @BindView(R.id.mFocusIndicator)
    View mFocusIndicator;

    public ThermoQuestion(Context context) {
        this(context, null);
    }

    public ThermoQuestion(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThermoQuestion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflated with attachToRoot false and then added by hand, so rootView is the layout's own
        // root and can be given to ButterKnife as the search source.
        View rootView = inflater.inflate(R.layout.item_question_thermo, this, false);
        addView(rootView);
        ButterKnife.bind(this, rootView);
        mRatingBarStatus.setTextColor(ctx.getResources().getColor(R.color.walkon_thermo_red));
        mRatingBarStatus.setText(String.valueOf(0));

        ThermoRatingBar.RatingBarListener thermoRatingBarListener = new ThermoRatingBar.RatingBarListener() {
            @Override
            public void handleRatingChange(int rating, int textColor) {
                mRatingBarStatus.setText(String.valueOf(rating));
                // A colour of -1 from the bar keeps the current status colour; any other value
                // replaces it.
                if (textColor != -1){
                    mRatingBarStatus.setTextColor(textColor);
                }
            }
        };
        mRatingBar.setThermoRatingBarChangeLister(thermoRatingBarListener);

        // The indicator swallows touches while the question is not focused
        mFocusIndicator.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * The rating is parsed back from the status text, so it is whatever the listener, bindData or
     * init last wrote; text that is not a whole number makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getCurrRating() {
        return Integer.valueOf(mRatingBarStatus.getText().toString());
    }

    public void setUp(@StringRes int titleRes,
                      @StringRes int indicatorHighRes,
                      @StringRes int indicatorMiddleRes,
                      @StringRes int indicatorLowRes,
                      int thermoLevels,
                      boolean isFlipped) {
        Context ctx = getContext();

        mTitleTv.setText(titleRes);
        mRatingBarHigh.setText(indicatorHighRes);
        mRatingBarMiddle.setText(indicatorMiddleRes);
        mRatingBarLow.setText(indicatorLowRes);

        // Flipped scales show the status in blue and normal ones in red, replacing the red that
        // init set.
        if (isFlipped){
            mRatingBarStatus.setTextColor(ctx.getResources().getColor(R.color.walkon_thermo_blue));
        }else {
            mRatingBarStatus.setTextColor(ctx.getResources().getColor(R.color.walkon_thermo_red));
        }

        mRatingBar.setThermoLvl(thermoLevels);
        mRatingBar.setIsFlipped(isFlipped);
    }

    public void bindData(int rating){
        // The status shows the value that setRating returns, not the requested rating, so
        // getCurrRating reports what the bar accepted.
        final int possibleRating = mRatingBar.setRating(rating);
        mRatingBarStatus.setText(String.valueOf(possibleRating));
    }

    /**
     * Hiding the indicator with GONE stops it from swallowing touches; releaseFocus makes it
     * visible, and so blocking, again.
     */
    @Override
    public void getFocus() {
        mFocusIndicator.setVisibility(GONE);
    }

    @Override
    public void releaseFocus() {
        mFocusIndicator.setVisibility(View.VISIBLE);
    }
}
