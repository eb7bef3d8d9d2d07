/*
 * Stand-in for kotlinx.coroutines.sync.SemaphoreImpl (obfuscated q8.i_2, new i_2(permits, acquired)):
 * hands on to kotlinx-coroutines' Semaphore; c() is release().
 */
package q8;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

public class i_2 implements Semaphore {
    private final Semaphore delegate;

    public i_2(int permits, int acquiredPermits) {
        delegate = SemaphoreKt.Semaphore(permits, acquiredPermits);
    }

    @Override public int getAvailablePermits() { return delegate.getAvailablePermits(); }
    @Override public Object acquire(Continuation<? super Unit> continuation) { return delegate.acquire(continuation); }
    @Override public boolean tryAcquire() { return delegate.tryAcquire(); }
    @Override public void release() { delegate.release(); }

    public void c() {
        delegate.release();
    }
}
