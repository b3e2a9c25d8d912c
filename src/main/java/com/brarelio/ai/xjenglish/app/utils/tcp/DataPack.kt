package com.brarelio.ai.xjenglish.app.utils.tcp

import java.nio.charset.Charset
import unnamed.CRC16Modbus

/**
 * Frame layout: two length bytes, sequence number, type, data, then two CRC bytes, data.size + 6
 * bytes in all.
 */
data class DataPack(
    var sequenceNumber: Byte, // the serial number of this data sent, 0-255
    var type: Byte, // data pack type
    var data: ByteArray // the data to send
) {
    /**
     * The length field of the data pack: data size plus 2 bytes of sequenceNumber and type
     * plus 2 bytes of crc. It is stored as:
     * - Byte 0: length / 0xff
     * - Byte 1: length % 0xff
     * The crc is calculated after all other data is constructed.
     */
    var length: Int = 0

    lateinit var byteArray: ByteArray

    // the crc result of this data pack
    lateinit var crc: ByteArray
    var crc1: Byte = 0
    var crc2: Byte = 0

    companion object {

        fun makeTextPackage(text:String):ByteArray{
            // Text longer than 251 bytes in the default charset makes the constructor throw.
            val textBuffer = text.toByteArray(Charset.defaultCharset())
            return DataPack(0,0,textBuffer).toByteArray()
        }

        fun makeEndPackage():ByteArray{
            // Ten zero bytes with sequence number 0xfe give length 14 and a 16-byte frame.
            val zeroLengthData = arrayOf<Byte>(0, 0, 0, 0, 0, 0, 0, 0, 0, 0).toByteArray()
            return DataPack(0xfe.toByte(),0,zeroLengthData).toByteArray()
        }
    }

    init {
        // init length
        length = data.size + 4 + 2 - 2
        if (length > 0xff || length < 4) {
            throw IllegalArgumentException("data size is illegal:$length")
        }

        byteArray = ByteArray(data.size + 4 + 2)
        // data length, including sequenceNumber, type and 2 bytes of crc
        byteArray[0] = (length / 0xff).toByte()
        byteArray[1] = (length % 0xff).toByte()
        byteArray[2] = sequenceNumber
        byteArray[3] = type
        for (i in data.indices) {
            // write data starting from byteArray[4]
            byteArray[i + 4] = data[i]
        }
        // calc crc
        crc = CRC16Modbus.calc(byteArray, length - 2)
        crc1 = crc[0]
        crc2 = crc[1]
        byteArray[data.size + 4] = crc1
        byteArray[data.size + 4 + 1] = crc2
    }

    fun toByteArray(): ByteArray {
        return byteArray
    }

    /**
     * Only the constructor arguments are compared; length, crc and byteArray are derived from them
     * in init.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DataPack

        if (sequenceNumber != other.sequenceNumber) return false
        if (type != other.type) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sequenceNumber.toInt()
        result = 31 * result + type
        result = 31 * result + data.contentHashCode()
        return result
    }
}
