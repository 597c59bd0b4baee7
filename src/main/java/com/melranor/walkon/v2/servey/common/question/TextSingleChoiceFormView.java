/*
 * Renders a single-choice question with text options as radio buttons inside a RadioGroup, which
 * keeps only one of them checked. bindData rebuilds the buttons from textAnswers and re-checks any
 * stored choice. The group's change listener, set once in init, is the only place that records a
 * choice. It stores the child index in mValue and writes it as a decimal string into the form's
 * userAnswer.
 */
package com.melranor.walkon.v2.servey.common.question;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.constants.WalkOnNet;

public class TextSingleChoiceFormView extends FrameLayout {

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.mRg)
    RadioGroup mRg;
    private LayoutInflater mLayoutInflater;
    private WalkOnNet.Response.Parser.SurveyForms.SurveyForm mSurveyForm;
    private int mValue = -1;

    public TextSingleChoiceFormView(Context context) {
        this(context, null);
    }

    public TextSingleChoiceFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSingleChoiceFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        View v = mLayoutInflater.inflate(R.layout.item_survey_text_choice, this, false);
        addView(v);
        ButterKnife.bind(this, v);

        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is a view id, so it is mapped back to the button's position among the
                // group's children. If no child matches, indexOfChild gives -1.
                View radioButton = group.findViewById(checkedId);
                int index = group.indexOfChild(radioButton);

                mValue = index;

                mSurveyForm.userAnswer = String.valueOf(mValue);
            }
        });
    }

    public void bindData(WalkOnNet.Response.Parser.SurveyForms.SurveyForm surveyForm) {
        mSurveyForm = surveyForm;
        mTitleTv.setText(mSurveyForm.question);

        mRg.removeAllViews();
        // mValue is reset before the rebuild. It only gets a new value if a stored answer
        // re-checks a button below.
        mValue = -1;

        for (int i = 0; i < mSurveyForm.textAnswers.size(); i++) {
            String answer = mSurveyForm.textAnswers.get(i);
            RadioButton v = new RadioButton(getContext());
            v.setText(answer);
            v.setChecked(false);
            mRg.addView(v);
        }

        if (!TextUtils.isEmpty(mSurveyForm.userAnswer)) {
            int id = Integer.parseInt(mSurveyForm.userAnswer);
            // Checking this button fires the group listener, which sets mValue and rewrites
            // userAnswer with the same index. For example, "1" selects the second option and
            // mValue becomes 1.
            RadioButton bt = (RadioButton) mRg.getChildAt(id);
            bt.setChecked(true);
        }
    }

    public Object getAnswer() {
        return mValue;
    }
}
