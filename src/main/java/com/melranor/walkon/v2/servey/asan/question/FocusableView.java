package com.melranor.walkon.v2.servey.asan.question;

/**
 * 설문에서 보여질 view 들이 갖게 되는 focus 와 관련 된 method 를 모아둠
 */
public interface FocusableView {

    /**
     * Implementations in this package hide their focus indicator here and show it again in
     * releaseFocus.
     */
    void getFocus();

    void releaseFocus();
}
