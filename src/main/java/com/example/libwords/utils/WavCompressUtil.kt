/*
 * Wraps a native library that converts wav audio between raw and compressed frames. The buffer
 * methods cut the input into fixed blocks, 640 raw bytes per 40 compressed bytes or the reverse.
 * They pass each block to native code and join the outputs into a CompressedDataPack that also
 * records how many bytes were written. The file methods pass paths to native code and return its
 * int result. The library loads when the object first initializes; a load failure is only logged.
 */
package com.example.libwords.utils

import android.util.Log

import com.brarelio.ai.xjenglish.app.utils.tcp.CompressedDataPack

object WavCompressUtil {

    init {
        try {
            System.loadLibrary("wav-compress")
        } catch (e: UnsatisfiedLinkError) {
            Log.e("TAG", "aaaa: ${e.message}", )
        }
    }

    val ORIGIN_SIZE = 640
    val COMPRESSED_SIZE = 40

    /**
     * Returns the very same array with no encoding.
     */
    fun fakeEncode(input: ByteArray): ByteArray {
        return input
    }

    /**
     * wav音频压缩
     */
    private external fun encodeWav(input: ByteArray): ByteArray

    /**
     * wav音频解压缩
     */
    private external fun decodeWav(input: ByteArray): ByteArray


    /**
     * wav音频文件压缩
     */
    private external fun encodeWavFile(inputFile: String, outputFile: String): Int

    fun compressWav(input: ByteArray): CompressedDataPack {
        // Input shorter than one block is returned as an unencoded copy, with its own size as the
        // length.
        if (input.size < ORIGIN_SIZE) {
            return CompressedDataPack(input.clone(), input.size)
        }

        // Room for ceil(size/640) blocks of 40 bytes: 1300 bytes gives (1300+639)/640 = 3 blocks,
        // so 120 bytes.
        val compressedBytes = ByteArray((input.size + ORIGIN_SIZE - 1) / ORIGIN_SIZE * COMPRESSED_SIZE)
        var start = 0
        var end = ORIGIN_SIZE
        var nowIndex = 0
        while (end <= input.size) {
            val compressedData = encodeWav(input.sliceArray(start until end))
            compressedData.forEach {
                compressedBytes[nowIndex++] = it
            }

            // Needed to end the loop: once end equals the input size, the clamping below would
            // keep end there and the loop would never exit.
            if (end >= input.size) {
                break
            }

            start = end
            end += ORIGIN_SIZE
            // The last block is clipped to the input end, so 1300 bytes encode as slices 0–640,
            // 640–1280 and a 20-byte tail 1280–1300.
            if (end > input.size) {
                end = input.size
            }
        }
        // nowIndex is the number of bytes the native encoder actually returned, which can differ
        // from the array size.
        return CompressedDataPack(compressedBytes, nowIndex)
    }

    fun deCompressWav(input: ByteArray): CompressedDataPack {
        if (input.size < COMPRESSED_SIZE) {
            return CompressedDataPack(input.clone(), input.size)
        }

        // Mirror of compression: 100 compressed bytes give (100+39)/40 = 3 blocks, so 1920 bytes,
        // decoded as slices 0–40, 40–80 and 80–100.
        val compressedBytes = ByteArray((input.size + COMPRESSED_SIZE - 1) / COMPRESSED_SIZE * ORIGIN_SIZE)
        var start = 0
        var end = COMPRESSED_SIZE
        var nowIndex = 0
        while (end <= input.size) {
            val compressedData = decodeWav(input.sliceArray(start until end))
            compressedData.forEach {
                compressedBytes[nowIndex++] = it
            }

            if (end >= input.size) {
                break
            }

            start = end
            end += COMPRESSED_SIZE
            if (end > input.size) {
                end = input.size
            }
        }
        return CompressedDataPack(compressedBytes, nowIndex)
    }

    fun compressWavFile(inputFile: String, outputFile: String): Int {
        return encodeWavFile(inputFile, outputFile)
    }


    external fun initCompress()

    external fun finishCompress()

    /**
     * wav音频文件解压缩
     */
    private external fun decodeWavFile(inputFile: String, outputFile: String): Int

    fun deCompressWavFile(inputFile: String, outputFile: String): Int {
        return decodeWavFile(inputFile, outputFile)
    }

    external fun initDecompress()

    external fun finishDecompress()
}
