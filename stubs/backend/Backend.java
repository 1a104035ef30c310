// Stand-in backend (stubs/backend): a small in-memory HTTP server (JDK com.sun.net.httpserver + Gson) that serves
// the REST API the app calls (data/net/*Api, notification, push and firebasetoken services) and does the work behind
// it: accounts and tokens, posts, comments, likes, follows, folders, tags, learning, notifications, media. The real
// server can't be had; this one computes every answer from what it stores. Auth is the X-Auth-Token header.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<Integer, Backend> RUNNING = new HashMap<>();

    final Store store = new Store();
    final Posts posts;
    final Learning learning;
    private final int port;
    private final HttpServer server;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();

    /** Starts the server on 127.0.0.1:port, or returns the one already running there. Its threads are daemons. */
    public static synchronized Backend start(int port) {
        Backend running = RUNNING.get(port);
        if (running != null) return running;
        try {
            Backend b = new Backend(port);
            RUNNING.put(port, b);
            return b;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in backend cannot listen on port " + port, e);
        }
    }

    public void stop() {
        synchronized (Backend.class) {
            RUNNING.remove(port, this);
        }
        server.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- test control

    /** Changes the record that mobile/version/android answers. */
    public void setAppVersion(int version, int minimalVersion) {
        synchronized (store) {
            store.appVersion = version;
            store.appMinimalVersion = minimalVersion;
        }
    }

    /** Sets a user's learning plan (the receipt and trial endpoints never do). False when no user has that email. */
    public boolean setPlan(String email, boolean active, Date expirationDate, Boolean trialActive) {
        synchronized (store) {
            Store.User u = store.userByEmail(email);
            if (u == null) return false;
            u.planActive = active;
            u.planExpiration = expirationDate == null ? null : expirationDate.getTime();
            u.trialActive = trialActive;
            u.deactivatedBy = null;
            return true;
        }
    }

    /**
     * Gives a user points earned long before (all-time ranking only), as the seed's "points" does: the seeded
     * questions give only a few. False when no user has that email.
     */
    public boolean addPoints(String email, long points) {
        synchronized (store) {
            Store.User u = store.userByEmail(email);
            if (u == null) return false;
            u.points.add(new long[]{System.currentTimeMillis() - 400L * 86_400_000L, points});
            return true;
        }
    }

    /** Publishes a post broadcast (what notifications/broadcast lists); returns its id. */
    public long addBroadcast(String title, String body, long postId) {
        synchronized (store) {
            Store.Broadcast b = new Store.Broadcast();
            b.id = store.id();
            b.created = System.currentTimeMillis();
            b.title = title;
            b.body = body;
            b.type = "PostBroadcastNotification";
            b.targetSystem = "ANDROID";
            b.postId = postId;
            store.broadcasts.put(b.id, b);
            return b.id;
        }
    }

    /** Makes a post as old as the given hours (no app call sets when a post was made); false when there is no such post. */
    public boolean setPostAge(long postId, long hoursAgo) {
        synchronized (store) {
            Store.Post p = store.posts.get(postId);
            if (p == null) return false;
            p.created = p.updated = System.currentTimeMillis() - hoursAgo * 3600_000L;
            return true;
        }
    }

    /** The push tokens the app registered for a user (PUT notifications/push/token), by instance id. */
    public Map<String, String> pushTokens(String email) {
        synchronized (store) {
            Store.User u = store.userByEmail(email);
            return u == null ? null : new LinkedHashMap<>(u.pushTokens);
        }
    }

    /** Makes every access token expired, so the next call answers 401 until the app refreshes its token. */
    public void expireTokens() {
        synchronized (store) {
            for (Store.Session s : store.byAccess.values()) s.accessExpires = 0;
        }
    }

    /**
     * Sets whether the server asks the user to verify their e-mail, and whether they did (what the link in the
     * verification mail does; no mail goes out here). False when no user has that email.
     */
    public boolean setEmailVerification(String email, boolean check, boolean verified) {
        synchronized (store) {
            Store.User u = store.userByEmail(email);
            if (u == null) return false;
            u.verificationCheck = check;
            u.verified = verified;
            return true;
        }
    }

    // ---------------------------------------------------------------- server

    private Backend(int port) throws IOException, InterruptedException {
        this.port = port;
        store.seed();
        posts = new Posts(this);
        learning = new Learning(this);
        accountRoutes();
        posts.routes();
        learning.routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend-" + port);
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        // the dispatcher thread inherits the daemon flag of the thread that starts it
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;
        final boolean locked;

        Route(String method, String template, Handler handler, boolean locked) {
            this.method = method;
            this.handler = handler;
            this.locked = locked;
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last)));
            pattern = Pattern.compile(re.toString());
        }
    }

    /** Registers a route whose handler runs while holding the store. Literal routes go before templated ones. */
    void on(String method, String template, Handler h) {
        routes.add(new Route(method, template, h, true));
    }

    /** A route whose handler takes the store itself (it fetches other URLs first). */
    void onUnlocked(String method, String template, Handler h) {
        routes.add(new Route(method, template, h, false));
    }

    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A reply other than "200 with this JSON": another status, or raw bytes. */
    static final class Reply {
        final int status;
        final Object json;
        final byte[] raw;
        final String type;

        Reply(int status, Object json, byte[] raw, String type) {
            this.status = status;
            this.json = json;
            this.raw = raw;
            this.type = type;
        }
    }

    static Reply status(int status, Object json) {
        return new Reply(status, json, null, null);
    }

    static Reply bytes(byte[] raw, String type) {
        return new Reply(200, null, raw, type);
    }

    private void serve(HttpExchange ex) throws IOException {
        java.net.URI uri = ex.getRequestURI();
        String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
        // "//users/1/avatar" (a base URL joined with "/path") parses with "users" as the authority
        if (uri.getScheme() == null && uri.getRawAuthority() != null) raw = uri.getRawAuthority() + raw;
        String path = raw.replaceAll("^/+", "").replaceAll("/+$", "");
        Object out;
        try {
            Req r = new Req(this, ex, path);
            out = dispatch(r, ex.getRequestMethod().toUpperCase());
        } catch (HttpError e) {
            out = error(e.status, e.getMessage(), path);
        } catch (Exception e) {
            out = error(500, String.valueOf(e), path);
        }
        send(ex, out);
    }

    private Object dispatch(Req r, String method) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            for (int i = 0; i < route.names.size(); i++)
                r.params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            if (!route.locked) return route.handler.handle(r);
            synchronized (store) {
                return route.handler.handle(r);
            }
        }
        throw new HttpError(pathKnown ? 405 : 404, pathKnown ? "method not allowed" : "no such resource");
    }

    private static Reply error(int status, String message, String path) {
        Map<String, Object> body = obj("timestamp", Store.iso(System.currentTimeMillis()), "status", status,
                "error", reason(status), "message", message, "path", "/" + path);
        return status(status, body);
    }

    private static String reason(int status) {
        switch (status) {
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 402: return "Payment Required";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 406: return "Not Acceptable";
            case 409: return "Conflict";
            case 410: return "Gone";
            default: return "Internal Server Error";
        }
    }

    private static void send(HttpExchange ex, Object out) throws IOException {
        int status = 200;
        byte[] body = null;
        String type = "application/json;charset=UTF-8";
        if (out instanceof Reply) {
            Reply reply = (Reply) out;
            status = reply.status;
            if (reply.raw != null) {
                body = reply.raw;
                type = reply.type;
            } else if (reply.json != null) {
                body = GSON.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
            }
        } else if (out != null) {
            body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        }
        try {
            if (body == null) {
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(status, body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- request

    static final class Req {
        final Backend backend;
        final String path, base;
        final Headers headers;
        final byte[] body;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> params = new HashMap<>();
        private boolean viewerKnown;
        private Store.User viewer;

        Req(Backend backend, HttpExchange ex, String path) throws IOException {
            this.backend = backend;
            this.path = path;
            this.headers = ex.getRequestHeaders();
            String host = headers.getFirst("Host");
            this.base = "http://" + (host != null ? host : "127.0.0.1:" + backend.port) + "/";
            try (InputStream in = ex.getRequestBody()) {
                this.body = in.readAllBytes();
            }
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) parseForm(raw, query);
        }

        static void parseForm(String raw, Map<String, String> into) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            String t = text().trim();
            if (t.isEmpty()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(t);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // falls through to 400
            }
            throw new HttpError(400, "body is not a JSON object");
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        int qInt(String name, int def) {
            String v = q(name);
            if (v == null) return def;
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "query " + name + " is not a number");
            }
        }

        Long qLong(String name) {
            String v = q(name);
            if (v == null) return null;
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "query " + name + " is not a number");
            }
        }

        boolean qBool(String name) {
            return "true".equalsIgnoreCase(q(name));
        }

        String p(String name) {
            return params.get(name);
        }

        long pLong(String name) {
            try {
                return Long.parseLong(params.get(name));
            } catch (NumberFormatException e) {
                throw new HttpError(404, "no such resource");
            }
        }

        Store.Session session(boolean required) {
            String token = headers.getFirst("X-Auth-Token");
            if (token == null || token.isEmpty()) {
                if (required) throw new HttpError(401, "missing X-Auth-Token");
                return null;
            }
            Store.Session s = backend.store.byAccess.get(token);
            if (s == null || s.accessExpires <= System.currentTimeMillis())
                throw new HttpError(401, "invalid or expired token");
            return s;
        }

        /** The signed-in user, or 401. */
        Store.User user() {
            Store.User u = viewer();
            if (u == null) throw new HttpError(401, "missing X-Auth-Token");
            return u;
        }

        /** The signed-in user or null when no token came; a bad or expired token is still a 401. */
        Store.User viewer() {
            if (!viewerKnown) {
                Store.Session s = session(false);
                viewer = s == null ? null : backend.store.users.get(s.userId);
                viewerKnown = true;
            }
            return viewer;
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> page(int number, int size, int total) {
        int totalPages = size <= 0 ? 0 : (total + size - 1) / size;
        return obj("size", size, "totalElements", total, "totalPages", totalPages, "number", number);
    }

    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.max(0, page) * Math.max(1, size);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String str(JsonObject o, String key) {
        return Store.str(o, key);
    }

    static Long lng(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            throw new HttpError(400, key + " is not a number");
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------- accounts, users, notifications, payments

    private void accountRoutes() {
        on("GET", "mobile/version/android", r -> obj("version", store.appVersion, "minimalVersion", store.appMinimalVersion));

        on("POST", "registration", r -> {
            JsonObject b = r.json();
            String name = str(b, "name"), email = str(b, "email"), password = str(b, "password");
            if (blank(name) || email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                    || password == null || password.length() < 8)
                throw new HttpError(400, "name, a valid email and a password of at least 8 characters are required");
            if (store.userByEmail(email) != null) throw new HttpError(406, "email already used");
            Store.User u = store.newUser(name.trim(), email.trim(), password);
            return loginData(u, store.newSession(u));
        });

        on("POST", "login", r -> {
            JsonObject b = r.json();
            Store.User u = store.userByEmail(str(b, "email"));
            String password = str(b, "password");
            if (u == null || u.password == null || !u.password.equals(password))
                throw new HttpError(401, "wrong email or password");
            return loginData(u, store.newSession(u));
        });

        on("POST", "fb-login", r -> {
            String accessToken = str(r.json(), "accessToken");
            if (blank(accessToken)) throw new HttpError(400, "accessToken is required");
            Store.User u = null;
            for (Store.User x : store.users.values()) if (accessToken.equals(x.socialToken)) u = x;
            if (u == null) {
                u = store.newUser("Facebook user " + (store.users.size() + 1), null, null);
                u.socialType = "Facebook";
                u.socialToken = accessToken;
            }
            return loginData(u, store.newSession(u));
        });

        on("POST", "refresh-token", r -> {
            String refresh = str(r.json(), "refreshToken");
            Store.Session old = refresh == null ? null : store.byRefresh.get(refresh);
            if (old == null || old.refreshExpires <= System.currentTimeMillis())
                throw new HttpError(401, "invalid or expired refresh token");
            store.endSession(old);
            Store.User u = store.users.get(old.userId);
            return loginData(u, store.newSession(u));
        });

        on("POST", "logout", r -> {
            store.endSession(r.session(true));
            return null;
        });

        on("POST", "password-reset", r -> {
            Store.User u = store.userByEmail(str(r.json(), "email"));
            if (u == null || u.email == null) throw new HttpError(404, "no account with that email");
            store.passwordResets.put(Store.secret(), u.email);
            return null;
        });

        on("GET", "users/me", r -> loginData(r.user(), null));
        on("GET", "users/occupations", r -> store.occupations);
        on("GET", "users/featured", r -> {
            Store.User viewer = r.viewer();
            List<Store.User> list = new ArrayList<>(store.users.values());
            list.removeIf(u -> viewer != null && u.id == viewer.id);
            list.sort(Comparator.<Store.User>comparingLong(u -> -store.points(u, 0))
                    .thenComparingInt(u -> -store.followersOf(u.id).size()).thenComparingLong(u -> u.id));
            List<Object> out = new ArrayList<>();
            for (Store.User u : slice(list, 0, 10)) out.add(posts.profile(u, r));
            return out;
        });
        on("GET", "users/ranking", this::ranking);

        on("GET", "users/{id}", r -> posts.profile(userOr404(r.pLong("id")), r));

        on("PATCH", "users/{id}", r -> {
            Store.User u = self(r);
            JsonObject b = r.json();
            if (b.has("name") && !b.get("name").isJsonNull()) {
                if (blank(str(b, "name"))) throw new HttpError(400, "name must not be blank");
                u.name = str(b, "name").trim();
            }
            if (b.has("biography") && !b.get("biography").isJsonNull()) u.biography = str(b, "biography");
            if (b.has("university") && !b.get("university").isJsonNull()) u.university = str(b, "university");
            if (b.has("occupation") && !b.get("occupation").isJsonNull()) u.occupation = str(b, "occupation");
            if (b.has("followedSections") && b.get("followedSections").isJsonArray()) {
                List<Long> ids = new ArrayList<>();
                for (JsonElement e : b.getAsJsonArray("followedSections")) {
                    long id = e.getAsLong();
                    if (!store.sections.containsKey(id)) throw new HttpError(400, "no section " + id);
                    ids.add(id);
                }
                u.followedSections.clear();
                u.followedSections.addAll(ids);
            }
            u.updated = System.currentTimeMillis();
            return loginData(u, null);
        });

        on("PUT", "users/{id}/settings", r -> {
            Store.User u = self(r);
            JsonObject b = r.json();
            u.gdprPush = flag(b, "gdprPushAllowed");
            u.gdprOutsideAds = flag(b, "gdprOutsideActivityAdsAllowed");
            u.gdprPrefsSharing = flag(b, "gdprEvlaliaAdsPreferencesSharingAllowed");
            u.gdprOtherUsersAds = flag(b, "gdprOtherUsersAdsAllowed");
            u.updated = System.currentTimeMillis();
            return settings(u);
        });

        on("PUT", "users/{id}/password", r -> {
            Store.User u = self(r);
            JsonObject b = r.json();
            String oldPassword = str(b, "oldPassword"), newPassword = str(b, "newPassword");
            if (u.password == null || !u.password.equals(oldPassword)) throw new HttpError(409, "old password is wrong");
            if (newPassword == null || newPassword.length() < 6)
                throw new HttpError(400, "new password needs at least 6 characters");
            u.password = newPassword;
            u.updated = System.currentTimeMillis();
            return obj("id", u.id);
        });

        on("PUT", "users/{id}/avatar", r -> {
            Store.User u = self(r);
            String url = r.text().trim();
            if (url.startsWith("\"") && url.endsWith("\"") && url.length() > 1) url = url.substring(1, url.length() - 1);
            int q = url.indexOf('?');
            if (q >= 0) url = url.substring(0, q);
            Store.Media m = posts.mediaAt(url);
            if (m == null || m.bytes == null) throw new HttpError(400, "the avatar must be an uploaded file");
            u.avatarUrl = url;
            u.updated = System.currentTimeMillis();
            return null;
        });

        on("POST", "users/{id}/followers", r -> {
            Store.User target = userOr404(r.pLong("id"));
            Long bodyId = lng(r.json(), "userId");
            Store.User follower = r.viewer();
            if (follower != null && bodyId != null && bodyId != follower.id) throw new HttpError(403, "not your account");
            if (follower == null) {
                if (bodyId == null) throw new HttpError(400, "userId is required");
                follower = userOr404(bodyId);
            }
            if (follower.id == target.id) throw new HttpError(400, "users can't follow themselves");
            if (follower.following.add(target.id)) {
                follower.followedSince.put(target.id, System.currentTimeMillis());
                notify(target.id, follower.id, "FollowingNotification", null, null);
            }
            return obj("userId", follower.id, "followedUserId", target.id);
        });

        on("DELETE", "users/{id}/followers/{followerId}", r -> {
            Store.User target = userOr404(r.pLong("id"));
            Store.User follower = userOr404(r.pLong("followerId"));
            Store.User viewer = r.viewer();
            if (viewer != null && viewer.id != follower.id && viewer.id != target.id)
                throw new HttpError(403, "not your follow");
            follower.following.remove(target.id);
            follower.followedSince.remove(target.id);
            return obj("userId", follower.id, "followedUserId", target.id);
        });

        on("GET", "users/{id}/followers", r -> {
            Store.User target = userOr404(r.pLong("id"));
            List<Store.User> list = new ArrayList<>();
            for (long id : store.followersOf(target.id)) list.add(store.users.get(id));
            list.sort(Comparator.comparingLong(u -> -u.followedSince.getOrDefault(target.id, 0L)));
            int page = r.qInt("page", 0), size = r.qInt("size", 20);
            List<Object> content = new ArrayList<>();
            for (Store.User u : slice(list, page, size)) content.add(posts.profile(u, r));
            return obj("content", content, "page", page(page, size, list.size()));
        });

        // notifications
        on("GET", "notifications/unseen/count", r -> {
            Store.User u = r.user();
            int n = 0;
            for (Store.Notification x : store.notifications.values()) if (x.userId == u.id && !x.seen) n++;
            return n;
        });
        on("GET", "notifications/broadcast", r -> {
            r.viewer();
            List<Store.Broadcast> list = new ArrayList<>(store.broadcasts.values());
            list.removeIf(b -> b.targetSystem != null && !b.targetSystem.equalsIgnoreCase("ANDROID")
                    && !b.targetSystem.equalsIgnoreCase("ALL"));
            list.sort(Comparator.comparingLong(b -> -b.created));
            List<Object> content = new ArrayList<>();
            for (Store.Broadcast b : list) {
                Store.Post p = b.postId == null ? null : store.posts.get(b.postId);
                content.add(obj("id", b.id, "created", Store.iso(b.created), "updated", Store.iso(b.created),
                        "title", b.title, "body", b.body, "type", b.type, "targetSystem", b.targetSystem,
                        "post", p == null ? null : posts.post(p, r, 0)));
            }
            return obj("content", content);
        });
        on("GET", "notifications", r -> {
            Store.User u = r.user();
            List<Store.Notification> list = new ArrayList<>();
            for (Store.Notification x : store.notifications.values()) if (x.userId == u.id) list.add(x);
            list.sort(Comparator.<Store.Notification>comparingLong(x -> -x.updated).thenComparingLong(x -> -x.id));
            int page = r.qInt("page", 0), size = r.qInt("size", 20);
            List<Object> out = new ArrayList<>();
            for (Store.Notification x : slice(list, page, size)) out.add(notification(x, r));
            return obj("notifications", out, "page", page(page, size, list.size()));
        });
        on("PATCH", "notifications", r -> {
            Store.User u = r.user();
            JsonElement ids = r.json().get("notifications");
            int n = 0;
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement e : ids.getAsJsonArray()) {
                    Store.Notification x = store.notifications.get(e.getAsLong());
                    if (x != null && x.userId == u.id && !x.seen) {
                        x.seen = true;
                        n++;
                    }
                }
            }
            return obj("updated", n);
        });
        on("PATCH", "notifications/active/{notificationId}", r -> {
            Store.User u = r.user();
            Store.Notification x = store.notifications.get(r.pLong("notificationId"));
            if (x == null || x.userId != u.id) throw new HttpError(404, "no such notification");
            x.active = false;
            x.seen = true;
            return notification(x, r);
        });
        on("PUT", "notifications/push/token", r -> {
            Store.User u = r.user();
            JsonObject b = r.json();
            String token = str(b, "token"), instance = str(b, "instanceId");
            if (blank(token)) throw new HttpError(400, "token is required");
            u.pushTokens.put(blank(instance) ? token : instance, token);
            return obj("token", token, "instanceId", instance);
        });

        // payments: receipts can't be verified with the store here, so they grant nothing; a receipt is
        // accepted (and kept) only for an account that has a plan already (Backend.setPlan)
        on("POST", "v2/payments/receipt/check", r -> {
            Store.User u = r.user();
            JsonObject b = r.json();
            String receipt = str(b, "receipt") != null ? str(b, "receipt") : str(b, "productId");
            if (blank(receipt)) throw new HttpError(400, "receipt is required");
            Long owner = store.receipts.get(receipt);
            if (owner != null && owner != u.id) throw new HttpError(409, "receipt already used by another account");
            return null;
        });
        on("POST", "v2/payments/receipt", r -> {
            Store.User u = r.user();
            JsonObject b = r.json();
            String receipt = str(b, "receipt");
            if (blank(receipt) || blank(str(b, "period")) || blank(str(b, "product")))
                throw new HttpError(400, "period, product and receipt are required");
            Long owner = store.receipts.get(receipt);
            if (owner != null && owner != u.id) throw new HttpError(409, "receipt already used by another account");
            store.receipts.put(receipt, u.id);
            if (!store.hasPlan(u)) throw new HttpError(402, "receipt not verified: no plan granted");
            return null;
        });
        on("POST", "v2/payments/trial", r -> {
            r.user();
            throw new HttpError(402, "no trial available");
        });

        // the feedback form (the app posts it to a Google form URL; served here when pointed at this host)
        on("POST", "forms/d/e/{formId}/formResponse", r -> {
            Map<String, String> fields = new LinkedHashMap<>();
            Req.parseForm(r.text(), fields);
            if (fields.isEmpty()) throw new HttpError(400, "empty form");
            fields.put("formId", r.p("formId"));
            fields.put("received", Store.iso(System.currentTimeMillis()));
            store.feedback.add(fields);
            return bytes("<html><body>Thanks</body></html>".getBytes(StandardCharsets.UTF_8), "text/html");
        });
        // what the form's owner reads: the entries sent to one form
        on("GET", "forms/d/e/{formId}/responses", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> f : store.feedback) if (r.p("formId").equals(f.get("formId"))) out.add(f);
            return out;
        });
    }

    private static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    Store.User userOr404(long id) {
        Store.User u = store.users.get(id);
        if (u == null) throw new HttpError(404, "no such user");
        return u;
    }

    /** The signed-in user, who must be the {id} of the path. */
    private Store.User self(Req r) {
        Store.User u = r.user();
        if (u.id != r.pLong("id")) throw new HttpError(403, "not your account");
        return u;
    }

    private Map<String, Object> settings(Store.User u) {
        return obj("gdprPushAllowed", u.gdprPush, "gdprOutsideActivityAdsAllowed", u.gdprOutsideAds,
                "gdprEvlaliaAdsPreferencesSharingAllowed", u.gdprPrefsSharing, "gdprOtherUsersAdsAllowed", u.gdprOtherUsersAds);
    }

    /** LoginResponse.Data: the account as its owner sees it, with the session's tokens when one is given. */
    Map<String, Object> loginData(Store.User u, Store.Session s) {
        List<Object> sections = new ArrayList<>();
        for (long id : u.followedSections) sections.add(posts.section(store.sections.get(id), false));
        int favourites = 0;
        for (Store.Folder f : store.folders.values())
            if (f.userId == u.id) for (long pid : f.postIds) if (!store.posts.get(pid).deleted) favourites++;
        long points = store.points(u, 0);
        Map<String, Object> d = obj("id", u.id, "name", u.name, "email", u.email, "avatarUrl", u.avatarUrl,
                "socialType", u.socialType, "occupation", u.occupation, "university", u.university,
                "biography", u.biography);
        if (s != null) {
            d.put("token", s.access);
            d.put("refreshToken", s.refresh);
            d.put("tokenExpireDate", Store.iso(s.accessExpires));
        }
        d.put("followedSectionsCount", u.followedSections.size());
        d.put("followedUsersCount", u.following.size());
        d.put("followedTagsCount", u.followedTags.size());
        d.put("created", Store.iso(u.created));
        d.put("updated", Store.iso(u.updated));
        d.put("verificationCheck", u.verificationCheck);
        d.put("favouritePostsCount", favourites);
        d.put("numberOfPosts", posts.postCount(u));
        d.put("isVerified", u.verified);
        d.put("settings", settings(u));
        d.put("followedSections", sections);
        d.put("alltimeRankingPosition", rankingPosition(u, 0));
        d.put("alltimeRankingPoints", points);
        d.put("learnCollectedPoints", points);
        d.put("payments", obj("learning", obj("active", u.planActive && (u.planExpiration == null
                        || u.planExpiration > System.currentTimeMillis()),
                "expirationDate", u.planExpiration == null ? null : Store.iso(u.planExpiration),
                "trialActive", u.trialActive, "deactivatedBy", u.deactivatedBy)));
        return d;
    }

    /** Users with points since the given time, best first. */
    List<Store.User> ranked(long since) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : store.users.values()) if (store.points(u, since) > 0) list.add(u);
        list.sort(Comparator.<Store.User>comparingLong(u -> -store.points(u, since)).thenComparingLong(u -> u.id));
        return list;
    }

    Long rankingPosition(Store.User u, long since) {
        int i = ranked(since).indexOf(u);
        return i < 0 ? null : (long) i + 1;
    }

    private Object ranking(Req r) {
        String type = r.q("type") == null ? "ALL_TIME" : r.q("type").toUpperCase();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        long since;
        switch (type) {
            case "ALL_TIME": since = 0; break;
            case "MONTHLY": since = today.withDayOfMonth(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli(); break;
            case "WEEKLY": since = today.with(DayOfWeek.MONDAY).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli(); break;
            default: throw new HttpError(400, "type must be ALL_TIME, MONTHLY or WEEKLY");
        }
        Store.User me = r.viewer();
        List<Store.User> list = ranked(since);
        int page = r.qInt("page", 0), size = r.qInt("size", 20);
        List<Object> content = new ArrayList<>();
        int position = page * size;
        for (Store.User u : slice(list, page, size))
            content.add(obj("user", posts.profile(u, r), "rankingPoints", store.points(u, since), "rankingPosition", ++position));
        int mine = me == null ? -1 : list.indexOf(me);
        return obj("myRankingPoints", me == null ? null : store.points(me, since),
                "myRankingPosition", mine < 0 ? null : mine + 1,
                "entries", obj("content", content, "pageMetadata", page(page, size, list.size())));
    }

    /**
     * Records what another user did for the recipient. Repeats of one kind on one target fold into one notification
     * ("X and 2 others liked your post") that becomes unseen and active again.
     */
    void notify(long recipient, long actor, String type, Long postId, Long commentId) {
        if (recipient == actor || !store.users.containsKey(recipient)) return;
        long now = System.currentTimeMillis();
        Store.Notification n = null;
        for (Store.Notification x : store.notifications.values())
            if (x.userId == recipient && x.type.equals(type) && java.util.Objects.equals(x.postId, postId)
                    && java.util.Objects.equals(x.commentId, commentId)) n = x;
        if (n == null) {
            n = new Store.Notification();
            n.id = store.id();
            n.userId = recipient;
            n.type = type;
            n.postId = postId;
            n.commentId = commentId;
            n.created = now;
            store.notifications.put(n.id, n);
        }
        n.users.add(actor);
        n.lastUserId = actor;
        n.updated = now;
        n.seen = false;
        n.active = true;
    }

    private Map<String, Object> notification(Store.Notification n, Req r) {
        Store.Post p = n.postId == null ? null : store.posts.get(n.postId);
        Store.Comment c = n.commentId == null ? null : store.comments.get(n.commentId);
        Store.User last = n.lastUserId == null ? null : store.users.get(n.lastUserId);
        return obj("id", n.id, "notificationType", n.type, "created", Store.iso(n.created), "updated", Store.iso(n.updated),
                "lastUser", last == null ? null : posts.profile(last, r), "usersNumber", n.users.size(),
                "isSeen", n.seen, "seen", n.seen, "isActive", n.active, "active", n.active,
                "owner", posts.profile(store.users.get(n.userId), r),
                "comment", c == null ? null : posts.comment(c, r, false),
                "post", p == null ? null : posts.post(p, r, 0));
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }
}
