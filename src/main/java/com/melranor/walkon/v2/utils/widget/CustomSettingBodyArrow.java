/*
 * Settings row that inflates a fixed layout into itself and shows one line of body text, taken
 * from the styled XML attributes or set later through setBodyText.
 */
package com.melranor.walkon.v2.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melranor.walkon.R;

public class CustomSettingBodyArrow extends RelativeLayout {

	Context mContext;
	LayoutInflater mInflater = null;
	
	TextView mTextView;
	
	public CustomSettingBodyArrow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		initViews(attrs);
	}
	
	public CustomSettingBodyArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		initViews(attrs);
	}
	
	public CustomSettingBodyArrow(Context context) {
		super(context);
		mContext = context;
		
		initViews(null);
	}
	
	/**
	 * Runs from every constructor after mContext is set. With null attrs, the text from the layout
	 * is left as it is.
	 */
	public void initViews(AttributeSet attrs) {
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mInflater.inflate(R.layout.walkon_widget_setting_body_row, this, true);
		
		mTextView = findViewById(R.id.bodyTv);
		
		if(attrs != null) {
			TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CustomSettingWidget);
			
			// Index 0 of the CustomSettingWidget styleable holds the body text. The string is read
			// before recycle frees the TypedArray.
			String txt = ta.getString(0);
			ta.recycle();
			
			mTextView.setText(txt);
		}
	}
	
	public void setBodyText(String txt) {
		mTextView.setText(txt);
	}
}
