/*
 * Stand-in for the app's backend (not the real service): checks the app's request signatures
 * with the same key the app signs with. The key is the system property flower.sign.key, else
 * the meta-data flower.sign.key of the app's manifest (path: system property flower.manifest,
 * default src/main/AndroidManifest.xml), else the app's own fallback constant.
 *
 * What the app signs (MathUtils.sign: Base64(HMAC-SHA1(key, data)) + ":1"):
 * - need_sign requests (ServiceSignature): data = raw URL path + "?" + the query parameters
 *   with timestamp added, sorted by name, as name=value joined by "&"; the timestamp and the
 *   signature travel as the query parameters "timestamp" and "sign".
 * - sms/verify body: data = mobile + timestamp; users/sms and users/sms/bind body:
 *   data = mobile + code + rnd + timestamp; the signature is the body field "sign".
 */
package standin.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Signer {

    static final String KEY_SETTING = "flower.sign.key";
    /** The constant MathUtils signs with when the app has no key. */
    private static final String APP_FALLBACK_KEY = "YOUR_SIGN_KEY";

    private final String key;
    final String keySource;

    Signer(String key, String keySource) {
        this.key = key;
        this.keySource = keySource;
    }

    static Signer fromSettings() {
        String key = System.getProperty(KEY_SETTING);
        if (key != null && !key.isEmpty()) {
            return new Signer(key, "system property " + KEY_SETTING);
        }
        Path manifest = Paths.get(System.getProperty("flower.manifest", "src/main/AndroidManifest.xml"));
        String fromManifest = manifestMetaData(manifest, KEY_SETTING);
        if (fromManifest != null) {
            return new Signer(fromManifest, "meta-data " + KEY_SETTING + " in " + manifest);
        }
        return new Signer(APP_FALLBACK_KEY, "the app's fallback key");
    }

    /** The android:value of the named meta-data element, or null. */
    static String manifestMetaData(Path manifest, String name) {
        String xml;
        try {
            xml = new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        xml = xml.replaceAll("(?s)<!--.*?-->", "");
        Matcher element = Pattern.compile("(?s)<meta-data\\b(.*?)/?>").matcher(xml);
        while (element.find()) {
            String attrs = element.group(1);
            if (name.equals(attribute(attrs, "android:name"))) {
                return attribute(attrs, "android:value");
            }
        }
        return null;
    }

    private static String attribute(String attrs, String attr) {
        Matcher m = Pattern.compile(Pattern.quote(attr) + "\\s*=\\s*\"([^\"]*)\"").matcher(attrs);
        return m.find() ? m.group(1) : null;
    }

    String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest) + ":1";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    boolean matches(String data, String given) {
        if (given == null) {
            return false;
        }
        // The app's Base64 may end the digest with a line break before ":1".
        return sign(data).equals(given.replaceAll("\\s", ""));
    }

    /** The string ServiceSignature signs for a request with these query pairs. */
    static String requestData(String rawPath, List<String[]> queryPairs) {
        Map<String, String> sorted = new TreeMap<>();
        for (String[] pair : queryPairs) {
            if (!"sign".equals(pair[0])) {
                sorted.put(pair[0], pair[1]);
            }
        }
        StringBuilder sb = new StringBuilder(rawPath).append('?');
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    boolean requestSigned(Req r) {
        return r.query.containsKey("timestamp") && matches(requestData(r.rawPath, r.queryPairs), r.q("sign"));
    }
}
