/*
 * Stand-in for Material's Slider.OnSliderTouchListener (obfuscated k6.b_2): a = start, b = stop
 * of a touch on the slider. The project's implementers override neither, so both do nothing by
 * default.
 */
package k6;

public interface b_2 {
    default void a(Object slider) {
    }

    default void b(Object slider) {
    }
}
