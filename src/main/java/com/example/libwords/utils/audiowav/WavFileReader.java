package com.example.libwords.utils.audiowav;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the PCM samples of a canonical WAV file: openFile skips its 44-byte header, readData returns the next
 * bytes (-1 at the end).
 */
public class WavFileReader {
    private static final int HEADER_SIZE = 44;

    private DataInputStream mInputStream;

    public void openFile(String filePath) throws IOException {
        if (mInputStream != null) {
            closeFile();
        }
        mInputStream = new DataInputStream(new FileInputStream(filePath));
        mInputStream.skipBytes(HEADER_SIZE);
    }

    public int readData(byte[] buffer, int offset, int count) {
        try {
            return mInputStream.read(buffer, offset, count);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void closeFile() throws IOException {
        if (mInputStream != null) {
            mInputStream.close();
            mInputStream = null;
        }
    }
}
