// Part of the recorder stand-in (outside code, served nowhere): the microphone settings the transport pulls with,
// 16-bit PCM.
package lanredex;

import android.media.AudioFormat;
import android.media.AudioRecord;

public class MicSource {
    private final int audioSource;
    private final int channelMask;
    private final int sampleRate;

    public MicSource(int audioSource, int channelMask, int sampleRate) {
        this.audioSource = audioSource;
        this.channelMask = channelMask;
        this.sampleRate = sampleRate;
    }

    public int sampleRate() {
        return sampleRate;
    }

    public int channels() {
        return channelMask == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
    }

    /** Opens the microphone; needs the RECORD_AUDIO permission. */
    @SuppressWarnings("MissingPermission")
    AudioRecord open(int bufferBytes) {
        int min = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        return new AudioRecord(audioSource, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(min, bufferBytes));
    }
}
