/*
 * Stand-in for kotlin.coroutines.Continuation (family A).
 */
package t7;

public interface e_2 extends kotlin.coroutines.Continuation<Object> {
}
