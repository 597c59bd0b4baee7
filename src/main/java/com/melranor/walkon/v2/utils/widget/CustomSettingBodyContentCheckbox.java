/*
 * Settings row with a body line, an optional info line and a checkbox image driven by mIsChecked.
 * Both texts come from the CustomSettingWidget styleable at construction. setChecked updates the
 * flag and switches between two fixed image resources to match it.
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

public class CustomSettingBodyContentCheckbox extends RelativeLayout {

    Context mContext;
    LayoutInflater mInflater = null;

    TextView mTextView;
    TextView mInfoView;
    ImageView mCheckBox;
    View mDivider;

    /**
     * Starts false without touching the image, so the layout's image shows until setChecked runs.
     */
    boolean mIsChecked;

    public CustomSettingBodyContentCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        initViews(attrs);
    }

    public CustomSettingBodyContentCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        initViews(attrs);
    }

    public CustomSettingBodyContentCheckbox(Context context) {
        super(context);
        this.mContext = context;

        initViews(null);
    }

    public void initViews(AttributeSet attrs) {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInflater.inflate(R.layout.walkon_widget_setting_content_checkbox, this, true);
        mTextView = findViewById(R.id.bodyTv);
        mInfoView = findViewById(R.id.contentTv);
        mCheckBox = findViewById(R.id.checkbox);
        mDivider = findViewById(R.id.divider);

        if (attrs != null) {
            TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.CustomSettingWidget);
            String bodyText = a.getString(0);
            // Index 2 holds the info text and index 0 the body text. Both strings are read before
            // recycle frees the array.
            String infoText = a.getString(2);
            a.recycle();
            mTextView.setText(bodyText);

            // A missing or empty info attribute leaves the info view with its layout text rather
            // than clearing it.
            if (infoText != null && !infoText.equals("")) {
                mInfoView.setText(infoText);
            }
        }
    }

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

}
