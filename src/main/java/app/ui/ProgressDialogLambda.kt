/*
 * Holds an activity, a dialog, a progress indicator and a status text view as fields of a Lambda
 * with arity 4.
 */
package app.ui

import android.widget.TextView
import androidx.appcompat.app.k_2
import androidx.appcompat.app.n_2
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlin.jvm.internal.Lambda

class ProgressDialogLambda(
    val activity: n_2,
    val dialog: k_2,
    val progressIndicator: LinearProgressIndicator,
    val statusView: TextView
) : Lambda<Unit>(4), Function<Unit>
