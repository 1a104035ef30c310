// Stand-in backend (stubs/backend): the learning part of the API (v2/learning/...): category tree, flashcards and
// MCQ questions seeded from seed.json, each user's answers, favourites, progress resets, points, statistics and
// last-learned categories. Premium content needs a plan (402 otherwise), which only Backend.setPlan grants.
package backend;

import backend.Backend.HttpError;
import backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import static backend.Backend.lng;
import static backend.Backend.obj;
import static backend.Backend.page;
import static backend.Backend.slice;
import static backend.Backend.str;

/**
 * Registers the learning routes on Backend's dispatcher through routes() and answers them from the
 * shared Store: category listings and JSON views read the seeded categories, flashcards and
 * questions, while the answer, favourite and progress routes change the calling user's state. Each
 * answer goes into u.answers, which the stats, profile and last-learned routes read back. Points
 * are granted once per item through u.rewarded, where question ids are stored negated so they
 * cannot collide with flashcard ids. The constructor reads b.store, so the store must exist first.
 */
final class Learning {

    private final Backend b;
    private final Store s;
    private final Random random = new Random();

    Learning(Backend b) {
        this.b = b;
        this.s = b.store;
    }

    // ---------------------------------------------------------------- JSON views

    private Map<String, Object> flashcardsInfo(Store.User u, Set<Long> cats, boolean promotionalOnly) {
        long count = 0, right = 0, wrong = 0, favourite = 0;
        for (Store.Flashcard f : s.flashcards.values()) {
            if ((cats != null && !cats.contains(f.categoryId)) || (promotionalOnly && !f.promotional)) continue;
            count++;
            Boolean learned = u == null ? null : u.flashcardLearned.get(f.id);
            if (Boolean.TRUE.equals(learned)) right++;
            if (Boolean.FALSE.equals(learned)) wrong++;
            if (u != null && u.favouriteFlashcards.contains(f.id)) favourite++;
        }
        return obj("count", count, "rightAnswers", right, "wrongAnswers", wrong, "favouriteCount", favourite);
    }

    private Map<String, Object> mcqInfo(Store.User u, Set<Long> cats, boolean promotionalOnly) {
        long count = 0, right = 0, wrong = 0;
        for (Store.Mcq m : s.mcqs.values()) {
            if ((cats != null && !cats.contains(m.categoryId)) || (promotionalOnly && !m.promotional)) continue;
            count++;
            Boolean correct = u == null ? null : u.mcqCorrect.get(m.id);
            if (Boolean.TRUE.equals(correct)) right++;
            if (Boolean.FALSE.equals(correct)) wrong++;
        }
        return obj("count", count, "rightAnswers", right, "wrongAnswers", wrong);
    }

    /** FlashcardCategoryModel: a category with its counts, thumbnail and colours. */
    private Map<String, Object> categoryModel(Store.LearningCategory c, Store.User u) {
        Set<Long> tree = s.learningTree(c.id);
        return obj("id", c.id, "name", c.name, "order", c.order, "premium", s.premium(c.id),
                "flashcardsInfo", flashcardsInfo(u, tree, false), "mcqInfo", mcqInfo(u, tree, false),
                "thumbnailUrl", c.thumbnailUrl, "primaryColor", c.primaryColor, "secondaryColor", c.secondaryColor);
    }

    /** FlashcardSubjectModel: a category below the top, with its top category. */
    private Map<String, Object> subjectModel(Store.LearningCategory c, Store.User u) {
        Set<Long> tree = s.learningTree(c.id);
        Store.LearningCategory top = s.topOf(c.id);
        return obj("id", c.id, "name", c.name, "order", c.order, "premium", s.premium(c.id),
                "flashcardsInfo", flashcardsInfo(u, tree, false), "mcqInfo", mcqInfo(u, tree, false),
                "topLearningCategory", categoryModel(top, u));
    }

    private Map<String, Object> simpleCategory(Store.LearningCategory c) {
        return obj("id", c.id, "name", c.name, "premium", s.premium(c.id), "thumbnailUrl", c.thumbnailUrl,
                "primaryColor", c.primaryColor, "secondaryColor", c.secondaryColor);
    }

    Map<String, Object> flashcard(Store.Flashcard f, Store.User u) {
        Store.LearningCategory c = s.learningCategories.get(f.categoryId);
        return obj("id", f.id, "learningCategory", subjectModel(c, u), "question", f.question, "answer", f.answer,
                "favourite", u.favouriteFlashcards.contains(f.id), "learned", u.flashcardLearned.get(f.id),
                "topLearningCategory", simpleCategory(s.topOf(c.id)));
    }

    private Map<String, Object> mcq(Store.Mcq m, Store.User u) {
        Store.LearningCategory c = s.learningCategories.get(m.categoryId);
        List<Long> selected = u.mcqSelected.getOrDefault(m.id, new ArrayList<>());
        List<Object> choices = new ArrayList<>();
        for (Store.Choice ch : m.choices)
            choices.add(obj("id", ch.id, "description", ch.description, "selected", selected.contains(ch.id), "correct", ch.correct));
        return obj("id", m.id, "answered", u.mcqSelected.containsKey(m.id), "contents", m.contents,
                "shortExplanation", m.shortExplanation, "explanation", m.explanation,
                "learningCategory", subjectModel(c, u), "topLearningCategory", simpleCategory(s.topOf(c.id)),
                "choices", choices, "availablePoints", u.rewarded.contains(-m.id) ? 0 : m.points,
                "correctAnswer", u.mcqCorrect.get(m.id));
    }

    // ---------------------------------------------------------------- helpers

    private static boolean mcqType(String type) {
        return "mcq".equals(type) || "quiz".equals(type) || "incorrect".equals(type);
    }

    private boolean hasContent(long categoryId, String type) {
        Set<Long> tree = s.learningTree(categoryId);
        boolean cards = false, questions = false;
        for (Store.Flashcard f : s.flashcards.values()) if (tree.contains(f.categoryId)) cards = true;
        for (Store.Mcq m : s.mcqs.values()) if (tree.contains(m.categoryId)) questions = true;
        if (type == null || "all".equals(type)) return cards || questions;
        return mcqType(type) ? questions : cards;
    }

    private Store.LearningCategory categoryOr404(long id) {
        Store.LearningCategory c = s.learningCategories.get(id);
        if (c == null) throw new HttpError(404, "no such learning category");
        return c;
    }

    /** The categories a listing covers: the subtree of category or nextFromParent, or everything. */
    private Set<Long> scope(Req r) {
        Long category = r.qLong("category"), parent = r.qLong("nextFromParent");
        Long root = category != null ? category : parent;
        if (root == null) return null;
        categoryOr404(root);
        return s.learningTree(root);
    }

    private void requirePlan(Store.User u, boolean premiumContent) {
        if (premiumContent && !s.hasPlan(u)) throw new HttpError(402, "this content needs a learning plan");
    }

    /** Flashcards the user may see in the feed: not learned yet, free or covered by a plan. */
    List<Store.Flashcard> feedFlashcards(Store.User u, long exclude) {
        List<Store.Flashcard> out = new ArrayList<>();
        for (Store.Flashcard f : s.flashcards.values())
            if (f.id != exclude && !Boolean.TRUE.equals(u.flashcardLearned.get(f.id))
                    && (f.promotional || !s.premium(f.categoryId) || s.hasPlan(u))) out.add(f);
        return out;
    }

    List<Object> feedQuiz(Store.User u, int count) {
        List<Object> out = new ArrayList<>();
        for (Store.Mcq m : s.mcqs.values())
            if (out.size() < count && !u.mcqSelected.containsKey(m.id)
                    && (m.promotional || !s.premium(m.categoryId) || s.hasPlan(u))) out.add(mcq(m, u));
        return out;
    }

    private static long[] when(JsonObject body) {
        String ts = str(body, "timestamp");
        try {
            OffsetDateTime t = OffsetDateTime.parse(ts);
            return new long[]{t.toInstant().toEpochMilli(), t.toLocalDate().toEpochDay()};
        } catch (RuntimeException e) {
            long now = System.currentTimeMillis();
            return new long[]{now, LocalDate.now(ZoneOffset.UTC).toEpochDay()};
        }
    }

    private void log(Store.User u, boolean mcq, long itemId, long categoryId, boolean correct, long[] when, int points) {
        Store.Answer a = new Store.Answer();
        a.mcq = mcq;
        a.itemId = itemId;
        a.categoryId = categoryId;
        a.correct = correct;
        a.millis = when[0];
        a.day = LocalDate.ofEpochDay(when[1]);
        u.answers.add(a);
        if (points > 0) u.points.add(new long[]{System.currentTimeMillis(), points});
    }

    private Map<String, Object> stats(Store.User u, boolean mcq) {
        int right = 0, wrong = 0;
        TreeMap<LocalDate, int[]> days = new TreeMap<>();
        for (Store.Answer a : u.answers) {
            if (a.mcq != mcq) continue;
            int[] d = days.computeIfAbsent(a.day, k -> new int[2]);
            if (a.correct) {
                right++;
                d[0]++;
            } else {
                wrong++;
                d[1]++;
            }
        }
        List<Object> daily = new ArrayList<>();
        for (Map.Entry<LocalDate, int[]> e : days.entrySet())
            daily.add(obj("date", Store.iso(e.getKey().atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()),
                    "right", e.getValue()[0], "wrong", e.getValue()[1]));
        return obj("answers", obj("sum", obj("right", right, "wrong", wrong), "daily", daily));
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        b.on("GET", "v2/learning/profile", r -> {
            Store.User u = r.user();
            Store.LearningCategory top = u.learningTopCategoryId == null ? null : s.learningCategories.get(u.learningTopCategoryId);
            if (top == null && !u.answers.isEmpty()) top = s.topOf(u.answers.get(u.answers.size() - 1).categoryId);
            return obj("collectedPoints", s.points(u, 0), "lastTopLearningCategory", top == null ? null : categoryModel(top, u));
        });
        b.on("PUT", "v2/learning/profile", r -> {
            Store.User u = r.user();
            Long id = lng(r.json(), "topLearningCategoryId");
            if (id == null) throw new HttpError(400, "topLearningCategoryId is required");
            if (categoryOr404(id).parentId != null) throw new HttpError(400, "not a top learning category");
            u.learningTopCategoryId = id;
            return null;
        });
        b.on("GET", "v2/learning/profile/promo", r -> {
            Store.User u = r.user();
            return obj("flashcard", flashcardsInfo(u, null, true), "mcq", mcqInfo(u, null, true));
        });
        b.on("GET", "v2/learning/profile/stats", r -> {
            Store.User u = r.user();
            return obj("flashcards", stats(u, false), "mcq", stats(u, true));
        });
        b.on("GET", "v2/learning/resources", r -> {
            r.user();
            int top = 0, leaf = 0;
            for (Store.LearningCategory c : s.learningCategories.values()) {
                if (c.parentId == null) top++;
                boolean hasChildren = false;
                for (Store.LearningCategory o : s.learningCategories.values())
                    if (o.parentId != null && o.parentId == c.id) hasChildren = true;
                if (!hasChildren) leaf++;
            }
            return obj("flashcards", obj("count", s.flashcards.size()), "mcq", obj("count", s.mcqs.size()),
                    "learningCategories", obj("top", obj("count", top), "leaf", obj("count", leaf)));
        });

        b.on("GET", "v2/learning/categories", r -> {
            Store.User u = r.user();
            String type = r.q("type");
            List<Store.LearningCategory> tops = new ArrayList<>();
            for (Store.LearningCategory c : s.learningCategories.values())
                if (c.parentId == null && hasContent(c.id, type)) tops.add(c);
            tops.sort(Comparator.comparingLong(c -> c.order));
            List<Object> content = new ArrayList<>();
            for (Store.LearningCategory c : tops) content.add(categoryModel(c, u));
            return obj("content", content, "totalFlashcardsCount", mcqType(type) ? s.mcqs.size() : s.flashcards.size());
        });
        b.on("GET", "v2/learning/categories/last-learned", r -> {
            Store.User u = r.user();
            String type = r.q("type");
            Set<Long> seen = new LinkedHashSet<>();
            for (int i = u.answers.size() - 1; i >= 0 && seen.size() < 5; i--) {
                Store.Answer a = u.answers.get(i);
                if (type == null || "all".equals(type) || a.mcq == mcqType(type)) seen.add(a.categoryId);
            }
            List<Object> content = new ArrayList<>();
            for (long id : seen) content.add(subjectModel(s.learningCategories.get(id), u));
            return obj("content", content);
        });
        b.on("GET", "v2/learning/categories/{id}", r -> {
            Store.User u = r.user();
            Store.LearningCategory c = categoryOr404(r.pLong("id"));
            String type = r.q("type");
            List<Store.LearningCategory> children = new ArrayList<>();
            for (Store.LearningCategory o : s.learningCategories.values())
                if (o.parentId != null && o.parentId == c.id && hasContent(o.id, type)) children.add(o);
            children.sort(Comparator.comparingLong(o -> o.order));
            List<Object> subs = new ArrayList<>();
            for (Store.LearningCategory o : children) subs.add(categoryModel(o, u));
            Set<Long> tree = s.learningTree(c.id);
            return obj("id", c.id, "name", c.name, "premium", s.premium(c.id), "order", c.order,
                    "flashcardsInfo", flashcardsInfo(u, tree, false), "mcqInfo", mcqInfo(u, tree, false), "subcategories", subs);
        });

        b.on("GET", "v2/learning/flashcards", r -> {
            Store.User u = r.user();
            Set<Long> scope = scope(r);
            String type = r.q("type");
            List<Store.Flashcard> list = new ArrayList<>();
            for (Store.Flashcard f : s.flashcards.values()) {
                if (scope != null && !scope.contains(f.categoryId)) continue;
                if ("favourite".equals(type) && !u.favouriteFlashcards.contains(f.id)) continue;
                if ("promotional".equals(type) && !f.promotional) continue;
                if ("incorrect".equals(type) && !Boolean.FALSE.equals(u.flashcardLearned.get(f.id))) continue;
                list.add(f);
            }
            if ("one_random".equals(type)) {
                List<Store.Flashcard> open = new ArrayList<>(list);
                open.removeIf(f -> Boolean.TRUE.equals(u.flashcardLearned.get(f.id)));
                List<Store.Flashcard> from = open.isEmpty() ? list : open;
                list = from.isEmpty() ? from : new ArrayList<>(List.of(from.get(random.nextInt(from.size()))));
            } else if (!"favourite".equals(type) && !"promotional".equals(type)) {
                boolean premium = false;
                for (Store.Flashcard f : list) premium |= !f.promotional && s.premium(f.categoryId);
                requirePlan(u, premium);
            }
            list.sort(Comparator.comparingInt(f -> rank(u.flashcardLearned.get(f.id))));
            int page = r.qInt("page", 0), size = r.qInt("size", 20);
            List<Object> content = new ArrayList<>();
            for (Store.Flashcard f : slice(list, page, size)) content.add(flashcard(f, u));
            return obj("content", content, "page", page(page, size, list.size()));
        });
        b.on("GET", "v2/learning/mcq", r -> {
            Store.User u = r.user();
            Set<Long> scope = scope(r);
            String type = r.q("type");
            List<Store.Mcq> list = new ArrayList<>();
            for (Store.Mcq m : s.mcqs.values()) {
                if (scope != null && !scope.contains(m.categoryId)) continue;
                if ("favourite".equals(type)) continue;
                if ("promotional".equals(type) && !m.promotional) continue;
                if ("incorrect".equals(type) && !Boolean.FALSE.equals(u.mcqCorrect.get(m.id))) continue;
                list.add(m);
            }
            if ("one_random".equals(type)) {
                List<Store.Mcq> open = new ArrayList<>(list);
                open.removeIf(m -> u.mcqSelected.containsKey(m.id));
                List<Store.Mcq> from = open.isEmpty() ? list : open;
                list = from.isEmpty() ? from : new ArrayList<>(List.of(from.get(random.nextInt(from.size()))));
            } else if (!"promotional".equals(type) && !"favourite".equals(type)) {
                boolean premium = false;
                for (Store.Mcq m : list) premium |= !m.promotional && s.premium(m.categoryId);
                requirePlan(u, premium);
            }
            if ("quiz".equals(type)) {
                // a test asks the unanswered questions first, in a fresh order each time (the learn screen clears a
                // test's answers before McqItemAdapter counts them, so it starts at the top in any order)
                java.util.Collections.shuffle(list, random);
                list.sort(Comparator.comparingInt(m -> u.mcqSelected.containsKey(m.id) ? 1 : 0));
            } else {
                list.sort(Comparator.comparingInt(m -> rank(u.mcqCorrect.get(m.id))));
            }
            int page = r.qInt("page", 0), size = r.qInt("size", 20);
            List<Object> content = new ArrayList<>();
            for (Store.Mcq m : slice(list, page, size)) content.add(mcq(m, u));
            return obj("content", content, "page", page(page, size, list.size()));
        });

        b.on("PUT", "v2/learning/flashcards/favourites/{id}", r -> {
            Store.User u = r.user();
            u.favouriteFlashcards.add(flashcardOr404(r.pLong("id")).id);
            return null;
        });
        b.on("DELETE", "v2/learning/flashcards/favourites/{id}", r -> {
            Store.User u = r.user();
            u.favouriteFlashcards.remove(flashcardOr404(r.pLong("id")).id);
            return null;
        });
        b.on("PUT", "v2/learning/flashcards/{id}/answer", r -> {
            Store.User u = r.user();
            Store.Flashcard f = flashcardOr404(r.pLong("id"));
            JsonObject body = r.json();
            JsonElement learnedJson = body.get("learned");
            if (learnedJson == null || learnedJson.isJsonNull()) throw new HttpError(400, "learned is required");
            boolean learned = learnedJson.getAsBoolean();
            u.flashcardLearned.put(f.id, learned);
            log(u, false, f.id, f.categoryId, learned, when(body), learned && u.rewarded.add(f.id) ? 1 : 0);
            if (!"feed".equals(r.q("next"))) return null;
            List<Store.Flashcard> next = feedFlashcards(u, f.id);
            return obj("next", next.isEmpty() ? null : flashcard(next.get(0), u));
        });
        b.on("PUT", "v2/learning/mcq/{id}/answer", r -> {
            Store.User u = r.user();
            Store.Mcq m = s.mcqs.get(r.pLong("id"));
            if (m == null) throw new HttpError(404, "no such question");
            JsonObject body = r.json();
            JsonArray ids = Backend.array(body, "selectedChoiceIds");
            if (ids == null) throw new HttpError(400, "selectedChoiceIds is required");
            Set<Long> chosen = new HashSet<>(), valid = new HashSet<>(), correct = new HashSet<>();
            for (JsonElement e : ids) chosen.add(e.getAsLong());
            for (Store.Choice c : m.choices) {
                valid.add(c.id);
                if (c.correct) correct.add(c.id);
            }
            if (!valid.containsAll(chosen)) throw new HttpError(400, "a choice does not belong to this question");
            // one tap picks one choice: an answer is right when every chosen choice is a correct one
            boolean right = !chosen.isEmpty() && correct.containsAll(chosen);
            u.mcqSelected.put(m.id, new ArrayList<>(chosen));
            u.mcqCorrect.put(m.id, right);
            log(u, true, m.id, m.categoryId, right, when(body), right && u.rewarded.add(-m.id) ? m.points : 0);
            return null;
        });
        b.on("DELETE", "v2/learning/{type}/progress", r -> {
            Store.User u = r.user();
            String kind = r.p("type");
            boolean mcq;
            if (kind.equals("flashcards") || kind.equals("flashcard")) mcq = false;
            else if (mcqType(kind)) mcq = true;
            else throw new HttpError(400, "progress type must be flashcards or mcq");
            Long category = r.qLong("category");
            Set<Long> scope = category == null ? null : s.learningTree(categoryOr404(category).id);
            String sub = r.q("type");
            if (!mcq) {
                for (Store.Flashcard f : s.flashcards.values()) {
                    if (scope != null && !scope.contains(f.categoryId)) continue;
                    if ("favourite".equals(sub) && !u.favouriteFlashcards.contains(f.id)) continue;
                    if ("promotional".equals(sub) && !f.promotional) continue;
                    u.flashcardLearned.remove(f.id);
                }
            } else {
                for (Store.Mcq m : s.mcqs.values()) {
                    if (scope != null && !scope.contains(m.categoryId)) continue;
                    if ("promotional".equals(sub) && !m.promotional) continue;
                    if ("favourite".equals(sub)) continue;
                    u.mcqSelected.remove(m.id);
                    u.mcqCorrect.remove(m.id);
                }
            }
            return null;
        });
    }

    /** Answered items first (the learn screen shows as many from the top as are answered, then the next), then unanswered. */
    private static int rank(Boolean state) {
        return state == null ? 1 : 0;
    }

    private Store.Flashcard flashcardOr404(long id) {
        Store.Flashcard f = s.flashcards.get(id);
        if (f == null) throw new HttpError(404, "no such flashcard");
        return f;
    }
}
