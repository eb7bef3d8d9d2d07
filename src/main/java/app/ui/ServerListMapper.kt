package app.ui

object ServerListMapper {

    @JvmField
    val SERVER_LIST_SEEDER: (MutableList<*>) -> Unit = { list ->
        // Reads the store's field before the list is changed.
        ShareHistoryStore.cacheLock
        a7.b0_2.c(list)
    }

    @JvmField
    val SERVER_LIST_CLEARER: (MutableList<*>) -> Unit = { list -> list.clear() }

    /**
     * Negative bytes print as two unsigned hex digits, so -1 gives "ff".
     */
    @JvmField
    val BYTE_HEX_FORMATTER: (Byte) -> String = { b -> "%02x".format(b) }
}
