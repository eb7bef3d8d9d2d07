/*
 * Stand-in for kotlin.jvm.functions.Function1 (family A).
 */
package c8;

public interface l_2 extends kotlin.jvm.functions.Function1<Object, Object> {
}
