/*
 * What the WebView probe reports: the found video URL and the page title (may be null).
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface OnFoundCallback extends Function2<String, String, Unit> {
}
