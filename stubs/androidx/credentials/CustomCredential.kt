/* Stand-in for androidx.credentials' CustomCredential: a provider's credential (type + data Bundle). */
package androidx.credentials

import android.os.Bundle

open class CustomCredential(type: String, data: Bundle) : Credential(type, data)
