/*
 * Question kinds for the common survey, each with an int code used both as a form's type code and
 * as the RecyclerView view type. getType maps codes 0 to 4 to the constant with that value; any
 * other code, such as 7 or -1, returns TEXT_SINGLE_CHOICE.
 */
package com.melranor.walkon.v2.servey.common;

public enum CommonSurveyQuestionType {
    TEXT_SINGLE_CHOICE(0),
    NUMBER_QUESTIONNAIRE(1),
    TEXT_QUESTIONNAIRE(2),
    SMALL_IMAGE_SINGLE_CHOICE(3),
    LARGE_IMAGE_SINGLE_CHOICE(4);

    private int value;

    CommonSurveyQuestionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    public static CommonSurveyQuestionType getType(int value) {
        CommonSurveyQuestionType type = TEXT_SINGLE_CHOICE;
        switch (value) {
            case 0:
                type = TEXT_SINGLE_CHOICE;
                break;
            case 1:
                type = NUMBER_QUESTIONNAIRE;
                break;
            case 2:
                type = TEXT_QUESTIONNAIRE;
                break;
            case 3:
                type = SMALL_IMAGE_SINGLE_CHOICE;
                break;
            case 4:
                type = LARGE_IMAGE_SINGLE_CHOICE;
                break;
        }
        return type;
    }
}
