/*
 * Renders one free-text survey question as a title and an input field whose text is mirrored into
 * the bound SurveyForm's userAnswer. The constructors inflate the layout, bind the views, apply
 * the overridable IME setup and attach a TextWatcher. bindData must run before the user types,
 * because the watcher writes into the form that bindData stores. getAnswer returns mValue, which
 * holds the last text the watcher saw or the stored answer restored by bindData.
 */
package com.melranor.walkon.v2.servey.common.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.constants.WalkOnNet;

public class QuestionnaireFormView extends FrameLayout {
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.mInputAnswer)
    EditText mInputAnswer;
    private WalkOnNet.Response.Parser.SurveyForms.SurveyForm mSurveyForm;
    private String mValue = null;


    public QuestionnaireFormView(Context context) {
        this(context, null);
    }

    public QuestionnaireFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionnaireFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View v = mLayoutInflater.inflate(R.layout.item_survey_questionnaire, this, false);
        addView(v);
        ButterKnife.bind(this, v);

        // This runs after ButterKnife.bind, so subclasses that override it find mInputAnswer
        // already set.
        setImeOptions();

        mInputAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit lands here, including the setText calls in bindData. Each one copies the
            // full text into both mValue and the form's userAnswer.
            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                mValue = value;

                mSurveyForm.userAnswer = String.valueOf(mValue);
            }
        });
    }

    public void bindData(WalkOnNet.Response.Parser.SurveyForms.SurveyForm surveyForm) {
        mSurveyForm = surveyForm;
        mTitleTv.setText(mSurveyForm.question);

        if (!TextUtils.isEmpty(mSurveyForm.userAnswer)) {
            mInputAnswer.setText(mSurveyForm.userAnswer);
        } else {
            // setText("") fires the watcher, which would overwrite userAnswer with an empty
            // string. Saving the answer first and restoring it afterwards keeps a null answer
            // null, and mValue then matches it.
            String answer = mSurveyForm.userAnswer;
            mInputAnswer.setText("");
            mSurveyForm.userAnswer = answer;
            mValue = answer;
        }
    }

    public Object getAnswer() {
        return mValue;
    }

    public void setImeOptions() {
        mInputAnswer.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
}
