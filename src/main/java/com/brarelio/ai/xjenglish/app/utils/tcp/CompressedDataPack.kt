/*
 * Holds a compressed byte buffer with a separate size, and compares and hashes by array content
 * and size rather than by array identity.
 */
package com.brarelio.ai.xjenglish.app.utils.tcp

data class CompressedDataPack(var data: ByteArray, var size: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CompressedDataPack

        if (!data.contentEquals(other.data)) return false
        return size == other.size
    }

    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + size
        return result
    }
}
