/* Stand-in for kotlinx-coroutines' CoroutineScope under an obfuscated name (k8.d0_2). */
package k8;

public interface d0_2 extends kotlinx.coroutines.CoroutineScope {
}
