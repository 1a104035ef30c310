// Stand-in backend (stubs/backend): reads the page at a URL and takes its title, description, image and video from
// the HTML (Open Graph, Twitter and plain tags), as media/parse/url answers; also sniffs uploaded image files.
package backend;

import backend.Backend.HttpError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PageMeta {

    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("([\\w:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE);

    String title, description, image, video, type, source;
    /** Every og:image of the page in order (Open Graph allows several); image is the first. */
    final java.util.List<String> images = new java.util.ArrayList<>();

    static PageMeta fetch(String input) {
        URI uri;
        try {
            uri = input == null ? null : new URI(input.trim());
        } catch (Exception e) {
            uri = null;
        }
        if (uri == null || uri.getHost() == null
                || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())))
            throw new HttpError(400, "not an http(s) URL");
        PageMeta meta = new PageMeta();
        meta.source = host(input.trim());
        String contentType;
        byte[] body;
        URL finalUrl;
        try {
            HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
            c.setConnectTimeout(10_000);
            c.setReadTimeout(10_000);
            c.setInstanceFollowRedirects(true);
            c.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; EvlaliaStandIn/1.0)");
            c.setRequestProperty("Accept", "text/html,image/*;q=0.9,*/*;q=0.8");
            if (c.getResponseCode() >= 400) throw new HttpError(404, "the page answered " + c.getResponseCode());
            contentType = c.getContentType() == null ? "" : c.getContentType().toLowerCase(Locale.ROOT);
            finalUrl = c.getURL();
            try (InputStream in = c.getInputStream()) {
                body = read(in, 1 << 20);
            }
        } catch (IOException e) {
            throw new HttpError(404, "the page can't be read: " + e.getMessage());
        }
        if (contentType.isEmpty()) contentType = sniff(body);
        if (contentType.startsWith("image/")) {
            meta.type = contentType.startsWith("image/gif") ? "GIF" : "IMAGE";
            meta.image = finalUrl.toString();
            meta.images.add(meta.image);
            return meta;
        }
        if (contentType.startsWith("video/")) {
            meta.type = "VIDEO";
            meta.video = finalUrl.toString();
            return meta;
        }
        Charset cs = StandardCharsets.UTF_8;
        Matcher cm = CHARSET.matcher(contentType);
        if (cm.find()) {
            try {
                cs = Charset.forName(cm.group(1));
            } catch (RuntimeException ignored) {
                // keeps UTF-8
            }
        }
        String html = new String(body, cs);
        Map<String, String> tags = new HashMap<>();
        Matcher m = META.matcher(html);
        while (m.find()) {
            Map<String, String> attrs = new HashMap<>();
            Matcher a = ATTR.matcher(m.group());
            while (a.find()) {
                String v = a.group(3) != null ? a.group(3) : a.group(4) != null ? a.group(4) : a.group(5);
                attrs.put(a.group(1).toLowerCase(Locale.ROOT), v);
            }
            String key = attrs.containsKey("property") ? attrs.get("property") : attrs.get("name");
            if (key != null && attrs.get("content") != null) tags.putIfAbsent(key.toLowerCase(Locale.ROOT), unescape(attrs.get("content")));
            if ("og:image".equalsIgnoreCase(key) && attrs.get("content") != null)
                meta.images.add(resolve(finalUrl, unescape(attrs.get("content"))));
        }
        Matcher t = TITLE.matcher(html);
        String plainTitle = t.find() ? unescape(t.group(1).replaceAll("\\s+", " ").trim()) : null;
        meta.title = first(tags.get("og:title"), tags.get("twitter:title"), plainTitle);
        meta.description = first(tags.get("og:description"), tags.get("twitter:description"), tags.get("description"));
        meta.image = resolve(finalUrl, first(tags.get("og:image"), tags.get("og:image:url"), tags.get("twitter:image")));
        if (meta.images.isEmpty() && meta.image != null) meta.images.add(meta.image);
        meta.video = resolve(finalUrl, first(tags.get("og:video:secure_url"), tags.get("og:video:url"), tags.get("og:video")));
        String ogType = tags.getOrDefault("og:type", "");
        meta.type = meta.video != null || ogType.startsWith("video") ? "VIDEO" : "ARTICLE";
        if (tags.get("og:site_name") != null) meta.source = tags.get("og:site_name");
        return meta;
    }

    static String host(String url) {
        try {
            String h = new URI(url).getHost();
            return h == null ? null : h.startsWith("www.") ? h.substring(4) : h;
        } catch (Exception e) {
            return null;
        }
    }

    private static String first(String... values) {
        for (String v : values) if (v != null && !v.trim().isEmpty()) return v.trim();
        return null;
    }

    private static String resolve(URL base, String ref) {
        if (ref == null) return null;
        try {
            return new URL(base, ref).toString();
        } catch (IOException e) {
            return ref;
        }
    }

    private static String unescape(String s) {
        Matcher m = Pattern.compile("&(#x[0-9a-fA-F]+|#\\d+|amp|lt|gt|quot|apos|nbsp);").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String e = m.group(1);
            String rep;
            switch (e) {
                case "amp": rep = "&"; break;
                case "lt": rep = "<"; break;
                case "gt": rep = ">"; break;
                case "quot": rep = "\""; break;
                case "apos": rep = "'"; break;
                case "nbsp": rep = " "; break;
                default:
                    int code = e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1));
                    rep = new String(Character.toChars(code));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static byte[] read(InputStream in, int max) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; out.size() < max && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The content type told by a file's first bytes. */
    static String sniff(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') return "image/webp";
        String head = new String(b, 0, Math.min(b.length, 256), StandardCharsets.ISO_8859_1).trim().toLowerCase(Locale.ROOT);
        if (head.startsWith("<!doctype html") || head.startsWith("<html")) return "text/html";
        return "application/octet-stream";
    }

    /** Width and height of a PNG, GIF or JPEG image, or null. */
    static int[] dimensions(byte[] b) {
        String type = sniff(b);
        if (type.equals("image/png") && b.length >= 24) return new int[]{be32(b, 16), be32(b, 20)};
        if (type.equals("image/gif") && b.length >= 10)
            return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8};
        if (type.equals("image/jpeg")) {
            int i = 2;
            while (i + 9 < b.length) {
                if ((b[i] & 0xff) != 0xff) return null;
                int marker = b[i + 1] & 0xff;
                int len = (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
                if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc)
                    return new int[]{(b[i + 7] & 0xff) << 8 | (b[i + 8] & 0xff), (b[i + 5] & 0xff) << 8 | (b[i + 6] & 0xff)};
                i += 2 + len;
            }
        }
        return null;
    }

    private static int be32(byte[] b, int i) {
        return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
    }
}
