/* Stand-in for kotlin-stdlib's lazy holder under a readable name (CategoryDialogs.cachedInstance, never read). */
package singleton;

public final class SingletonValue {
}
