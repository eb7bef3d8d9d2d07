/*
 * Stand-in for kotlin.jvm.functions.Function1 (family B).
 */
package d8;

public interface l_2 extends kotlin.jvm.functions.Function1<Object, Object> {
}
