// Stand-in for the recorder's AudioChunk (outside code, served nowhere): one piece of 16-bit little-endian PCM.
package lanredex;

public class AudioChunk {
    private final byte[] bytes;

    public AudioChunk(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] toBytes() {
        return bytes;
    }

    public short[] toShorts() {
        short[] shorts = new short[bytes.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
        }
        return shorts;
    }

    /** Loudest sample in dB of full scale above one step: 0 for silence, about 90 for the loudest. */
    public double maxAmplitude() {
        int max = 0;
        for (short s : toShorts()) max = Math.max(max, Math.abs((int) s));
        return max == 0 ? 0 : 20 * Math.log10(max);
    }
}
