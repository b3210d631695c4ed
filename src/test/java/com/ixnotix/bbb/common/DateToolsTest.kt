package com.ixnotix.bbb.common

import com.ixnotix.bbb.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class DateToolsTest : AppTest() {

    @Test
    fun remainingTimeAndDates() {
        // With the seconds shown, the minute is not rounded up.
        assertEquals("0时1分1秒", DateTools.formatRemainTimesString(61))
        // December 30, 2025 lies in the first week of 2026; the calendar year is shown.
        val day = Calendar.getInstance().apply { set(2025, Calendar.DECEMBER, 30) }.time
        assertEquals("2025年12月30日", DateTools.longDatetoCalenderdeyString(day.time))
        // With no weekday chosen the search ends, on the given day.
        assertEquals(day, DateTools.getMyDate(day, intArrayOf()))
    }
}
