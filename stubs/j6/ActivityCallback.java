/*
 * Stand-in for Material's Slider.OnSliderTouchListener under the readable name
 * j6.ActivityCallback: the same interface as k6.b_2.
 */
package j6;

public interface ActivityCallback extends k6.b_2 {
}
