/*
 * Stand-in for Material's Slider.OnChangeListener (obfuscated k6.a_2):
 * a(slider, value, fromUser) = onValueChange.
 */
package k6;

public interface a_2 {
    void a(Object slider, float value, boolean fromUser);
}
