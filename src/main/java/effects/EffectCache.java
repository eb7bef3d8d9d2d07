/*
 * The type of ImageBlur's static effectCache field. Nothing in the app stores into or reads that
 * field, so the type holds nothing.
 */
package effects;

public final class EffectCache {
}
