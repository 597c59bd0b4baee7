package com.melranor.walkon.v2.page.challenge.local

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.page.challenge.Event
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * ChallengeLocalMapViewModel
 * 지도형 챌린지 화면의 상태, 이벤트, 비즈니스 로직을 관리합니다.
 */
class ChallengeLocalMapViewModel(private val repository: ChallengeRepository) :
    ViewModel() {

    // ───────── 1. Repository 상태 공유 (리포지토리 → 활동) ─────────
    /**
     * Repository의 challenge 상태를 그대로 노출
     */
    val challenge = repository.challenge

    /**
     * Repository의 rewards 상태를 그대로 노출
     * - List 상태 변화를 Adapter에게 전달하기 위해 사용
     */
    val rewards = repository.rewards

    /**
     * 로컬 상점 리스트 상태 관리
     */
    private val storelist: MutableStateFlow<List<WalkOnNet.Response.Store>> =
        MutableStateFlow(emptyList())

    /* ----------------------------------------------------------- *
     *  2. 이벤트 공유
     * ----------------------------------------------------------- */
    // - 이벤트 버스: Toast / Dialog 같은 이벤트를 Activity로 전달
    val eventFlow: SharedFlow<Event> = repository.eventFlow

    // - 포커스된 보상의 index 상태
    var focusedItemIndex: MutableStateFlow<Int> = MutableStateFlow(0)
        /**
         * Only this class can replace the flow. Callers can still write its value.
         */
        private set

    // - 포커스된 보상 아이템 상태
    private var focusedItem =
        mutableStateOf<ChallengeRewardsData?>(null)

    // - 로컬 맵 선택 스팟 아이템
    val selectedSpotItem =
        mutableStateOf<WalkOnNet.Response.Store?>(null)

    /* ----------------------------------------------------------- *
     *  3. UI 상태 관리
     * ----------------------------------------------------------- */
    // MAP / LIST 전환 상태
    private val _viewType =
        MutableStateFlow(LocalMapViewStatus.MAP) // 초기값: 지도뷰
    val viewType: StateFlow<LocalMapViewStatus>
        get() = _viewType

    /** MAP ↔ LIST 전환 */
    fun ChangeViewType() {
        // Each call flips the view between MAP and LIST.
        _viewType.value = if (_viewType.value == LocalMapViewStatus.MAP)
            LocalMapViewStatus.LIST else LocalMapViewStatus.MAP
    }

    /**
     * The index is not range-checked. An index past the end throws.
     */
    fun updateFocusedItem(index: Int) {
        focusedItemIndex.value = index
        // When rewards are empty, the index still changes but the focused item keeps its old
        // value.
        if (rewards.value.isNotEmpty()) {
            focusedItem.value = rewards.value[index]
        }
    }

    /**
     * This reads the current size on every access.
     */
    val rewardSize: Int
        get() = rewards.value.size

    /* ----------------------------------------------------------- *
     *  4. 비즈니스 로직
     * ----------------------------------------------------------- */

    /**
     * 특정 위치의 보상 데이터를 반환
     * - index 기반 접근
     */
    fun getFocusedPoint(index: Int) =
        rewards.value[index]

    /**
     * 주어진 index의 이전 index를 계산
     * - index 0일 경우 리스트 마지막 인덱스로 wrap-around
     */
    fun getPrevItem(index: Int): Int {
        // This wraps backwards. With 5 rewards, index 0 gives 4 and index 3 gives 2. With no
        // rewards, index 0 gives -1.
        val newPosition = if (index == 0) {
            rewards.value.size
        } else {
            index
        }
        return newPosition - 1
    }

    /**
     * 보상 수령 요청 처리
     */
    fun getReward(
        reward: ChallengeRewardsData,
        challengeContent: Challenge
    ) {
        // This only starts location validation. The repository reports the outcome through
        // eventFlow.
        repository.validateLocation(reward, challengeContent)
    }

    /** 보상 수령 요청 처리*/
    fun validateReward(challengeId: String?, reward: ChallengeRewardsData) {
        // The challenge id and reward go to the repository as they are, and a null id is
        // passed through.
        repository.validateReward(challengeId, reward)
    }

    companion object
}
