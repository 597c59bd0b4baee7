/*
 * Turns the free-text questionnaire field into a numeric one that accepts a decimal point and
 * offers a Done action. Text watching and answer storage are inherited from QuestionnaireFormView.
 */
package com.melranor.walkon.v2.servey.common.question;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

public class NumberQuestionnaireFormView extends QuestionnaireFormView {

    /**
     * The parent's init calls this during construction, after the views are bound, so mInputAnswer
     * is already set here.
     */
    @Override
    public void setImeOptions() {
        mInputAnswer.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mInputAnswer.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public NumberQuestionnaireFormView(Context context) {
        super(context);
    }

    public NumberQuestionnaireFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberQuestionnaireFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
