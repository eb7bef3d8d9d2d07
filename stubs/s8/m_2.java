/*
 * Stand-in for okhttp3.Handshake (family A) over a real okhttp 4.12 handshake: a() is
 * peerCertificates().
 */
package s8;

import java.security.cert.Certificate;
import java.util.List;
import okhttp3.Handshake;

public final class m_2 {
    public final Handshake handshake;

    public m_2(Handshake handshake) {
        this.handshake = handshake;
    }

    public List<Certificate> a() {
        return handshake.peerCertificates();
    }
}
