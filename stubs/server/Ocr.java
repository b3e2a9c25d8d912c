// Part of the backend stand-in server: text recognition of uploaded answer photos, handed to Debian's tesseract-ocr.
package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Runs {@code tesseract stdin stdout} on the image and answers its text (trimmed). */
final class Ocr {
    private Ocr() {
    }

    static String read(byte[] image) throws Exception {
        Process process;
        try {
            ProcessBuilder builder = new ProcessBuilder("tesseract", "stdin", "stdout").redirectError(ProcessBuilder.Redirect.DISCARD);
            // one thread: tesseract's OpenMP threads make a small image take seconds instead of a fraction of one
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            process = builder.start();
        } catch (java.io.IOException e) {
            throw new Reject("500", "文字识别不可用 (tesseract-ocr 未安装)");
        }
        try (OutputStream in = process.getOutputStream()) {
            in.write(image);
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream out = process.getInputStream()) {
            out.transferTo(text);
        }
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            process.destroy();
            throw new Reject(Envelope.BAD_REQUEST, "图片无法识别");
        }
        return text.toString(StandardCharsets.UTF_8.name()).trim();
    }
}
