/*
 * Stand-in for the app's backend (not the real service): the stand-in server's file helpers —
 * small generated PNG pictures for the seeded data, picture size from uploaded bytes, a
 * multipart/form-data reader for the uploads, and the React Native bundle zip built at start.
 */
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {

    static final int SEED_WIDTH = 480;
    static final int SEED_HEIGHT = 320;

    /** One part of a multipart/form-data body. */
    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private Media() {
    }

    /**
     * A plain picture for a seeded name: a background colour taken from the name's hash with a
     * lighter disc in the middle, so different names give different pictures.
     */
    static byte[] seedPng(String name, int width, int height) {
        int h = name.hashCode();
        int r = 60 + (h & 0x7f), g = 90 + ((h >> 8) & 0x7f), b = 40 + ((h >> 16) & 0x7f);
        int cx = width / 2, cy = height / 2, radius = Math.min(width, height) / 3;
        byte[] raw = new byte[height * (1 + width * 3)];
        int p = 0;
        for (int y = 0; y < height; y++) {
            raw[p++] = 0;
            for (int x = 0; x < width; x++) {
                int dx = x - cx, dy = y - cy;
                boolean disc = dx * dx + dy * dy <= radius * radius;
                raw[p++] = (byte) (disc ? Math.min(255, r + 120) : r);
                raw[p++] = (byte) (disc ? Math.min(255, g + 80) : g);
                raw[p++] = (byte) (disc ? Math.min(255, b + 100) : b);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(width);
            ih.writeInt(height);
            ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(data, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(Deflater.BEST_SPEED))) {
                z.write(raw);
            }
            chunk(data, "IDAT", idat.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    /** Width and height of a PNG, JPEG or GIF; {0, 0} when unknown. */
    static int[] imageSize(byte[] b) {
        try {
            if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
                return new int[]{readInt(b, 16), readInt(b, 20)};
            }
            if (b.length > 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
                return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8};
            }
            if (b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
                int i = 2;
                while (i + 9 < b.length) {
                    if ((b[i] & 0xff) != 0xff) {
                        i++;
                        continue;
                    }
                    int marker = b[i + 1] & 0xff;
                    int len = (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
                    if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                        int height = (b[i + 5] & 0xff) << 8 | (b[i + 6] & 0xff);
                        int width = (b[i + 7] & 0xff) << 8 | (b[i + 8] & 0xff);
                        return new int[]{width, height};
                    }
                    i += 2 + len;
                }
            }
        } catch (RuntimeException e) {
            // unknown format
        }
        return new int[]{0, 0};
    }

    private static int readInt(byte[] b, int at) {
        return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
    }

    static String imageType(byte[] b, String fallback) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return "image/png";
        }
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return fallback == null || fallback.isEmpty() || fallback.contains("*") ? "application/octet-stream" : fallback;
    }

    static String extension(String contentType) {
        switch (contentType == null ? "" : contentType) {
            case "image/png":
                return ".png";
            case "image/jpeg":
                return ".jpg";
            case "image/gif":
                return ".gif";
            case "video/mp4":
                return ".mp4";
            default:
                return ".bin";
        }
    }

    /** Splits a multipart/form-data body into its parts; empty for other content types. */
    static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return parts;
        }
        String boundary = null;
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineEnd(body, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String headerText = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delimiter, dataStart);
            if (next < 0) {
                break;
            }
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
                dataEnd -= 2;
            }
            String name = null, filename = null, type = null;
            for (String line : headerText.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (key.equals("content-disposition")) {
                    name = dispositionParam(value, "name");
                    filename = dispositionParam(value, "filename");
                } else if (key.equals("content-type")) {
                    type = value;
                }
            }
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            parts.add(new Part(name, filename, type, data));
            pos = next;
        }
        return parts;
    }

    private static String dispositionParam(String value, String param) {
        for (String piece : value.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(param)) {
                String v = p.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * The React Native bundle zip as the app's RNUpdateUtils unpacks it: bundle/index.android.bundle
     * and the version file bundle/knowflower.xml with version_code and version_name.
     */
    static byte[] bundleZip(int versionCode, String versionName, String bundleText) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("bundle/index.android.bundle"));
                zip.write(bundleText.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry("bundle/knowflower.xml"));
                String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<version>\n    <version_code>" + versionCode
                        + "</version_code>\n    <version_name>" + versionName + "</version_name>\n</version>\n";
                zip.write(xml.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
