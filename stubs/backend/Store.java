// Stand-in backend (stubs/backend): the in-memory store behind the app's REST API. It holds every record the server
// keeps (users, sessions, posts, comments, likes, folders, tags, learning content and answers, notifications, media),
// seeded once from seed.json. Callers hold the store's monitor while they read or change it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {

    static final class User {
        long id;
        String name, email, password, socialType, socialToken, occupation, university, biography, avatarUrl;
        long created, updated;
        boolean gdprPush, gdprOutsideAds, gdprPrefsSharing, gdprOtherUsersAds;
        // e-mail verification: whether the server asks this account to verify, and whether it did
        boolean verificationCheck, verified;
        final Set<Long> following = new LinkedHashSet<>();
        final Map<Long, Long> followedSince = new HashMap<>();
        final Set<Long> followedSections = new LinkedHashSet<>();
        final Set<Long> followedTags = new LinkedHashSet<>();
        // the learning plan: only a test's own call (Backend.setPlan) changes it
        boolean planActive;
        Long planExpiration;
        Boolean trialActive;
        String deactivatedBy;
        final Map<String, String> pushTokens = new LinkedHashMap<>();
        // learning state
        Long learningTopCategoryId;
        final Map<Long, Boolean> flashcardLearned = new HashMap<>();
        final Set<Long> favouriteFlashcards = new LinkedHashSet<>();
        final Map<Long, List<Long>> mcqSelected = new HashMap<>();
        final Map<Long, Boolean> mcqCorrect = new HashMap<>();
        final Set<Long> rewarded = new java.util.HashSet<>();
        final List<Answer> answers = new ArrayList<>();
        final List<long[]> points = new ArrayList<>(); // {millis, points}
    }

    static final class Answer {
        boolean mcq, correct;
        long itemId, categoryId, millis;
        LocalDate day;
    }

    static final class Session {
        long userId;
        String access, refresh;
        long accessExpires, refreshExpires;
    }

    static final class Post {
        long id, ownerId, created, updated;
        String type, title, description, userDescription, url, sourceUrl, source, thumbnailUrl, thumbnailGifUrl,
                thumbnailSourceUrl, videoUrl;
        Integer imageWidth, imageHeight;
        Long categoryId, sectionId;
        final List<Long> tags = new ArrayList<>();
        final Set<Long> followers = new LinkedHashSet<>();
        boolean deleted;
    }

    static final class Like {
        long id, userId, targetId, created;
    }

    static final class Comment {
        long id, postId, userId, created, updated;
        Long parentId;
        String content;
        boolean deleted;
    }

    static final class Report {
        long id, userId, targetId, created;
        String kind, cause;
    }

    static final class Folder {
        long id, userId;
        String name;
        final List<Long> postIds = new ArrayList<>();
    }

    static final class Tag {
        long id;
        String name;
    }

    static final class Category {
        long id;
        String name, thumbnailUrl;
        boolean hidden;
    }

    static final class Section {
        long id;
        Long parentId;
        String name, thumbnailUrl;
        boolean folder;
    }

    static final class LearningCategory {
        long id, order;
        Long parentId;
        String name, thumbnailUrl, primaryColor, secondaryColor;
        boolean premium;
    }

    static final class Flashcard {
        long id, categoryId;
        String question, answer;
        boolean promotional;
    }

    static final class Mcq {
        long id, categoryId;
        int points;
        String contents, shortExplanation, explanation;
        boolean promotional;
        final List<Choice> choices = new ArrayList<>();
    }

    static final class Choice {
        long id;
        String description;
        boolean correct;
    }

    static final class Notification {
        long id, userId, created, updated;
        String type;
        Long postId, commentId, lastUserId;
        final Set<Long> users = new LinkedHashSet<>();
        boolean seen, active;
    }

    static final class Broadcast {
        long id, created;
        String title, body, type, targetSystem;
        Long postId;
    }

    static final class Media {
        String key, signature, contentType;
        byte[] bytes;
    }

    static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).withZone(ZoneOffset.UTC);
    private static final SecureRandom RANDOM = new SecureRandom();

    long nextId = 1;
    int appVersion = 1, appMinimalVersion = 1;
    long accessLifetime = 60L * 60 * 1000, refreshLifetime = 30L * 24 * 60 * 60 * 1000;

    final List<String> occupations = new ArrayList<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Session> byAccess = new HashMap<>();
    final Map<String, Session> byRefresh = new HashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Like> postLikes = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, Like> commentLikes = new LinkedHashMap<>();
    final List<Report> reports = new ArrayList<>();
    final Map<Long, Folder> folders = new LinkedHashMap<>();
    final Map<Long, Tag> tags = new LinkedHashMap<>();
    final Map<Long, Category> categories = new LinkedHashMap<>();
    final Map<Long, Section> sections = new LinkedHashMap<>();
    final Map<Long, LearningCategory> learningCategories = new LinkedHashMap<>();
    final Map<Long, Flashcard> flashcards = new LinkedHashMap<>();
    final Map<Long, Mcq> mcqs = new LinkedHashMap<>();
    final Map<Long, Notification> notifications = new LinkedHashMap<>();
    final Map<Long, Broadcast> broadcasts = new LinkedHashMap<>();
    final Map<String, Media> media = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final Map<String, String> passwordResets = new HashMap<>(); // reset token -> email
    final Map<String, Long> receipts = new HashMap<>();         // receipt -> user id

    long id() {
        return nextId++;
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    static String secret() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---------------------------------------------------------------- lookups

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    Tag tagByName(String name) {
        for (Tag t : tags.values()) if (t.name.equalsIgnoreCase(name)) return t;
        return null;
    }

    Tag tagOrNew(String raw) {
        String name = raw.trim();
        while (name.startsWith("#")) name = name.substring(1);
        if (name.isEmpty()) return null;
        Tag t = tagByName(name);
        if (t == null) {
            t = new Tag();
            t.id = id();
            t.name = name.toLowerCase(Locale.ROOT);
            tags.put(t.id, t);
        }
        return t;
    }

    int tagCount(long tagId) {
        int n = 0;
        for (Post p : posts.values()) if (!p.deleted && p.tags.contains(tagId)) n++;
        return n;
    }

    Session newSession(User u) {
        Session s = new Session();
        s.userId = u.id;
        s.access = secret();
        s.refresh = secret();
        long now = System.currentTimeMillis();
        s.accessExpires = now + accessLifetime;
        s.refreshExpires = now + refreshLifetime;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    void endSession(Session s) {
        byAccess.remove(s.access);
        byRefresh.remove(s.refresh);
    }

    User newUser(String name, String email, String password) {
        User u = new User();
        u.id = id();
        u.name = name;
        u.email = email;
        u.password = password;
        u.created = u.updated = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    Set<Long> followersOf(long userId) {
        Set<Long> out = new LinkedHashSet<>();
        for (User u : users.values()) if (u.following.contains(userId)) out.add(u.id);
        return out;
    }

    /** The section and all sections below it. */
    Set<Long> sectionTree(long id) {
        Set<Long> out = new LinkedHashSet<>();
        out.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Section s : sections.values())
                if (s.parentId != null && out.contains(s.parentId) && out.add(s.id)) grew = true;
        }
        return out;
    }

    Set<Long> learningTree(long id) {
        Set<Long> out = new LinkedHashSet<>();
        out.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (LearningCategory c : learningCategories.values())
                if (c.parentId != null && out.contains(c.parentId) && out.add(c.id)) grew = true;
        }
        return out;
    }

    LearningCategory topOf(long categoryId) {
        LearningCategory c = learningCategories.get(categoryId);
        while (c != null && c.parentId != null) c = learningCategories.get(c.parentId);
        return c;
    }

    /** A learning category is premium when it or one of its parents is. */
    boolean premium(long categoryId) {
        for (LearningCategory c = learningCategories.get(categoryId); c != null;
             c = c.parentId == null ? null : learningCategories.get(c.parentId))
            if (c.premium) return true;
        return false;
    }

    boolean hasPlan(User u) {
        boolean notExpired = u.planExpiration == null || u.planExpiration > System.currentTimeMillis();
        return (u.planActive && notExpired) || Boolean.TRUE.equals(u.trialActive);
    }

    long points(User u, long since) {
        long sum = 0;
        for (long[] p : u.points) if (p[0] >= since) sum += p[1];
        return sum;
    }

    // ---------------------------------------------------------------- seed

    void seed() {
        JsonObject root = JsonParser.parseString(readSeed()).getAsJsonObject();
        JsonObject v = root.getAsJsonObject("appVersion");
        appVersion = v.get("version").getAsInt();
        appMinimalVersion = v.get("minimalVersion").getAsInt();
        for (JsonElement e : root.getAsJsonArray("occupations")) occupations.add(e.getAsString());
        for (JsonElement e : root.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.id = o.get("id").getAsLong();
            c.name = str(o, "name");
            c.thumbnailUrl = str(o, "thumbnailUrl");
            c.hidden = o.has("hidden") && o.get("hidden").getAsBoolean();
            categories.put(c.id, c);
        }
        seedSections(root.getAsJsonArray("sections"), null);
        seedLearning(root.getAsJsonArray("learningCategories"), null);
        for (JsonElement e : root.getAsJsonArray("flashcards")) {
            JsonObject o = e.getAsJsonObject();
            Flashcard f = new Flashcard();
            f.id = o.get("id").getAsLong();
            f.categoryId = o.get("category").getAsLong();
            f.question = str(o, "question");
            f.answer = str(o, "answer");
            f.promotional = o.has("promotional") && o.get("promotional").getAsBoolean();
            flashcards.put(f.id, f);
        }
        for (JsonElement e : root.getAsJsonArray("mcqs")) {
            JsonObject o = e.getAsJsonObject();
            Mcq m = new Mcq();
            m.id = o.get("id").getAsLong();
            m.categoryId = o.get("category").getAsLong();
            m.points = o.get("points").getAsInt();
            m.contents = str(o, "contents");
            m.shortExplanation = str(o, "shortExplanation");
            m.explanation = str(o, "explanation");
            m.promotional = o.has("promotional") && o.get("promotional").getAsBoolean();
            for (JsonElement ce : o.getAsJsonArray("choices")) {
                JsonObject co = ce.getAsJsonObject();
                Choice c = new Choice();
                c.id = m.id * 10 + m.choices.size() + 1;
                c.description = str(co, "description");
                c.correct = co.has("correct") && co.get("correct").getAsBoolean();
                m.choices.add(c);
            }
            mcqs.put(m.id, m);
        }
        // ids below 10000 belong to seeded content with fixed ids
        nextId = 10000;
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "name"), str(o, "email"), str(o, "password"));
            u.occupation = str(o, "occupation");
            u.university = str(o, "university");
            u.biography = str(o, "biography");
            // points earned long before (all-time ranking only)
            if (o.has("points")) u.points.add(new long[]{System.currentTimeMillis() - 400L * 86_400_000L, o.get("points").getAsLong()});
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : root.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = id();
            p.ownerId = userByEmail(str(o, "owner")).id;
            p.type = str(o, "type");
            p.title = str(o, "title");
            p.description = str(o, "description");
            p.userDescription = str(o, "userDescription");
            p.url = str(o, "url");
            p.sourceUrl = p.url;
            p.source = str(o, "source");
            p.categoryId = o.has("category") ? o.get("category").getAsLong() : null;
            p.sectionId = o.has("section") ? o.get("section").getAsLong() : null;
            p.created = p.updated = now - o.get("hoursAgo").getAsLong() * 3600_000L;
            if (o.has("tags")) for (JsonElement t : o.getAsJsonArray("tags")) p.tags.add(tagOrNew(t.getAsString()).id);
            posts.put(p.id, p);
        }
    }

    private void seedSections(JsonArray list, Long parent) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Section s = new Section();
            s.id = o.get("id").getAsLong();
            s.parentId = parent;
            s.name = str(o, "name");
            s.thumbnailUrl = str(o, "thumbnailUrl");
            s.folder = o.has("folder") && o.get("folder").getAsBoolean();
            sections.put(s.id, s);
            seedSections(o.getAsJsonArray("sections"), s.id);
        }
    }

    private void seedLearning(JsonArray list, LearningCategory parent) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            LearningCategory c = new LearningCategory();
            c.id = o.get("id").getAsLong();
            c.parentId = parent == null ? null : parent.id;
            c.name = str(o, "name");
            c.order = o.has("order") ? o.get("order").getAsLong() : 0;
            c.premium = o.has("premium") && o.get("premium").getAsBoolean();
            c.thumbnailUrl = o.has("thumbnailUrl") ? str(o, "thumbnailUrl") : parent == null ? "" : parent.thumbnailUrl;
            c.primaryColor = o.has("primaryColor") ? str(o, "primaryColor") : parent.primaryColor;
            c.secondaryColor = o.has("secondaryColor") ? str(o, "secondaryColor") : parent.secondaryColor;
            learningCategories.put(c.id, c);
            seedLearning(o.getAsJsonArray("subcategories"), c);
        }
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    StringBuilder sb = new StringBuilder();
                    char[] buf = new char[8192];
                    for (int n; (n = r.read(buf)) > 0; ) sb.append(buf, 0, n);
                    return sb.toString();
                }
            }
            // not on the class path (stubs/ is a source root only): read it from the checkout
            for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
                Path p = dir.resolve("stubs/backend/seed.json");
                if (Files.isRegularFile(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        throw new IllegalStateException("seed.json not found on the class path nor under stubs/backend");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
