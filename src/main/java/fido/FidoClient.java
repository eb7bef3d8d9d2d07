/*
 * Declares the FIDO2 API descriptor for Google Play services and a client bound to it; the
 * constructor passes the context, activity, API, options and request settings straight to the base
 * API client.
 */
package fido;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.m_2;
import com.google.android.gms.common.api.n_2;
import com.google.android.gms.internal.fido.zzo;

public final class FidoClient extends n_2 {
    public static final i_2 API = new i_2("Fido.FIDO2_API", new zzo(), new h_2());

    public FidoClient(Context context, Activity activity, i_2 googleApi, e_2 apiOptions, m_2 requestOptions) {
        super(context, activity, googleApi, apiOptions, requestOptions);
    }
}
