// Stand-in backend (stubs/backend): the social part of the API: feed (v2/posts), posts of each kind, comments and
// responses, likes, post follows, reports, favourite folders, tags and followed tags, categories, library sections,
// search autocomplete, media upload (presigned URLs pointing at this server) and link metadata (media/parse/url).
package backend;

import backend.Backend.HttpError;
import backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.Backend.blank;
import static backend.Backend.lng;
import static backend.Backend.obj;
import static backend.Backend.page;
import static backend.Backend.slice;
import static backend.Backend.str;

final class Posts {

    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;

    private final Backend b;
    private final Store s;
    /** What media/parse/url last found for a URL, used to fill link posts that come without title or image. */
    private final Map<String, PageMeta> metaCache = new java.util.HashMap<>();
    /** Short links made by v1/shortLinks (the share link shortener the app posts to): code -> long link. */
    private final Map<String, String> shortLinks = new java.util.HashMap<>();

    Posts(Backend b) {
        this.b = b;
        this.s = b.store;
    }

    // ---------------------------------------------------------------- JSON views

    Map<String, Object> profile(Store.User u, Req r) {
        Store.User viewer = r.viewer();
        Map<String, Object> m = obj("id", u.id, "name", u.name, "avatarUrl", u.avatarUrl, "biography", u.biography,
                "created", Store.iso(u.created), "updated", Store.iso(u.updated), "isVerified", false,
                "followedByMe", viewer != null && viewer.following.contains(u.id),
                "alltimeRankingPoints", s.points(u, 0), "alltimeRankingPosition", b.rankingPosition(u, 0),
                "socialType", u.socialType, "university", u.university, "numberOfPosts", postCount(u),
                "postsNumberEvaluationTimestamp", Store.iso(System.currentTimeMillis()));
        if (viewer != null && viewer.id == u.id) m.put("email", u.email);
        return m;
    }

    int postCount(Store.User u) {
        int n = 0;
        for (Store.Post p : s.posts.values()) if (p.ownerId == u.id && !p.deleted) n++;
        return n;
    }

    private int likes(Store.Post p) {
        int n = 0;
        for (Store.Like l : s.postLikes.values()) if (l.targetId == p.id) n++;
        return n;
    }

    private List<Store.Comment> liveComments(Store.Post p) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Comment c : s.comments.values()) if (c.postId == p.id && !c.deleted) out.add(c);
        return out;
    }

    private Store.Like likeOf(Map<Long, Store.Like> likes, Store.User u, long targetId) {
        if (u == null) return null;
        for (Store.Like l : likes.values()) if (l.userId == u.id && l.targetId == targetId) return l;
        return null;
    }

    private Store.Folder folderOf(Store.User u, long postId) {
        if (u == null) return null;
        for (Store.Folder f : s.folders.values()) if (f.userId == u.id && f.postIds.contains(postId)) return f;
        return null;
    }

    Map<String, Object> category(Store.Category c) {
        return c == null ? null : obj("id", c.id, "name", c.name, "thumbnailUrl", c.thumbnailUrl);
    }

    private Map<String, Object> tag(Store.Tag t, Store.User viewer, boolean full) {
        Map<String, Object> m = obj("id", t.id, "name", t.name);
        if (full) {
            m.put("count", s.tagCount(t.id));
            m.put("followedByMe", viewer != null && viewer.followedTags.contains(t.id));
        }
        return m;
    }

    Map<String, Object> section(Store.Section sec, boolean nested) {
        Map<String, Object> m = obj("id", sec.id, "name", sec.name, "folder", sec.folder, "thumbnailUrl", sec.thumbnailUrl);
        if (nested) {
            List<Object> children = new ArrayList<>();
            for (Store.Section c : s.sections.values())
                if (c.parentId != null && c.parentId == sec.id) children.add(section(c, true));
            if (!children.isEmpty()) m.put("sections", children);
        }
        return m;
    }

    private Map<String, Object> sectionWithParent(Store.Section sec) {
        Map<String, Object> m = section(sec, false);
        if (sec.parentId != null) m.put("parent", sectionWithParent(s.sections.get(sec.parentId)));
        return m;
    }

    /** A post as the viewer sees it; thumbWidth (when positive) scales the thumbnail size. */
    Map<String, Object> post(Store.Post p, Req r, int thumbWidth) {
        Store.User viewer = r.viewer();
        Store.Like like = likeOf(s.postLikes, viewer, p.id);
        Store.Folder folder = folderOf(viewer, p.id);
        List<Store.Comment> comments = liveComments(p);
        int likes = likes(p);
        List<Object> tags = new ArrayList<>();
        for (long id : p.tags) tags.add(tag(s.tags.get(id), viewer, false));
        Integer tw = p.imageWidth, th = p.imageHeight;
        if (tw != null && th != null && tw > 0 && thumbWidth > 0) {
            th = Math.round(th * (float) thumbWidth / tw);
            tw = thumbWidth;
        }
        return obj("id", p.id, "likeId", like == null ? 0 : like.id, "favouriteFolderId", folder == null ? null : folder.id,
                "created", Store.iso(p.created), "updated", Store.iso(p.updated), "source", p.source, "sourceUrl", p.sourceUrl,
                "ranking", likes + comments.size(), "timeRanking", (int) Math.round(trending(p) * 1000),
                "likesCount", likes, "commentsCount", comments.size(),
                "followedByMe", viewer != null && p.followers.contains(viewer.id),
                "owner", profile(s.users.get(p.ownerId), r),
                "category", p.categoryId == null ? null : category(s.categories.get(p.categoryId)),
                "url", p.url, "thumbnailUrl", p.thumbnailUrl, "thumbHeight", th, "thumbWidth", tw,
                "title", p.title, "description", p.description, "userDescription", p.userDescription, "type", p.type,
                "tags", tags, "self", r.base + "posts/" + p.id, "status", p.deleted ? "DELETED" : "ACTIVE",
                "thumbnailGifUrl", p.thumbnailGifUrl, "thumbnailSourceUrl", p.thumbnailSourceUrl);
    }

    private List<Object> posts(List<Store.Post> list, Req r, int thumbWidth) {
        List<Object> out = new ArrayList<>();
        for (Store.Post p : list) out.add(post(p, r, thumbWidth));
        return out;
    }

    private boolean highestRanking(Store.Comment c) {
        if (c.parentId != null) return false;
        int mine = commentLikes(c);
        if (mine == 0) return false;
        for (Store.Comment o : s.comments.values()) {
            if (o.postId != c.postId || o.parentId != null || o.deleted || o.id == c.id) continue;
            int theirs = commentLikes(o);
            if (theirs > mine || (theirs == mine && o.created < c.created)) return false;
        }
        return true;
    }

    private int commentLikes(Store.Comment c) {
        int n = 0;
        for (Store.Like l : s.commentLikes.values()) if (l.targetId == c.id) n++;
        return n;
    }

    private List<Store.Comment> responses(long commentId) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Comment c : s.comments.values())
            if (c.parentId != null && c.parentId == commentId && !c.deleted) out.add(c);
        out.sort(Comparator.comparingLong(c -> c.created));
        return out;
    }

    Map<String, Object> comment(Store.Comment c, Req r, boolean withResponses) {
        Store.Like like = likeOf(s.commentLikes, r.viewer(), c.id);
        List<Store.Comment> responses = responses(c.id);
        int likes = commentLikes(c);
        Map<String, Object> m = obj("id", c.id, "likeId", like == null ? null : like.id, "highestRanking", highestRanking(c),
                "user", profile(s.users.get(c.userId), r), "post", post(s.posts.get(c.postId), r, 0));
        if (c.parentId != null) {
            Store.Comment parent = s.comments.get(c.parentId);
            m.put("parent", obj("id", parent.id, "content", parent.content, "created", Store.iso(parent.created),
                    "user", profile(s.users.get(parent.userId), r)));
        }
        m.put("ranking", likes);
        m.put("likesCount", likes);
        m.put("responsesCount", responses.size());
        m.put("content", c.content);
        m.put("created", Store.iso(c.created));
        m.put("status", c.deleted ? "DELETED" : "ACTIVE");
        if (withResponses) {
            List<Object> preview = new ArrayList<>();
            for (Store.Comment x : slice(responses, 0, 3)) preview.add(comment(x, r, false));
            m.put("responses", preview);
        }
        return m;
    }

    // ---------------------------------------------------------------- lookups

    private Store.Post postOr404(long id) {
        Store.Post p = s.posts.get(id);
        if (p == null) throw new HttpError(404, "no such post");
        return p;
    }

    private Store.Post livePost(long id) {
        Store.Post p = postOr404(id);
        if (p.deleted) throw new HttpError(410, "post deleted");
        return p;
    }

    private Store.Comment commentOr404(long id) {
        Store.Comment c = s.comments.get(id);
        if (c == null || c.deleted) throw new HttpError(404, "no such comment");
        return c;
    }

    private Store.Folder folderOr404(Store.User u, long id) {
        Store.Folder f = s.folders.get(id);
        if (f == null || f.userId != u.id) throw new HttpError(404, "no such folder");
        return f;
    }

    /** The upload a URL of this server points at (whatever host name the client used for it), or null. */
    Store.Media mediaAt(String url) {
        String path;
        try {
            path = url == null ? null : new java.net.URI(url).getPath();
        } catch (java.net.URISyntaxException e) {
            return null;
        }
        if (path == null || !path.startsWith("/media/files/")) return null;
        return s.media.get(path.substring("/media/files/".length()));
    }

    // ---------------------------------------------------------------- ranking of posts

    private double trending(Store.Post p) {
        long now = System.currentTimeMillis();
        int recent = 0;
        for (Store.Like l : s.postLikes.values()) if (l.targetId == p.id && now - l.created < 7 * DAY) recent++;
        for (Store.Comment c : s.comments.values()) if (c.postId == p.id && !c.deleted && now - c.created < 7 * DAY) recent += 2;
        double hours = (now - p.created) / (double) HOUR;
        return (recent + 1) / Math.pow(hours + 2, 1.5);
    }

    private long lastActivity(Store.Post p) {
        long t = p.created;
        for (Store.Comment c : s.comments.values()) if (c.postId == p.id && !c.deleted) t = Math.max(t, c.created);
        return t;
    }

    private boolean matches(Store.Post p, String search) {
        StringBuilder hay = new StringBuilder();
        for (String x : new String[]{p.title, p.description, p.userDescription, p.source}) if (x != null) hay.append(x).append(' ');
        for (long t : p.tags) hay.append(s.tags.get(t).name).append(' ');
        String text = hay.toString().toLowerCase(Locale.ROOT);
        for (String word : search.toLowerCase(Locale.ROOT).trim().split("\\s+"))
            if (!text.contains(word.replace("#", ""))) return false;
        return true;
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        b.on("GET", "v2/posts", this::feed);
        // every section in one flat list, each with its parent chain; the app sorts them and builds the tree itself
        b.on("GET", "posts/sections", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Section sec : s.sections.values()) out.add(sectionWithParent(sec));
            return out;
        });
        b.on("GET", "posts/library/autocomplete", r -> autocomplete(r, true));
        b.on("GET", "posts/search/autocomplete", r -> autocomplete(r, false));
        b.on("GET", "categories", r -> {
            List<Object> out = new ArrayList<>();
            // all of them: the post creator finds "Discussion" here and hides it from its own list
            for (Store.Category c : s.categories.values()) out.add(category(c));
            return out;
        });

        b.on("GET", "posts/tag/{tagged}", r -> {
            Store.Tag t = s.tagByName(r.p("tagged").replace("#", ""));
            List<Store.Post> list = new ArrayList<>();
            if (t != null) for (Store.Post p : s.posts.values()) if (!p.deleted && p.tags.contains(t.id)) list.add(p);
            list.sort(Comparator.comparingLong(p -> -p.created));
            int page = r.qInt("page", 0), size = r.qInt("size", 10);
            return obj("posts", posts(slice(list, page, size), r, r.qInt("thumbWidth", 0)), "page", page(page, size, list.size()));
        });

        // creating posts: the kind comes from the path, or for "posts" from the X-Evlalia-PostType header
        b.on("POST", "posts", r -> {
            String kind = r.headers.getFirst("X-Evlalia-PostType");
            return create(r, kind == null ? "" : kind.trim());
        });
        for (String kind : new String[]{"posts-discussion", "posts-link", "posts-photo", "posts-video", "posts-gif"})
            b.on("POST", kind, r -> create(r, kind));

        b.on("GET", "posts/{id}", r -> post(livePost(r.pLong("id")), r, r.qInt("thumbWidth", 0)));
        b.on("PUT", "posts/{id}", r -> {
            Store.User u = r.user();
            Store.Post p = livePost(r.pLong("id"));
            if (p.ownerId != u.id) throw new HttpError(403, "not your post");
            JsonObject body = r.json();
            Long categoryId = lng(body, "categoryId");
            if (categoryId != null) {
                if (!s.categories.containsKey(categoryId)) throw new HttpError(400, "no category " + categoryId);
                p.categoryId = categoryId;
            }
            if (body.has("title") && !body.get("title").isJsonNull()) p.title = str(body, "title");
            if (body.has("userDescription") && !body.get("userDescription").isJsonNull()) p.userDescription = str(body, "userDescription");
            if (body.has("description") && !body.get("description").isJsonNull()) p.description = str(body, "description");
            if (body.has("clearTags") && !body.get("clearTags").isJsonNull() && body.get("clearTags").getAsBoolean()) p.tags.clear();
            addTags(p, Backend.array(body, "tagsToAdd"));
            p.updated = System.currentTimeMillis();
            return post(p, r, 0);
        });
        b.on("DELETE", "posts/{id}", r -> {
            Store.User u = r.user();
            Store.Post p = livePost(r.pLong("id"));
            if (p.ownerId != u.id) throw new HttpError(403, "not your post");
            p.deleted = true;
            p.updated = System.currentTimeMillis();
            for (long follower : p.followers) b.notify(follower, u.id, "PostDeleteNotification", p.id, null);
            return null;
        });
        b.on("GET", "posts/{id}/related", r -> {
            Store.Post p = livePost(r.pLong("id"));
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post o : s.posts.values())
                if (!o.deleted && o.id != p.id && (shared(o, p) > 0 || (o.categoryId != null && o.categoryId.equals(p.categoryId))))
                    list.add(o);
            list.sort(Comparator.<Store.Post>comparingInt(o -> -shared(o, p)).thenComparingLong(o -> -o.created));
            return obj("posts", posts(slice(list, 0, 10), r, r.qInt("thumbWidth", 0)), "page", page(0, 10, Math.min(10, list.size())));
        });
        b.on("POST", "posts/{postId}/followers", r -> {
            Store.User u = r.user();
            Store.Post p = livePost(r.pLong("postId"));
            p.followers.add(u.id);
            return null;
        });
        b.on("DELETE", "posts/{postId}/followers/{userId}", r -> {
            Store.User u = r.user();
            Store.Post p = postOr404(r.pLong("postId"));
            if (u.id != r.pLong("userId")) throw new HttpError(403, "not your follow");
            p.followers.remove(u.id);
            return null;
        });
        b.onUnlocked("POST", "posts/{id}/url/reload", r -> {
            String url;
            synchronized (s) {
                Store.User u = r.user();
                Store.Post p = livePost(r.pLong("id"));
                if (p.ownerId != u.id) throw new HttpError(403, "not your post");
                if (p.url == null || "PhotoPost".equals(p.type) || "DiscussionPost".equals(p.type))
                    throw new HttpError(400, "only link posts can be reloaded");
                url = p.url;
            }
            PageMeta meta = PageMeta.fetch(url);
            synchronized (s) {
                metaCache.put(url, meta);
                Store.Post p = livePost(r.pLong("id"));
                if (meta.title != null) p.title = meta.title;
                if (meta.description != null) p.description = meta.description;
                if (meta.image != null) p.thumbnailUrl = meta.image;
                if (meta.source != null) p.source = meta.source;
                p.updated = System.currentTimeMillis();
                return post(p, r, 0);
            }
        });

        // the share link shortener (R.string.firebase_dynamic_link_web_short_links_url points here)
        b.on("POST", "v1/shortLinks", r -> {
            // The Firebase Dynamic Links shortLinks service also accepts a dynamicLinkInfo object
            // in place of longDynamicLink, and a suffix option choosing short or unguessable
            // codes. This stub reads only longDynamicLink, answers 400 without it, ignores any
            // suffix and always makes an 8-character code. Its reply carries no warning list.
            String longLink = str(r.json(), "longDynamicLink");
            if (blank(longLink)) throw new HttpError(400, "longDynamicLink is required");
            String code = Store.secret().substring(0, 8);
            shortLinks.put(code, longLink);
            return obj("shortLink", r.base + "l/" + code, "previewLink", r.base + "l/" + code + "?d=1");
        });
        // A Firebase Dynamic Links short link redirects the browser to its target. Here the short
        // link instead answers with a JSON object holding the long link, and it gives 404 for a
        // code this process did not make, since the links live only in memory.
        b.on("GET", "l/{code}", r -> {
            String longLink = shortLinks.get(r.p("code"));
            if (longLink == null) throw new HttpError(404, "no such link");
            return obj("longDynamicLink", longLink);
        });

        b.on("POST", "reports", r -> report(r, "post"));
        b.on("POST", "reports/comment", r -> report(r, "comment"));

        // comments and responses
        b.on("POST", "comments", r -> {
            Store.User u = r.user();
            JsonObject body = r.json();
            String content = str(body, "content");
            Long postId = lng(body, "postId"), parentId = lng(body, "parentId");
            if (blank(content)) throw new HttpError(400, "content is required");
            if (postId == null) throw new HttpError(400, "postId is required");
            Store.Post p = livePost(postId);
            Store.Comment parent = null;
            if (parentId != null) {
                parent = commentOr404(parentId);
                if (parent.postId != p.id) throw new HttpError(400, "the parent comment belongs to another post");
                // threads are two levels deep: a response to a response answers the thread's top comment
                if (parent.parentId != null) parent = s.comments.get(parent.parentId);
            }
            Store.Comment c = new Store.Comment();
            c.id = s.id();
            c.postId = p.id;
            c.userId = u.id;
            c.parentId = parent == null ? null : parent.id;
            c.content = content.trim();
            c.created = c.updated = System.currentTimeMillis();
            s.comments.put(c.id, c);
            if (parent != null) b.notify(parent.userId, u.id, "CommentResponseNotification", null, parent.id);
            Set<Long> told = new LinkedHashSet<>();
            told.add(p.ownerId);
            told.addAll(p.followers);
            if (parent != null) told.remove(parent.userId);
            for (long who : told) b.notify(who, u.id, "PostCommentNotification", p.id, null);
            return comment(c, r, true);
        });
        b.on("GET", "posts/{post_id}/comments", r -> {
            Store.Post p = livePost(r.pLong("post_id"));
            List<Store.Comment> list = new ArrayList<>();
            for (Store.Comment c : liveComments(p)) if (c.parentId == null) list.add(c);
            list.sort(Comparator.comparingLong(c -> c.created));
            return commentPage(list, r);
        });
        b.on("GET", "comments/{comment_id}/responses", r -> commentPage(responses(commentOr404(r.pLong("comment_id")).id), r));
        b.on("PUT", "comments/{commentId}", r -> {
            Store.User u = r.user();
            Store.Comment c = commentOr404(r.pLong("commentId"));
            if (c.userId != u.id) throw new HttpError(403, "not your comment");
            String content = str(r.json(), "content");
            if (blank(content)) throw new HttpError(400, "content is required");
            c.content = content.trim();
            c.updated = System.currentTimeMillis();
            return comment(c, r, true);
        });
        b.on("DELETE", "comments/{id}", r -> {
            Store.User u = r.user();
            Store.Comment c = commentOr404(r.pLong("id"));
            if (c.userId != u.id && s.posts.get(c.postId).ownerId != u.id) throw new HttpError(403, "not your comment");
            c.deleted = true;
            for (Store.Comment x : s.comments.values()) if (x.parentId != null && x.parentId == c.id) x.deleted = true;
            return null;
        });

        // likes
        b.on("POST", "postLikes", r -> {
            Store.User u = r.user();
            Long postId = lng(r.json(), "postId");
            if (postId == null) throw new HttpError(400, "postId is required");
            Store.Post p = livePost(postId);
            Store.Like l = likeOf(s.postLikes, u, p.id);
            if (l == null) {
                l = newLike(s.postLikes, u, p.id);
                b.notify(p.ownerId, u.id, "PostLikeNotification", p.id, null);
            }
            return obj("id", l.id, "postId", p.id, "created", Store.iso(l.created));
        });
        b.on("DELETE", "postLikes/{postLikeId}", r -> unlike(s.postLikes, r, r.pLong("postLikeId")));
        b.on("POST", "commentLikes", r -> {
            Store.User u = r.user();
            Long commentId = lng(r.json(), "commentId");
            if (commentId == null) throw new HttpError(400, "commentId is required");
            Store.Comment c = commentOr404(commentId);
            Store.Like l = likeOf(s.commentLikes, u, c.id);
            if (l == null) {
                l = newLike(s.commentLikes, u, c.id);
                b.notify(c.userId, u.id, "CommentLikeNotification", null, c.id);
            }
            return obj("id", l.id);
        });
        b.on("DELETE", "commentLikes/{commentLikeId}", r -> unlike(s.commentLikes, r, r.pLong("commentLikeId")));

        // favourite folders
        b.on("GET", "favouriteFolders", r -> {
            Store.User u = r.user();
            List<Object> out = new ArrayList<>();
            for (Store.Folder f : s.folders.values()) if (f.userId == u.id) out.add(folder(f));
            return out;
        });
        b.on("POST", "favouriteFolders", r -> {
            Store.User u = r.user();
            Store.Folder f = new Store.Folder();
            f.id = s.id();
            f.userId = u.id;
            f.name = folderName(u, r.json(), null);
            s.folders.put(f.id, f);
            return folder(f);
        });
        b.on("PATCH", "favouriteFolders/{folder_id}", r -> {
            Store.User u = r.user();
            Store.Folder f = folderOr404(u, r.pLong("folder_id"));
            f.name = folderName(u, r.json(), f);
            return folder(f);
        });
        b.on("DELETE", "favouriteFolders/{folder_id}", r -> {
            s.folders.remove(folderOr404(r.user(), r.pLong("folder_id")).id);
            return null;
        });
        b.on("POST", "favouriteFolders/{folder_id}/posts", r -> {
            Store.User u = r.user();
            Store.Folder f = folderOr404(u, r.pLong("folder_id"));
            Long postId = lng(r.json(), "postId");
            if (postId == null) throw new HttpError(400, "postId is required");
            livePost(postId);
            for (Store.Folder o : s.folders.values()) if (o.userId == u.id) o.postIds.remove(postId);
            f.postIds.add(0, postId);
            return null;
        });
        b.on("DELETE", "favouriteFolders/{folder_id}/posts/{postId}", r -> {
            Store.Folder f = folderOr404(r.user(), r.pLong("folder_id"));
            if (!f.postIds.remove(r.pLong("postId"))) throw new HttpError(404, "post not in this folder");
            return folder(f);
        });

        // tags
        b.on("GET", "tags", r -> {
            Store.User viewer = r.viewer();
            String in = r.q("inname") == null ? "" : r.q("inname").replace("#", "").trim().toLowerCase(Locale.ROOT);
            List<Store.Tag> list = new ArrayList<>();
            for (Store.Tag t : s.tags.values()) if (t.name.contains(in)) list.add(t);
            list.sort(Comparator.<Store.Tag>comparingInt(t -> t.name.startsWith(in) ? 0 : 1)
                    .thenComparingInt(t -> -s.tagCount(t.id)).thenComparing(t -> t.name));
            List<Object> out = new ArrayList<>();
            for (Store.Tag t : slice(list, 0, 10)) out.add(tag(t, viewer, true));
            return obj("tags", out);
        });
        b.on("GET", "users/me/tags", r -> {
            Store.User u = r.user();
            List<Store.Tag> list = new ArrayList<>();
            for (long id : u.followedTags) list.add(s.tags.get(id));
            int page = r.qInt("page", 0), size = r.qInt("size", 20);
            List<Object> out = new ArrayList<>();
            for (Store.Tag t : slice(list, page, size)) out.add(tag(t, u, true));
            return obj("content", out, "page", page(page, size, list.size()));
        });
        b.on("POST", "users/me/tags/{tagName}", r -> {
            Store.User u = r.user();
            Store.Tag t = s.tagOrNew(r.p("tagName"));
            if (t == null) throw new HttpError(400, "empty tag name");
            u.followedTags.add(t.id);
            return tag(t, u, true);
        });
        b.on("DELETE", "users/me/tags/{tagName}", r -> {
            Store.User u = r.user();
            Store.Tag t = s.tagByName(r.p("tagName").replace("#", ""));
            if (t == null) throw new HttpError(404, "no such tag");
            u.followedTags.remove(t.id);
            return tag(t, u, true);
        });
        b.on("GET", "tags/{tagName}", r -> {
            Store.Tag t = s.tagByName(r.p("tagName").replace("#", ""));
            if (t == null) throw new HttpError(404, "no such tag");
            return tag(t, r.viewer(), true);
        });

        b.on("GET", "users/{userId}/posts", r -> {
            Store.User owner = b.userOr404(r.pLong("userId"));
            Store.User viewer = r.viewer();
            boolean withDeleted = r.qBool("includeDeleted") && viewer != null && viewer.id == owner.id;
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post p : s.posts.values()) if (p.ownerId == owner.id && (withDeleted || !p.deleted)) list.add(p);
            list.sort(Comparator.comparingLong(p -> -p.created));
            int page = r.qInt("page", 0), size = r.qInt("size", 10);
            return obj("posts", posts(slice(list, page, size), r, r.qInt("thumbWidth", 0)), "page", page(page, size, list.size()));
        });

        // media: a presigned URL points at this server; PUT stores the bytes there, GET serves them
        b.on("GET", "media/upload/presignedUrl", r -> {
            r.user();
            Store.Media m = new Store.Media();
            m.key = Store.secret().substring(0, 20);
            m.signature = Store.secret();
            s.media.put(m.key, m);
            return r.base + "media/files/" + m.key + "?signature=" + m.signature;
        });
        b.on("PUT", "media/files/{key}", r -> {
            Store.Media m = s.media.get(r.p("key"));
            if (m == null) throw new HttpError(404, "no such upload");
            if (!m.signature.equals(r.q("signature"))) throw new HttpError(403, "bad signature");
            if (r.body.length == 0) throw new HttpError(400, "empty upload");
            String type = r.headers.getFirst("Content-Type");
            m.bytes = r.body;
            m.contentType = blank(type) ? PageMeta.sniff(r.body) : type;
            return null;
        });
        b.on("GET", "media/files/{key}", r -> {
            Store.Media m = s.media.get(r.p("key"));
            if (m == null || m.bytes == null) throw new HttpError(404, "no such file");
            return Backend.bytes(m.bytes, m.contentType);
        });
        b.onUnlocked("GET", "media/parse/url", r -> {
            String input = r.q("input");
            synchronized (s) {
                r.user();
            }
            PageMeta meta = PageMeta.fetch(input);
            synchronized (s) {
                metaCache.put(input, meta);
                boolean unique = true;
                for (Store.Post p : s.posts.values())
                    if (!p.deleted && (input.equals(p.url) || input.equals(p.sourceUrl))) unique = false;
                List<String> images = new ArrayList<>(meta.images);
                return obj("title", meta.title, "description", meta.description, "source", meta.source,
                        "thumbnailUrls", images, "unique", unique, "valid", true, "videoUrl", meta.video, "type", meta.type);
            }
        });
    }

    private int shared(Store.Post a, Store.Post b) {
        int n = 0;
        for (long t : a.tags) if (b.tags.contains(t)) n++;
        return n;
    }

    private Object commentPage(List<Store.Comment> list, Req r) {
        int page = r.qInt("page", 0), size = r.qInt("size", 20);
        List<Object> out = new ArrayList<>();
        for (Store.Comment c : slice(list, page, size)) out.add(comment(c, r, true));
        return obj("comments", out, "page", page(page, size, list.size()));
    }

    private Store.Like newLike(Map<Long, Store.Like> likes, Store.User u, long targetId) {
        Store.Like l = new Store.Like();
        l.id = s.id();
        l.userId = u.id;
        l.targetId = targetId;
        l.created = System.currentTimeMillis();
        likes.put(l.id, l);
        return l;
    }

    private Object unlike(Map<Long, Store.Like> likes, Req r, long likeId) {
        Store.User u = r.user();
        Store.Like l = likes.get(likeId);
        if (l == null) throw new HttpError(404, "no such like");
        if (l.userId != u.id) throw new HttpError(403, "not your like");
        likes.remove(likeId);
        return null;
    }

    private Object report(Req r, String kind) {
        Store.User u = r.user();
        JsonObject body = r.json();
        Long id = lng(body, "id");
        String cause = str(body, "cause");
        if (id == null || blank(cause)) throw new HttpError(400, "id and cause are required");
        if (kind.equals("post")) postOr404(id);
        else commentOr404(id);
        for (Store.Report x : s.reports)
            if (x.userId == u.id && x.targetId == id && x.kind.equals(kind)) throw new HttpError(409, "already reported");
        Store.Report x = new Store.Report();
        x.id = s.id();
        x.userId = u.id;
        x.targetId = id;
        x.kind = kind;
        x.cause = cause;
        x.created = System.currentTimeMillis();
        s.reports.add(x);
        return obj("id", x.id, kind + "Id", id, "cause", cause, "created", Store.iso(x.created));
    }

    private Map<String, Object> folder(Store.Folder f) {
        int n = 0;
        for (long id : f.postIds) if (!s.posts.get(id).deleted) n++;
        return obj("id", f.id, "name", f.name, "postsCount", n);
    }

    private String folderName(Store.User u, JsonObject body, Store.Folder self) {
        String name = str(body, "name");
        if (blank(name)) throw new HttpError(400, "name is required");
        for (Store.Folder f : s.folders.values())
            if (f.userId == u.id && f != self && f.name.equalsIgnoreCase(name.trim())) throw new HttpError(409, "folder exists");
        return name.trim();
    }

    private void addTags(Store.Post p, JsonArray names) {
        if (names == null) return;
        for (JsonElement e : names) {
            String name = e.isJsonObject() ? str(e.getAsJsonObject(), "name") : e.isJsonNull() ? null : e.getAsString();
            if (name == null) continue;
            Store.Tag t = s.tagOrNew(name);
            if (t != null && !p.tags.contains(t.id)) p.tags.add(t.id);
        }
    }

    private Object create(Req r, String kind) {
        Store.User u = r.user();
        String type;
        switch (kind) {
            case "posts-discussion": type = "DiscussionPost"; break;
            case "posts-link": type = "LinkPost"; break;
            case "posts-photo": type = "PhotoPost"; break;
            case "posts-video": type = "VideoPost"; break;
            case "posts-gif": type = "GifPost"; break;
            default: throw new HttpError(400, "unknown post type '" + kind + "'");
        }
        JsonObject body = r.json();
        Store.Post p = new Store.Post();
        p.type = type;
        p.ownerId = u.id;
        p.title = trimmed(str(body, "title"));
        p.description = trimmed(str(body, "description"));
        p.userDescription = trimmed(str(body, "userDescription"));
        p.url = trimmed(str(body, "url"));
        p.sourceUrl = trimmed(str(body, "sourceUrl"));
        p.source = trimmed(str(body, "source"));
        p.thumbnailUrl = trimmed(str(body, "thumbnailUrl"));
        JsonArray thumbs = Backend.array(body, "thumbnailUrls");
        if (p.thumbnailUrl == null && thumbs != null && thumbs.size() > 0) p.thumbnailUrl = thumbs.get(0).getAsString();
        p.videoUrl = trimmed(str(body, "videoUrl"));
        Long categoryId = lng(body, "categoryId");
        if (categoryId == null && body.has("category") && body.get("category").isJsonObject())
            categoryId = lng(body.getAsJsonObject("category"), "id");
        if (categoryId != null && !s.categories.containsKey(categoryId)) throw new HttpError(400, "no category " + categoryId);
        if (categoryId == null && type.equals("DiscussionPost"))
            for (Store.Category c : s.categories.values()) if (c.name.equals("Discussion")) categoryId = c.id;
        p.categoryId = categoryId;
        if (type.equals("DiscussionPost")) {
            if (blank(p.title) && blank(p.userDescription) && blank(p.description))
                throw new HttpError(400, "a discussion needs a title or a text");
        } else if (p.url == null) {
            throw new HttpError(400, "url is required");
        }
        if (type.equals("PhotoPost")) {
            int q = p.url.indexOf('?');
            if (q >= 0) p.url = p.url.substring(0, q);
            Store.Media m = mediaAt(p.url);
            if (m == null || m.bytes == null) throw new HttpError(400, "the photo must be an uploaded file");
            int[] size = PageMeta.dimensions(m.bytes);
            if (size != null) {
                p.imageWidth = size[0];
                p.imageHeight = size[1];
            }
            p.thumbnailUrl = p.url;
        } else if (!type.equals("DiscussionPost")) {
            PageMeta meta = metaCache.get(p.sourceUrl != null ? p.sourceUrl : p.url);
            if (meta == null) meta = metaCache.get(p.url);
            if (meta != null) {
                if (p.title == null) p.title = meta.title;
                if (p.description == null) p.description = meta.description;
                if (p.thumbnailUrl == null) p.thumbnailUrl = meta.image;
                if (p.source == null) p.source = meta.source;
                if (p.videoUrl == null) p.videoUrl = meta.video;
            }
            if (p.sourceUrl == null) p.sourceUrl = p.url;
            if (p.source == null) p.source = PageMeta.host(p.url);
            if (type.equals("GifPost")) {
                p.thumbnailGifUrl = p.url;
                if (p.thumbnailUrl == null) p.thumbnailUrl = p.url;
            }
            p.thumbnailSourceUrl = p.thumbnailUrl;
        }
        p.id = s.id();
        p.created = p.updated = System.currentTimeMillis();
        addTags(p, Backend.array(body, "tags"));
        s.posts.put(p.id, p);
        return post(p, r, 0);
    }

    private static String trimmed(String v) {
        return blank(v) ? null : v.trim();
    }

    private Object autocomplete(Req r, boolean library) {
        String phrase = r.q("phrase") == null ? "" : r.q("phrase").trim().toLowerCase(Locale.ROOT);
        Set<String> out = new LinkedHashSet<>();
        List<Store.Post> list = new ArrayList<>(s.posts.values());
        list.sort(Comparator.comparingLong(p -> -p.created));
        for (Store.Post p : list)
            if (!p.deleted && (p.sectionId != null) == library && p.title != null
                    && p.title.toLowerCase(Locale.ROOT).contains(phrase)) out.add(p.title);
        if (!library)
            for (Store.Tag t : s.tags.values()) if (t.name.contains(phrase.replace("#", ""))) out.add("#" + t.name);
        return slice(new ArrayList<>(out), 0, 10);
    }

    // ---------------------------------------------------------------- the feed

    private Object feed(Req r) {
        Store.User viewer = r.viewer();
        String type = r.q("type"), filter = r.q("filter.type"), since = r.q("filter.since");
        String search = r.q("filter.search"), tagNames = r.q("filter.tags");
        Long folderId = r.qLong("filter.folder"), categoryId = r.qLong("filter.category");
        int page = r.qInt("page", 0), size = r.qInt("size", 10), thumbWidth = r.qInt("thumbWidth", 0);

        Set<Long> scope = null;
        if ("favourites".equals(type)) {
            if (viewer == null) throw new HttpError(401, "missing X-Auth-Token");
            scope = new LinkedHashSet<>();
            for (Store.Folder f : s.folders.values())
                if (f.userId == viewer.id && (folderId == null || f.id == folderId)) scope.addAll(f.postIds);
            if (folderId != null) folderOr404(viewer, folderId);
        }
        Set<Long> sectionScope = "library".equals(type) && folderId != null ? s.sectionTree(folderId) : null;
        Set<Long> tagIds = null;
        if (tagNames != null) {
            tagIds = new LinkedHashSet<>();
            for (String n : tagNames.split(",")) {
                Store.Tag t = s.tagByName(n.replace("#", "").trim());
                if (t != null) tagIds.add(t.id);
            }
        }
        long window = "week".equals(since) ? 7 * DAY : "month".equals(since) ? 30 * DAY : Long.MAX_VALUE;
        long now = System.currentTimeMillis();

        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : s.posts.values()) {
            if (p.deleted) continue;
            if (scope != null) {
                if (!scope.contains(p.id)) continue;
            } else if ("library".equals(type)) {
                if (p.sectionId == null || (sectionScope != null && !sectionScope.contains(p.sectionId))) continue;
            } else if ("forum".equals(type)) {
                if (p.sectionId != null || !"DiscussionPost".equals(p.type)) continue;
            } else {
                if (p.sectionId != null) continue;
                if (search == null && tagIds == null && "DiscussionPost".equals(p.type)) continue;
            }
            if (categoryId != null && !categoryId.equals(p.categoryId)) continue;
            if (search != null && !matches(p, search)) continue;
            if (tagIds != null && p.tags.stream().noneMatch(tagIds::contains)) continue;
            if (window != Long.MAX_VALUE && now - p.created > window) continue;
            if ("followed".equals(filter) && !followed(p, viewer)) continue;
            list.add(p);
        }
        Comparator<Store.Post> newest = Comparator.comparingLong(p -> -p.created);
        if ("top".equals(filter))
            list.sort(Comparator.<Store.Post>comparingInt(p -> -likes(p)).thenComparingInt(p -> -liveComments(p).size()).thenComparing(newest));
        else if ("trending".equals(filter))
            list.sort(Comparator.<Store.Post>comparingDouble(p -> -trending(p)).thenComparing(newest));
        else if ("active".equals(filter))
            list.sort(Comparator.<Store.Post>comparingLong(p -> -lastActivity(p)).thenComparing(newest));
        else if ("favourites".equals(type) && scope != null) {
            List<Long> order = new ArrayList<>(scope);
            list.sort(Comparator.comparingInt(p -> order.indexOf(p.id)));
        } else list.sort(newest);

        List<Store.Post> chunk = slice(list, page, size);
        List<Object> flashcards = null, quizzes = null;
        if (viewer != null && r.qBool("addFlashcards")) {
            flashcards = new ArrayList<>();
            List<Store.Flashcard> cards = b.learning.feedFlashcards(viewer, -1);
            int k = 0;
            for (int index = 1; index < chunk.size() && !cards.isEmpty(); index += 5) {
                Store.Flashcard f = cards.get((page * 2 + k++) % cards.size());
                flashcards.add(obj("postIndex", index, "totalPostIndex", page * size + index, "flashcard", b.learning.flashcard(f, viewer)));
            }
        }
        if (viewer != null && r.qBool("addQuizzes")) {
            quizzes = new ArrayList<>();
            List<Object> quiz = b.learning.feedQuiz(viewer, 3);
            if (chunk.size() > 3 && !quiz.isEmpty())
                quizzes.add(obj("quiz", quiz, "postIndex", 3, "totalPostIndex", page * size + 3));
        }
        return obj("content", posts(chunk, r, thumbWidth), "flashcards", flashcards, "quizzes", quizzes,
                "page", page(page, size, list.size()));
    }

    private boolean followed(Store.Post p, Store.User viewer) {
        if (viewer == null) return false;
        if (p.followers.contains(viewer.id) || viewer.following.contains(p.ownerId)) return true;
        if (p.sectionId != null && viewer.followedSections.contains(p.sectionId)) return true;
        for (long t : p.tags) if (viewer.followedTags.contains(t)) return true;
        return false;
    }
}
