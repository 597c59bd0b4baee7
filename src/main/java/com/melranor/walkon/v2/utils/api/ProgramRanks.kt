package com.melranor.walkon.v2.utils.api

/**********************************
[점수판] 랭킹 페이지 (100명 단위)
**********************************/
data class ProgramRanks(
    val ranks: List<ScoreRank>,
    val myRank: ScoreRank,
    val hasNext: Boolean
)
