// Stand-in for the recorder's WriteAction (outside code, served nowhere): how a pulled chunk reaches the output.
package lanredex;

import java.io.IOException;
import java.io.OutputStream;

public interface WriteAction {
    void execute(AudioChunk audioChunk, OutputStream outputStream) throws IOException;

    /** Writes the chunk's bytes as they are. */
    class Default implements WriteAction {
        @Override
        public void execute(AudioChunk audioChunk, OutputStream outputStream) throws IOException {
            outputStream.write(audioChunk.toBytes());
        }
    }
}
