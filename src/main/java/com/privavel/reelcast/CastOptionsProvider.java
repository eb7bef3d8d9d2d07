/*
 * Supplies the Cast framework's options: the given receiver application ID, resuming a saved
 * session, and the reconnection service. No additional session providers are offered, because
 * getAdditionalSessionProviders returns null.
 */
package com.privavel.reelcast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

import r7.h_2;

public final class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        h_2.p(context, "context");
        CastOptions build = new CastOptions.Builder()
        .setReceiverApplicationId("CC1AD845")
        .setResumeSavedSession(true)
        .setEnableReconnectionService(true)
        .build();
        h_2.o(build, "build(...)");
        return build;
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        h_2.p(context, "context");
        return null;
    }
}
