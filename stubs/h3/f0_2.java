/* Stand-in for media3-ui's PlayerView.ControllerVisibilityListener (h3.f0_2). */
package h3;

public interface f0_2 {
    void onVisibilityChanged(int visibility);
}
