/*
 * Stand-in for kotlin.jvm.functions.Function0 (family A).
 */
package c8;

public interface a_2 extends kotlin.jvm.functions.Function0<Object> {
}
