// Stand-in for the recorder's PullTransport (outside code, served nowhere): pulls chunks from AudioRecord on its
// own thread, tells the listener of each one on the main thread, and writes each through the write action.
package lanredex;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

public abstract class PullTransport {
    /** Samples per chunk: 80 ms at 16 kHz, four 20 ms frames for the VAD processor. */
    private static final int CHUNK_SAMPLES = 1280;

    private final MicSource source;
    private final OnAudioChunkPulledListener listener;
    private final WriteAction writeAction;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean pulling;
    private Thread thread;

    PullTransport(MicSource source, OnAudioChunkPulledListener listener, WriteAction writeAction) {
        this.source = source;
        this.listener = listener;
        this.writeAction = writeAction;
    }

    public MicSource source() {
        return source;
    }

    public WriteAction writeAction() {
        return writeAction;
    }

    /** Starts pulling into outputStream until stop. */
    void start(final OutputStream outputStream) {
        if (pulling) return;
        pulling = true;
        thread = new Thread(() -> pull(outputStream), "PullTransport");
        thread.start();
    }

    /** Stops pulling and waits for the last chunk to be written. */
    void stop() {
        pulling = false;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        thread = null;
    }

    private void pull(OutputStream outputStream) {
        int chunkBytes = CHUNK_SAMPLES * 2 * source.channels();
        AudioRecord audioRecord = source.open(chunkBytes * 2);
        try {
            audioRecord.startRecording();
            byte[] buffer = new byte[chunkBytes];
            while (pulling) {
                int read = audioRecord.read(buffer, 0, chunkBytes);
                if (read <= 0) {
                    if (read < 0) break;
                    continue;
                }
                final AudioChunk chunk = new AudioChunk(java.util.Arrays.copyOf(buffer, read));
                if (listener != null) mainHandler.post(() -> listener.onAudioChunkPulled(chunk));
                onPulled(chunk);
                writeAction.execute(chunk, outputStream);
            }
        } catch (IOException | IllegalStateException e) {
            Log.e("PullTransport", "recording stopped", e);
        } finally {
            pulling = false;
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) audioRecord.stop();
            audioRecord.release();
        }
    }

    /** Called on the pulling thread for each chunk before it is written. */
    abstract void onPulled(AudioChunk chunk);

    public interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    /** Also tells onSilence when the input has stayed below the noise level for silenceTimeThreshold ms. */
    public static class Noise extends PullTransport {
        /** Chunks whose loudest sample is under this many dB count as silence. */
        private static final double SILENCE_DB = 40;

        private final Recorder.OnSilenceListener silenceListener;
        private final long silenceTimeThreshold;
        private long silenceStart;

        public Noise(MicSource source, OnAudioChunkPulledListener listener, WriteAction writeAction,
                     Recorder.OnSilenceListener silenceListener, long silenceTimeThreshold) {
            super(source, listener, writeAction);
            this.silenceListener = silenceListener;
            this.silenceTimeThreshold = silenceTimeThreshold;
        }

        @Override
        void onPulled(AudioChunk chunk) {
            if (chunk.maxAmplitude() >= SILENCE_DB) {
                silenceStart = 0;
                return;
            }
            long now = System.currentTimeMillis();
            if (silenceStart == 0) silenceStart = now;
            final long silenceTime = now - silenceStart;
            if (silenceListener != null && silenceTime >= silenceTimeThreshold) {
                mainHandler.post(() -> silenceListener.onSilence(silenceTime));
            }
        }
    }
}
