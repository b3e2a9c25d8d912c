// Stand-in for the recorder's Wav (outside code, served nowhere): records a WAV file. Its 44-byte header goes out
// first, as the first chunk through the write action (so a stream copy can skip it), and gets the real sizes when
// recording stops.
package lanredex;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Wav extends AbstractRecorder {
    private static final int HEADER_BYTES = 44;

    public Wav(PullTransport pullTransport, File file) {
        super(pullTransport, file);
    }

    @Override
    protected void writeHead(OutputStream outputStream) throws IOException {
        pullTransport.writeAction().execute(new AudioChunk(header(0)), outputStream);
    }

    @Override
    protected void finish() throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long dataBytes = Math.max(0, raf.length() - HEADER_BYTES);
            raf.seek(0);
            raf.write(header(dataBytes));
        }
    }

    private byte[] header(long dataBytes) {
        MicSource source = pullTransport.source();
        int channels = source.channels();
        int byteRate = source.sampleRate() * channels * 2;
        ByteBuffer b = ByteBuffer.allocate(HEADER_BYTES).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (36 + dataBytes)).put(new byte[]{'W', 'A', 'V', 'E'});
        b.put(new byte[]{'f', 'm', 't', ' '}).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(source.sampleRate()).putInt(byteRate).putShort((short) (channels * 2)).putShort((short) 16);
        b.put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataBytes);
        return b.array();
    }
}
