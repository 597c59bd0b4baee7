/*
 * Shows the same image single-choice question as SmallImageSingleChoiceFormView. Only the row
 * layout that the parent's bindData inflates for each image option changes. All binding, selection
 * and answer logic is inherited.
 */
package com.melranor.walkon.v2.servey.common.question;

import android.content.Context;
import android.util.AttributeSet;

import com.melranor.walkon.R;

public class LargeImageSingleChoiceFormView extends SmallImageSingleChoiceFormView {

    @Override
    public int getImageLayout() {
        return R.layout.item_survey_image_choice_large_radiobutton;
    }

    public LargeImageSingleChoiceFormView(Context context) {
        super(context);
    }

    public LargeImageSingleChoiceFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeImageSingleChoiceFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
