// Stand-in for the app's backend server (file side: the Aliyun OSS bucket and the CDN): stores the OSS SDK's
// PutObject uploads (path-style /<bucket>/<key> or /<key>) and serves them back by GET at /<key>; any other
// media or page path the app builds is served with plain small content (a solid-colour PNG, sized by a
// "_<W>x<H>" name suffix, a GIF of two solid frames, a silent MP3, a tiny HTML page, an update package; a partner's
// QR code jk/miniapp/qrcode/<coachId>.jpg encodes the partner's share address); also the manfen intro image list and
// the IP city lookup the app asks of Baidu.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.StubServer.obj;

final class Files {
    private static final String BUCKET = "carina";   // OssUploader's bucket
    private static final Pattern SIZE = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.");
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    void put(HttpExchange ex, String key, byte[] body) throws IOException {
        if (key.startsWith(BUCKET + "/")) key = key.substring(BUCKET.length() + 1);
        if (key.isEmpty()) {
            StubServer.send(ex, 400, "text/plain", new byte[0]);
            return;
        }
        objects.put(key, body);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        types.put(key, type == null ? "application/octet-stream" : type);
        ex.getResponseHeaders().set("ETag", "\"" + Users.md5(body).toUpperCase() + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        System.out.println("[stub-server] OSS stored " + key + " (" + body.length + " bytes)");
        StubServer.send(ex, 200, "text/plain", new byte[0]);
    }

    void get(HttpExchange ex, String key, String query) throws IOException {
        if (key.startsWith(BUCKET + "/") && !objects.containsKey(key)) key = key.substring(BUCKET.length() + 1);
        byte[] stored = objects.get(key);
        // A snapshot request always gets a solid-colour PNG here, even when the video itself was
        // uploaded, whereas the OSS video/snapshot process returns a frame taken from the stored
        // video.
        boolean snapshot = query != null && query.contains("x-oss-process=video/snapshot");
        if (stored != null && !snapshot) {
            StubServer.send(ex, 200, types.get(key), stored);
        } else if (key.equals("location/ip")) {
            StubServer.send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(obj("status", 0, "address", "CN|浙江|杭州|None|None|0|0",
                    "content", obj("address", "浙江省杭州市", "address_detail", obj("province", "浙江省", "city", "杭州市", "district", "",
                            "street", "", "street_number", "", "city_code", 179), "point", obj("x", "120.21937542", "y", "30.25924446"))))
                    .getBytes(StandardCharsets.UTF_8));
        } else if (key.equals("jk/html/help/manfen/banner/img.json")) {
            JSONArray imgs = new JSONArray();
            for (int i = 1; i <= 3; i++) imgs.add(obj("img_", "jk/html/help/manfen/banner/" + i + "_750x500.png", "ratio_", "750:500"));
            StubServer.send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(obj("data", imgs)).getBytes(StandardCharsets.UTF_8));
        } else if (key.isEmpty() || key.endsWith("/") || key.endsWith(".php")) {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
        } else {
            String ext = snapshot ? "png" : key.substring(key.lastIndexOf('.') + 1).toLowerCase();
            switch (ext) {
                case "gif":
                    StubServer.send(ex, 200, "image/gif", gif(key));
                    break;
                case "png": case "jpg": case "jpeg": case "webp":
                    StubServer.send(ex, 200, "image/png", key.startsWith("jk/miniapp/qrcode/") ? qrPng(key, "http://" + ex.getRequestHeaders().getFirst("Host") + "/") : png(key));
                    break;
                case "mp3":
                    StubServer.send(ex, 200, "audio/mpeg", silentMp3());
                    break;
                case "mp4":
                    StubServer.send(ex, 200, "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                            'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
                    break;
                case "m3u8":
                    StubServer.send(ex, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
                    break;
                case "apk":
                    StubServer.send(ex, 200, "application/vnd.android.package-archive", apk(key));
                    break;
                case "json":
                    StubServer.send(ex, 200, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
                    break;
                default:
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>驾考</title></head><body><h3>驾考</h3><p>"
                            + key.replace("<", "&lt;") + "</p></body></html>";
                    StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** A solid-colour PNG; its colour comes from the path, its size from a "_WxH." suffix (default 200x200). */
    static byte[] png(String key) throws IOException {
        int w = 200, h = 200;
        Matcher m = SIZE.matcher(key);
        if (m.find()) {
            w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
        }
        int c = key.hashCode();
        byte r = (byte) (128 + (c & 0x7f)), g = (byte) (128 + ((c >> 8) & 0x7f)), b = (byte) (128 + ((c >> 16) & 0x7f));
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = r;
                row[2 + 3 * x] = g;
                row[3 + 3 * x] = b;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** The update package of the version Users.checkAppUpdate offers: no newer build of the app exists here, so a zip holding only its name. */
    static byte[] apk(String key) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("stand-in.txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(key.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A GIF animation (a skill's) of two solid 200x200 frames: a colour from the path, then grey. */
    static byte[] gif(String key) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(ios);
            writer.prepareWriteSequence(null);
            for (int colour : new int[]{0x808080 | key.hashCode(), 0x808080}) {
                int[] pixels = new int[200 * 200];
                Arrays.fill(pixels, colour);
                BufferedImage frame = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
                frame.setRGB(0, 0, 200, 200, pixels, 0, 200);
                writer.writeToSequence(new IIOImage(frame, null, null), null);
            }
            writer.endWriteSequence();
        }
        return out.toByteArray();
    }

    /** A black-on-white QR code (200x200) of the share address (the stand-in's spread page) of the partner the file is named after. */
    static byte[] qrPng(String key, String base) throws IOException {
        String coachId = key.substring("jk/miniapp/qrcode/".length(), key.lastIndexOf('.'));
        BitMatrix qr;
        try {
            qr = new QRCodeWriter().encode(base + "s.php?id=" + coachId, BarcodeFormat.QR_CODE, 200, 200);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 200; y++) {
                byte[] row = new byte[1 + 3 * 200];
                for (int x = 0; x < 3 * 200; x++) row[1 + x] = qr.get(x / 3, y) ? 0 : (byte) 0xFF;
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(200).putInt(200).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Ten silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono), about a quarter second. */
    private static byte[] silentMp3() {
        byte[] out = new byte[417 * 10];
        for (int i = 0; i < 10; i++) {
            out[417 * i] = (byte) 0xFF;
            out[417 * i + 1] = (byte) 0xFB;
            out[417 * i + 2] = (byte) 0x90;
            out[417 * i + 3] = (byte) 0xC4;
        }
        return out;
    }
}
