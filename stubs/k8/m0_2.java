/*
 * Stand-in for kotlinx.coroutines.Dispatchers (family A): b is IO.
 */
package k8;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class m0_2 {
    public static final CoroutineDispatcher b = Dispatchers.getIO();

    private m0_2() {
    }
}
