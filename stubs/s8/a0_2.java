/*
 * Stand-in for okhttp3.ResponseBody (family A), the type of s8.y_2.q.
 */
package s8;

public abstract class a0_2 {
}
