/*
 * Stand-in for kotlinx.coroutines.Dispatchers (family B): b is IO.
 */
package l8;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class m0_2 {
    public static final CoroutineDispatcher b = Dispatchers.getIO();

    private m0_2() {
    }
}
