/*
 * Stand-in for kotlinx.coroutines.CoroutineScope (family B).
 */
package l8;

public interface d0_2 extends kotlinx.coroutines.CoroutineScope {
}
