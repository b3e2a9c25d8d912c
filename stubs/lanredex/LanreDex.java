// Stand-in for the recorder's LanreDex entry point (outside code, served nowhere): makes recorders.
package lanredex;

import java.io.File;

public final class LanreDex {
    private LanreDex() {
    }

    public static Wav wav(PullTransport pullTransport, File file) {
        return new Wav(pullTransport, file);
    }
}
