// SCAFFOLD (wave 2 only, never merged to main): stands in for the first commit's
// app/ui/OpenDetailsJob.kt (LOCK helper: the combined launch check) so that MainActivity compiles.
package app.ui

import android.app.Activity

class OpenDetailsJob(private val activity: Activity) {
    suspend fun run() {}
}
