/*
 * Stand-in for kotlin.jvm.functions.Function2 (family B).
 */
package d8;

public interface p_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
