/*
 * Runs one of three actions chosen by mode, casting its untyped arguments to match. Mode 0
 * refreshes a history detail card and returns Unit. Modes 1 and 2 compute a certificate result
 * through the source's b member.
 */
package app.ui

import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import java.security.cert.Certificate
import java.security.cert.X509Certificate

class CertificateLoader(
    private val source: Any,
    private val list: Any,
    private val url: Any,
    private val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                HistoryDetailDialog.updateCardState(
                    source as HistoryDetailDialog,
                    list as MaterialCardView,
                    url as TextView
                )
                return Unit
            }
            1 -> {
                val chainCleaner = (source as s8.e_2).b
                val peerCertificates = list as List<Certificate>
                // When b is null the peer certificates are returned unchanged. Every element must
                // be an X509Certificate or the cast throws.
                val cleaned = chainCleaner?.k(url as String, peerCertificates) ?: peerCertificates
                return cleaned.map { it as X509Certificate }
            }
            else -> {
                val pinningManager = (source as s8.e_2).b!!
                val serverCerts = (list as s8.m_2).a()
                val host = (url as s8.a_2).i.d
                return pinningManager.k(host, serverCerts)
            }
        }
    }
}
