/*
 * Checks that Converters turns a list of ChallengeData into the text stored in a column and back
 * into an equal list, and that a null list comes back as null.
 */
package com.melranor.walkon.engine.database

import com.melranor.walkon.engine.challenge.ChallengeData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConvertersTest {

    @Test
    fun challengeDaysSurviveTheColumnRoundTrip() {
        val converters = Converters()
        // The first day sets every constructor argument and the second gives only a date and a
        // count, so the defaulted fields are round-tripped as well.
        val days = arrayListOf(ChallengeData("20261214", 8000, 10, true, 1L), ChallengeData("20261215", 1200))

        assertEquals(days, converters.fromString(converters.fromChallengeData(days)))
        // a null list is stored as the text "null" and read back as null
        assertNull(converters.fromString(converters.fromChallengeData(null)))
    }
}
