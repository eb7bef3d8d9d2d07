/*
 * Stand-in for kotlin.coroutines.Continuation (family B, readable names).
 */
package t7;

public interface Continuation extends kotlin.coroutines.Continuation<Object> {
}
