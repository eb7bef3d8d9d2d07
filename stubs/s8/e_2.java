/*
 * Stand-in for okhttp3.CertificatePinner (family A) over a real okhttp 4.12 pinner: b is its
 * certificate chain cleaner, null when it has none.
 */
package s8;

import java.security.cert.Certificate;
import java.util.List;
import javax.net.ssl.SSLPeerUnverifiedException;
import okhttp3.CertificatePinner;
import okhttp3.internal.tls.CertificateChainCleaner;

public final class e_2 {
    public final Cleaner b;

    public e_2(CertificatePinner pinner) {
        CertificateChainCleaner cleaner = pinner.getCertificateChainCleaner$okhttp();
        this.b = cleaner == null ? null : new Cleaner(cleaner);
    }

    /** okhttp3.internal.tls.CertificateChainCleaner: k(hostname, chain) is clean(chain, hostname). */
    public static final class Cleaner {
        public final CertificateChainCleaner cleaner;

        public Cleaner(CertificateChainCleaner cleaner) {
            this.cleaner = cleaner;
        }

        public List<Certificate> k(String hostname, List<? extends Certificate> chain) throws SSLPeerUnverifiedException {
            return cleaner.clean(chain, hostname);
        }
    }
}
