/*
 * Stand-in for kotlinx.coroutines.CoroutineScope (family B, readable names).
 */
package k8;

public interface CoroutineScope extends kotlinx.coroutines.CoroutineScope {
}
