/*
 * Stand-in for kotlin.jvm.functions.Function2 (family B, readable names).
 */
package c8;

public interface Function2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
