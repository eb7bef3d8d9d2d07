/*
 * Stand-in for kotlinx-coroutines' SemaphoreImpl(permits, acquiredPermits): c() is release().
 */
package q8;

public final class i_2 {
    public final kotlinx.coroutines.sync.Semaphore semaphore;

    public i_2(int permits, int acquiredPermits) {
        this.semaphore = kotlinx.coroutines.sync.SemaphoreKt.Semaphore(permits, acquiredPermits);
    }

    public void c() {
        semaphore.release();
    }
}
