/*
 * Enumerates four question kinds: THERMO, FACE, PERIOD_SKIP and SINGLE_CHOICE.
 */
package com.melranor.walkon.v2.servey.asan;

public enum SurveyQuestionType {
    THERMO, FACE, PERIOD_SKIP, SINGLE_CHOICE
}
