package com.melranor.walkon.v2.page.main

/**
 * 메인 화면 탭. Each name, lower-cased, is the first path segment of a walkon://home/<tab> link
 * (WalkOnConfig.DeepLinkUri).
 */
class ExploreNavigationModel {

    enum class Tab {
        STEP_INFOGRAPHIC,
        TIMELINE,
        POPUP,
        CHALLENGE,
        SPONSOR_LIST,
        CHARITY,
        MY_COMMUNITY,
        COMMUNITY,
        WALKWAY_RECOMMENDED,
        AROUND,
        STATISTIC,
        REWARDS,
        BRANDPOINT,
        PROGRAM,
        QNA,
        SURVEY;

        companion object {
            /**
             * Unknown names give null.
             */
            @JvmStatic
            fun fromName(name: String?): Tab? {
                return values().firstOrNull { it.name.equals(name, ignoreCase = true) }
            }
        }
    }
}
