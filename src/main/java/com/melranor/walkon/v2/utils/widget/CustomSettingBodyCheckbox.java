/*
 * Settings row with body text and a checkbox image whose checked state is held in mIsChecked
 * rather than in a checkbox view. setChecked and toggle both update the flag and then switch
 * between two fixed image resources, so the image matches the flag after either call. isChecked
 * reads the flag back.
 */
package com.melranor.walkon.v2.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melranor.walkon.R;

public class CustomSettingBodyCheckbox extends RelativeLayout {

    Context mContext;
    LayoutInflater mInflater = null;

    TextView mTextView;
    ImageView mCheckBox;
    View mDivider;

    /**
     * Starts false. Until setChecked or toggle is called, the image shown is whatever the layout
     * defines.
     */
    boolean mIsChecked;

    public CustomSettingBodyCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        initViews(attrs);
    }

    public CustomSettingBodyCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        initViews(attrs);
    }

    public CustomSettingBodyCheckbox(Context context) {
        super(context);
        this.mContext = context;

        initViews(null);
    }

    public void initViews(AttributeSet attrs) {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInflater.inflate(R.layout.walkon_widget_setting_body_checkbox, this, true);
        mTextView = findViewById(R.id.bodyTv);
        mCheckBox = findViewById(R.id.checkbox);
        mDivider = findViewById(R.id.divider);

        if (attrs != null) {
            TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CustomSettingWidget);

            // Body text comes from index 0 of the CustomSettingWidget styleable. Null attrs keep
            // the layout's text.
            String txt = ta.getString(0);

            mTextView.setText(txt);
            ta.recycle();
        }
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * The size is taken in scaled pixels, so the user's font scale applies to it.
     */
    public void setBodyTextSize(int size) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setChecked(boolean value) {
        mIsChecked = value;
        if (mIsChecked) {
            mCheckBox.setImageResource(2131230844);
        } else {
            mCheckBox.setImageResource(2131230843);
        }
    }

    /**
     * Flips the flag and returns the new state. For example, false becomes true, the checked image
     * is shown and true is returned.
     */
    public boolean toggle() {
        mIsChecked = !mIsChecked;

        if (mIsChecked) {
            mCheckBox.setImageResource(2131230844);
        } else {
            mCheckBox.setImageResource(2131230843);
        }

        return mIsChecked;
    }

}
