/*
 * Returns FirebaseAuth or FirebaseFirestore, or builds a t8.v_2, through three shared factory
 * objects chosen by kind. Kinds 0 and 1 return the libraries' getInstance() results. Any other
 * kind configures a g1.i0_2 with the limits 32 and 12, uses it to build a t8.u_2, and wraps that
 * in a t8.v_2.
 */
package app.ui

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.util.concurrent.TimeUnit

class ServiceFactory(private val kind: Int) : () -> Any {

    companion object {
        @JvmField
        val auth = ServiceFactory(0)

        @JvmField
        val firestore = ServiceFactory(1)

        @JvmField
        val httpClient = ServiceFactory(2)
    }

    override fun invoke(): Any {
        return when (kind) {
            0 -> FirebaseAuth.getInstance()
            1 -> FirebaseFirestore.getInstance()
            else -> {
                // Each limit is written under the dispatcher's lock and then applied to queued calls.
                val dispatcher = g1.i0_2().apply {
                    synchronized(this) {
                        a = 32
                    }
                    c()
                    synchronized(this) {
                        b = 12
                    }
                    c()
                }
                val builder = t8.u_2().apply {
                    a = dispatcher
                    b = b2.w_2(12, 2L, TimeUnit.MINUTES)
                    a(15L, TimeUnit.SECONDS)
                    b(30L, TimeUnit.SECONDS)
                    h = true
                    i = true
                }
                // Each call for this kind returns a newly built object, so callers that need one
                // shared instance must keep the result.
                t8.v_2(builder)
            }
        }
    }
}
