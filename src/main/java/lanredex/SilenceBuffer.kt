package lanredex

class SilenceBuffer(_initSize: Int) : ArrayList<Byte>(_initSize) {
    /**
     * Adds all bytes of [byteArray] to this [SilenceBuffer]
     * @param byteArray: ByteArray
     */
    fun addAll(byteArray: ByteArray) {
        // Boxes every byte into a Byte object, so the cost grows with array length.
        this.addAll(byteArray.toTypedArray())
    }

    /**
     * Returns the contents of this buffer as a primitive array
     * @return ByteArray
     */
    fun toMyByteArray(): ByteArray {
        return this.toByteArray()
    }
}
