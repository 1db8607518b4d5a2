/*
 * Carries a program problem report and writes each tracked event's toString to the log under the
 * Analytics tag, which the tests read back.
 */
package analytics

import android.util.Log

data class ProgramReportEvent(
    val programId: String,
    val title: String,
    val year: String,
    val reason: String,
)

/** Logs each event; the analytics service itself can't be had here. */
class AnalyticsTracker {
    fun track(event: ProgramReportEvent) {
        Log.i("Analytics", event.toString())
    }
}
