package com.example.libquestionbank;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlatia.postgraduate.testsupport.ServerRule;

import org.junit.Rule;
import org.junit.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 46's backend calls as the essay and maths pages make them (the camera and the crop screen are the device's):
 * the photo is uploaded as multipart "file", then its address is sent for recognition, which the stand-in hands to
 * tesseract-ocr; an address that was never uploaded is refused.
 */
public class PhotoAnswerOcrTest {
    @Rule
    public final ServerRule rule = new ServerRule();
    private final OkHttpClient client = new OkHttpClient();

    private JsonObject post(String path, RequestBody body, String token) throws Exception {
        Request r = new Request.Builder().url("http://" + rule.server().hostPort() + "/kaoyanProd/api" + path)
                .header("token", token).post(body).build();
        try (okhttp3.Response response = client.newCall(r).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void uploadedPhotoIsReadIntoText() throws Exception {
        String token = rule.server().issueToken(1);
        BufferedImage image = new BufferedImage(600, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 120);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
        g.drawString("THANK YOU TOM", 20, 80);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);

        JsonObject upload = post("/examRecord/profile/upload", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "answer.png", RequestBody.create(png.toByteArray(), MediaType.get("image/png")))
                .build(), token);
        assertEquals("200", upload.get("code").getAsString());
        String url = upload.get("data").getAsString();

        JsonObject text = post("/ocrRecognition/ocrRecognition", new FormBody.Builder().add("url", url).build(), token);
        assertEquals("200", text.get("code").getAsString());
        assertTrue(text.get("data").getAsString(), text.get("data").getAsString().contains("THANK YOU"));

        JsonObject unknown = post("/ocrRecognition/ocrRecognition", new FormBody.Builder().add("url", url + "x").build(), token);
        assertEquals("400", unknown.get("code").getAsString());
    }
}
