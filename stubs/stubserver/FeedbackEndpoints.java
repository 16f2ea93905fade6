package stubserver;

import static stubserver.Call.fail;
import static stubserver.Call.obj;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The résumé analysis: a plain stand-in that computes every answer from the stored text of a resume
 * of the caller (StubServer.resumes), by this rule:
 * - Lines: blank lines are skipped; line n (from 1) is div and merged id n. A line that is all
 *   capitals or ends with ':' is a section heading (its name lower-cased, without ':'); a line
 *   starting with '-', '*' or '•' is a bullet; lines before the first heading are the "contact" section.
 * - Six checks per bullet (type 1 = passed): active (starts with an action verb), specifics (has a
 *   digit), passive (no was/were/been), overused (none of OVERUSED), buzzwords (none of BUZZWORDS),
 *   density (5 to 25 words). All six passed is type 2 (green), four or five 1 (amber), else 0 (red).
 * - Scores: impact = % of the first four checks passed over all bullets; presentation = 25 for each
 *   of education, experience and skills present, +25 if every bullet passes density; competencies =
 *   20 for each of COMPETENCIES found in the text; total = their mean.
 * - Section-level feedback: one entry per ESSENTIAL section: present (its lines) or suggested.
 */
final class FeedbackEndpoints implements StubServer.Endpoints {

    static final String[] VERBS = {"led", "built", "designed", "managed", "created", "developed", "increased",
            "reduced", "organized", "launched", "improved", "analyzed", "wrote", "taught", "ran"};
    static final String[] OVERUSED = {"responsible for", "helped", "worked on", "various"};
    static final String[] BUZZWORDS = {"synergy", "hard-working", "team player", "go-getter", "detail-oriented"};
    static final String[] COMPETENCIES = {"team", "lead", "analy", "communicat", "initiativ"};
    static final String[] ESSENTIAL = {"education", "experience", "skills"};
    static final String[] CHECKS = {"active", "specifics", "passive", "overused", "buzzwords", "density"};

    /** One line of a resume: id, its section, its text, whether it is a heading or a bullet. */
    record Line(int id, String section, String text, boolean heading, boolean bullet) {
    }

    @Override
    public void register(StubServer s) {
        s.route("POST", "resume/mobile/{id}/feedback", c -> feedback(s, c));
        s.route("POST", "resume/mobile/{id}/result", c -> obj("Entity", obj("sections", sections(lines(resume(s, c))))));
        s.route("GET", "resume/mobile/{id}/html", c -> {
            StringBuilder b = new StringBuilder();
            for (Line l : lines(resume(s, c))) b.append("<p id=\"").append(l.id).append("\">").append(l.text).append("</p>\n");
            return new StubServer.Reply(200, "text/html; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The text of the caller's resume {id}; 404 if there is none. */
    static String resume(StubServer s, Call c) {
        String email = c.account().email.trim().toLowerCase();
        Object[] r = s.resumes.get(Long.parseLong(c.var("id")));
        if (r == null || !email.equals(r[1])) throw fail(404, "Resume is not found");
        return (String) r[3];
    }

    static List<Line> lines(String text) {
        List<Line> out = new ArrayList<>();
        String section = "contact";
        for (String raw : text.split("\n")) {
            String t = raw.trim();
            if (t.isEmpty()) continue;
            boolean bullet = t.startsWith("-") || t.startsWith("*") || t.startsWith("•");
            boolean heading = !bullet && (t.endsWith(":") || (t.equals(t.toUpperCase(Locale.ROOT)) && t.matches(".*[A-Z].*")));
            if (heading) section = t.replace(":", "").trim().toLowerCase(Locale.ROOT);
            out.add(new Line(out.size() + 1, section, t, heading, bullet));
        }
        return out;
    }

    static boolean has(String text, String[] words) {
        String t = text.toLowerCase(Locale.ROOT);
        for (String w : words) if (t.contains(w)) return true;
        return false;
    }

    /** The six check results of a bullet, in CHECKS order. */
    static boolean[] checks(String bullet) {
        String t = bullet.replaceFirst("^[-*•]\\s*", "");
        String[] words = t.toLowerCase(Locale.ROOT).split("\\s+");
        boolean active = false;
        for (String v : VERBS) active |= words[0].equals(v);
        return new boolean[]{active, t.matches(".*\\d.*"), !t.toLowerCase(Locale.ROOT).matches(".*\\b(was|were|been)\\b.*"),
                !has(t, OVERUSED), !has(t, BUZZWORDS), words.length >= 5 && words.length <= 25};
    }

    static int type(boolean[] checks) {
        int passed = 0;
        for (boolean b : checks) passed += b ? 1 : 0;
        return passed == 6 ? 2 : passed >= 4 ? 1 : 0;
    }

    static Map<String, Object> scores(List<Line> lines) {
        int bullets = 0, passed = 0, present = 0, competencies = 0;
        boolean dense = true;
        StringBuilder all = new StringBuilder();
        for (Line l : lines) {
            all.append(l.text).append('\n');
            if (!l.bullet) continue;
            boolean[] c = checks(l.text);
            bullets++;
            for (int i = 0; i < 4; i++) passed += c[i] ? 1 : 0;
            dense &= c[5];
        }
        for (String e : ESSENTIAL) present += sectionLines(lines, e).isEmpty() ? 0 : 1;
        for (String k : COMPETENCIES) competencies += has(all.toString(), new String[]{k}) ? 20 : 0;
        int impact = bullets == 0 ? 0 : Math.round(100f * passed / (4 * bullets));
        int presentation = 25 * present + (dense ? 25 : 0);
        return obj("impact", impact, "presentation", presentation, "competencies", competencies,
                "total", (impact + presentation + competencies) / 3);
    }

    static List<Line> sectionLines(List<Line> lines, String section) {
        List<Line> out = new ArrayList<>();
        for (Line l : lines) if (l.section.equals(section) && !l.heading) out.add(l);
        return out;
    }

    static Map<String, Object> div(Line l) {
        return obj("div_id", l.id, "merged_id", l.id, "seq_id", l.id, "page", 1, "text", l.text, "is_section_title", l.heading,
                "section", l.section, "super_section", l.section, "section_name", title(l.section));
    }

    static String title(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** The Entity's sections: a title div and one subsection of the section's line divs. */
    static List<Object> sections(List<Line> lines) {
        List<Object> out = new ArrayList<>();
        for (Line l : lines) {
            if (!l.heading) continue;
            List<Object> divs = new ArrayList<>();
            for (Line d : sectionLines(lines, l.section)) divs.add(div(d));
            out.add(obj("section_name", l.section, "section_title", div(l), "subsections", List.of(divs)));
        }
        return out;
    }

    Object feedback(StubServer s, Call c) {
        List<Line> lines = lines(resume(s, c));
        JsonElement body = c.json();
        Map<String, Object> out = new LinkedHashMap<>();
        for (JsonElement m : body.getAsJsonObject().getAsJsonArray("modules")) {
            switch (m.getAsString()) {
                case "scores" -> out.put("scores", scores(lines));
                case "bullet_level_feedback" -> out.put("bullet_level_feedback", bullets(lines));
                case "section_level_feedback" -> out.put("section_level_feedback", sectionFeedback(lines));
                case "section_level_feedback_present" -> out.put("section_level_feedback_present", true);
                default -> { }
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> bullets(List<Line> lines) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Line l : lines) {
            if (!l.bullet) continue;
            boolean[] c = checks(l.text);
            Map<String, Object> b = obj("id", l.id, "type", type(c), "section", l.section, "text", l.text,
                    "samples", type(c) == 2 ? new String[0] : new String[]{"Led a team of 4 to launch 3 products",
                            "Increased sales by 20% in 6 months"});
            for (int i = 0; i < 6; i++) {
                b.put(CHECKS[i], obj("type", c[i] ? 1 : 0, "feedback", c[i] ? "Looks good." : "Needs work: " + CHECKS[i] + ". "));
            }
            ((Map<String, Object>) b.get("overused")).put("keywords", found(l.text, OVERUSED));
            ((Map<String, Object>) b.get("buzzwords")).put("keywords", found(l.text, BUZZWORDS));
            out.put(String.valueOf(l.id), b);
        }
        return out;
    }

    static List<String> found(String text, String[] words) {
        List<String> out = new ArrayList<>();
        for (String w : words) if (has(text, new String[]{w})) out.add(w);
        return out;
    }

    static Map<String, Object> sectionFeedback(List<Line> lines) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < ESSENTIAL.length; i++) {
            String name = ESSENTIAL[i];
            List<Line> own = sectionLines(lines, name);
            List<Object> included = new ArrayList<>();
            for (Line l : own) included.add(obj("text", l.text, "divs", List.of(l.id)));
            String display = title(name);
            out.put(name, obj("display_name", display, "section_present", !own.isEmpty(), "type", own.isEmpty() ? 0 : 1,
                    "sort_index", i, "mapped_section", name,
                    "text", own.isEmpty() ? "Add a " + display + " section." : display + " is included.",
                    "included", included,
                    "suggested", List.of(obj("text", "Add your " + name, "sample_bullets",
                            List.of(obj("heading", List.of(obj("text", display)), "bullets", List.of("Led a team of 4"))))),
                    "examples", List.of()));
        }
        return out;
    }
}
