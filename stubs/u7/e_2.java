/*
 * Stand-in for kotlin.coroutines.Continuation (family B).
 */
package u7;

public interface e_2 extends kotlin.coroutines.Continuation<Object> {
}
