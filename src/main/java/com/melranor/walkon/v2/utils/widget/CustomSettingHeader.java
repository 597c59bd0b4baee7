/*
 * Section header for a settings screen: it inflates its own layout into this view and sets the
 * header text from the styled XML attributes at construction, with no setter afterwards.
 */
package com.melranor.walkon.v2.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melranor.walkon.R;

public class CustomSettingHeader extends RelativeLayout {

	Context mContext;
	LayoutInflater mInflater = null;
	
	TextView mTextView;
	
	public CustomSettingHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		initViews(attrs);
	}
	
	public CustomSettingHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		initViews(attrs);
	}
	
	public CustomSettingHeader(Context context) {
		super(context);
		mContext = context;
		
		initViews(null);
	}
	
	/**
	 * Called by each constructor once mContext is assigned. Null attrs keep the layout's text.
	 */
	public void initViews(AttributeSet attrs) {
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mInflater.inflate(R.layout.walkon_widget_setting_header, this, true);
		mTextView = findViewById(R.id.headerTv);
		
		if(attrs != null) {
			TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CustomSettingWidget);
			
			// Headers read index 1 of the shared CustomSettingWidget styleable, while body rows
			// read index 0.
			String txt = ta.getString(1);
			ta.recycle();
			
			mTextView.setText(txt);
		}
	}
}
