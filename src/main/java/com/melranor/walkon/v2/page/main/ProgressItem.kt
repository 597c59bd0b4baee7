package com.melranor.walkon.v2.page.main

/**
 * This class hold the data of a single item in ProgressBar.
 * 프로그래스바의 데이터를 저장하는 클래스
 */
class ProgressItem {

    /** 진행 바에서 이 항목이 차지하는 비율 저장 **/
    var progressItemPercentage = 0f

    /** 진행 바의 색깔 **/
    var color = 0
}
