/*
 * Stand-in for Material's Slider.OnChangeListener under its other obfuscated name j6.a_2: the same
 * interface as k6.a_2, so a Slider takes either.
 */
package j6;

public interface a_2 extends k6.a_2 {
}
