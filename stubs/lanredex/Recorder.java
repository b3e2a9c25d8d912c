// Stand-in for the recorder's Recorder (outside code, served nowhere): start or go on, pause, and finish.
package lanredex;

public interface Recorder {
    /** Starts recording, or goes on after pauseRecording. */
    void resumeRecording();

    void pauseRecording();

    /** Finishes the recording; the recorder can't be used after. */
    void stopRecording();

    interface OnSilenceListener {
        /** The input has stayed quiet for silenceTime ms, at least the threshold given. */
        void onSilence(long silenceTime);
    }
}
