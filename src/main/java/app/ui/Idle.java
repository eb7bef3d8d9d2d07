/*
 * Stateless marker result, exposed as one shared instance.
 */
package app.ui;

public final class Idle extends s7.q_2 {
    public static final Idle instance = new Idle();
}
