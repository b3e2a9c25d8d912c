// Stand-in for the recorder's AbstractRecorder (outside code, served nowhere): records through a PullTransport
// into a file and runs the processors' lifecycle (init on start, resume after a pause, release at the end). The
// processors (voice detection) apply only while head or tail VAD is on.
package lanredex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lanredex.plugins.RecorderProcessor;

public abstract class AbstractRecorder implements Recorder {
    protected final PullTransport pullTransport;
    protected final File file;
    private List<RecorderProcessor<?>> processorList = new ArrayList<>();
    private boolean vad;
    private OutputStream outputStream;
    private boolean started;

    protected AbstractRecorder(PullTransport pullTransport, File file) {
        this.pullTransport = pullTransport;
        this.file = file;
    }

    /** The processors each chunk goes through: none while VAD is off. */
    public List<RecorderProcessor<?>> getProcessorList() {
        return vad ? processorList : new ArrayList<>();
    }

    public void setProcessorList(List<RecorderProcessor<?>> processorList) {
        this.processorList = processorList;
    }

    /** Turns voice detection on for the start and/or the end of the recording. */
    public void setVAD(boolean head, boolean tail) {
        vad = head || tail;
    }

    /** Writes what goes before the first chunk; called once, when recording starts. */
    protected abstract void writeHead(OutputStream outputStream) throws IOException;

    /** Mends the file once recording has finished. */
    protected abstract void finish() throws IOException;

    @Override
    public void resumeRecording() {
        try {
            if (!started) {
                started = true;
                for (RecorderProcessor<?> processor : getProcessorList()) processor.init();
                outputStream = new FileOutputStream(file);
                writeHead(outputStream);
            } else {
                for (RecorderProcessor<?> processor : getProcessorList()) processor.resume();
            }
            pullTransport.start(outputStream);
        } catch (IOException e) {
            throw new IllegalStateException("Can't record into " + file, e);
        }
    }

    @Override
    public void pauseRecording() {
        pullTransport.stop();
    }

    @Override
    public void stopRecording() {
        pullTransport.stop();
        for (RecorderProcessor<?> processor : getProcessorList()) processor.release();
        if (outputStream == null) return;
        try {
            outputStream.close();
            outputStream = null;
            finish();
        } catch (IOException e) {
            throw new IllegalStateException("Can't finish " + file, e);
        }
    }
}
