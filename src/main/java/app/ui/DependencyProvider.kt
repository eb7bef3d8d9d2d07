/*
 * Defines provider lambdas that produce dependencies when invoked. The two Firebase providers
 * return the default shared instances, while clientProvider builds a new object graph on every
 * call.
 */
package app.ui

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.util.concurrent.TimeUnit

val authProvider = { FirebaseAuth.getInstance() }
        val firestoreProvider = { FirebaseFirestore.getInstance() }
        
        /**
         * Each dispatcher field is written under its own lock, and c() runs after each write,
         * before the dispatcher is handed to the builder.
         */
        val clientProvider = {
            val dispatcher = g1.i0_2()
            synchronized(dispatcher) {
                dispatcher.a = 32
            }
            dispatcher.c()
            synchronized(dispatcher) {
                dispatcher.b = 12
            }
            dispatcher.c()
            val builder = s8.t_2()
            builder.a = dispatcher
            builder.b = b2.w_2(12, 2L, TimeUnit.MINUTES)
            val unit = TimeUnit.SECONDS
            builder.a(15L, unit)
            builder.b(30L, unit)
            builder.h = true
            builder.i = true
            s8.u_2(builder)
        }
