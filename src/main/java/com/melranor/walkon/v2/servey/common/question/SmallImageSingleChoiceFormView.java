/*
 * Renders a single-choice question whose options are images. bindData inflates one row per media
 * id in imageAnswers, loads each image from its file URL with Glide, and restores any stored
 * choice. The choice is kept as the option's index, both in mValue and as a decimal string in the
 * form's userAnswer. A shared click listener on every image and radio button keeps only one button
 * checked. Subclasses change only the row layout, through getImageLayout.
 */
package com.melranor.walkon.v2.servey.common.question;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.constants.WalkOnNet;
import com.melranor.walkon.v2.utils.GlideApp;

import java.util.ArrayList;

public class SmallImageSingleChoiceFormView extends FrameLayout {

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.mRg)
    ViewGroup mRg;
    private LayoutInflater mLayoutInflater;
    private WalkOnNet.Response.Parser.SurveyForms.SurveyForm mSurveyForm;
    /**
     * A value of -1 means no option is selected. getAnswer returns this value boxed as an Integer.
     */
    private int mValue = -1;
    private ArrayList<RadioButton> mRadioButtonList = new ArrayList<>();

    public SmallImageSingleChoiceFormView(Context context) {
        this(context, null);
    }

    public SmallImageSingleChoiceFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallImageSingleChoiceFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        View v = mLayoutInflater.inflate(R.layout.item_survey_image_choice, this, false);
        addView(v);
        ButterKnife.bind(this, v);

    }

    public void bindData(WalkOnNet.Response.Parser.SurveyForms.SurveyForm surveyForm) {
        mSurveyForm = surveyForm;
        mTitleTv.setText(mSurveyForm.question);

        // When the view is rebound, the old rows, buttons and selection are dropped first.
        // Otherwise the list positions would not line up with the new options.
        mRg.removeAllViews();
        mRadioButtonList.clear();
        mValue = -1;

        for (int i = 0; i < mSurveyForm.imageAnswers.size(); i++) {
            final String mediaId = mSurveyForm.imageAnswers.get(i);
            View v = mLayoutInflater.inflate(getImageLayout(), null);
            ImageView iv = v.findViewById(R.id.image);
            final String url = WalkOnNet.fileUrl(mediaId);
            GlideApp.with(getContext()).load(url).into(iv);
            // The option index is tagged on both the image and the button, so a tap on either one
            // selects the same option.
            iv.setTag(R.id.TAG_ONLINE_ID, i);
            iv.setOnClickListener(mOnClickListener);
            RadioButton rb = v.findViewById(R.id.radiobutton);
            rb.setTag(R.id.TAG_ONLINE_ID, i);
            rb.setChecked(false);
            rb.setOnClickListener(mOnClickListener);
            mRadioButtonList.add(rb);
            mRg.addView(v);
        }

        if (!TextUtils.isEmpty(mSurveyForm.userAnswer)) {
            // userAnswer holds the index the click listener wrote, so "2" checks the third button.
            int id = Integer.parseInt(mSurveyForm.userAnswer);
            mRadioButtonList.get(id).setChecked(true);
            mValue = id;
        }
    }

    View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            for (RadioButton rb : mRadioButtonList) {
                rb.setChecked(false);
            }
            int id = (int) v.getTag(R.id.TAG_ONLINE_ID);
            mRadioButtonList.get(id).setChecked(true);

            mValue = id;
            mSurveyForm.userAnswer = String.valueOf(mValue);
        }
    };

    public Object getAnswer() {
        return mValue;
    }

    public int getImageLayout() {
        return R.layout.item_survey_image_choice_small_radiobutton;
    }
}
