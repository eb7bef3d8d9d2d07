/*
 * BackgroundAudioService's companion object (Kotlin's Companion, as the service's Java reads it);
 * it holds nothing: the pause callback is the service's static field.
 */
package app.ui;

public final class BackgroundAudioServiceCompanion {
}
