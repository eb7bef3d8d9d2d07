/* Stand-in for com.google.android.gms.cast.framework.SessionProvider (Cast): no extra providers are used. */
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
