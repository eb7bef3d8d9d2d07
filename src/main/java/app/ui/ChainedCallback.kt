/*
 * Wraps a callback for two input shapes picked by kind: kind 0 feeds it a String and returns Unit,
 * and any other kind feeds it a Throwable and returns the mapped Throwable or null.
 */
package app.ui

class ChainedCallback(
    private val kind: Int,
    private val callback: Function1<Any?, Any?>
) : Function1<Any?, Any?> {
    
    override fun invoke(input: Any?): Any? {
        return if (kind == 0) {
            val str = input as String
            callback.invoke(str)
            Unit
        } else {
            val throwable = input as Throwable
            // The mapped throwable is kept only if it still carries the original message
            val result = runCatching {
                val err = callback.invoke(throwable) as Throwable
                if (throwable.message == err.message || err.message == throwable.toString()) {
                    err
                } else {
                    null
                }
            }.getOrNull()
            
            result
        }
    }
}
