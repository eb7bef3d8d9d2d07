/*
 * Stand-in for kotlinx-coroutines' SupervisorJobImpl: new y1_2(parent).h(context) is
 * SupervisorJob(parent) + context.
 */
package k8;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

/**
 * Not itself a Job, unlike SupervisorJobImpl; the real job is held in job.
 */
public final class y1_2 {
    public final CompletableJob job;

    public y1_2(Job parent) {
        job = SupervisorKt.SupervisorJob(parent);
    }

    public CoroutineContext h(CoroutineContext context) {
        return job.plus(context);
    }
}
