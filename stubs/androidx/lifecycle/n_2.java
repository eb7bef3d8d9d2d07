/*
 * Stand-in for androidx.lifecycle.Lifecycle.State under an obfuscated name; LifecycleRegistry.d
 * holds the current one.
 */
package androidx.lifecycle;

public enum n_2 {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
