/*
 * Holds ORDER, the gift_type values passed to each gift page.
 */
package com.melranor.walkon.v2.page.gift

abstract class GiftFragment {
    enum class ORDER {
        COUPON,
        CERTIFICATE,
        OLD_COUPON
    }
}
