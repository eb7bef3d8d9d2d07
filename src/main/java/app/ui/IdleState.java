/*
 * A stateless UpdateCheckResult with one shared instance kept in a static field.
 */
package app.ui;

import update.UpdateCheckResult;

public final class IdleState extends UpdateCheckResult {
    public static final IdleState instance = new IdleState();
}
