/*
 * Part of the server replacement (the stand-in for the app's REST backend, see StubServer).
 * The résumé analysis for the feedback screens: a plain stand-in that computes every answer from the
 * stored text of a resume of the caller (StubServer.resumes: the text that PDFBox extracts from an
 * upload, see ResumeEndpoints, and the addResume test hook),
 * by this rule:
 * - Lines: blank lines are skipped; line n (from 1) is div and merged id n. A line that is all
 *   capitals or ends with ':' is a section heading (its name lower-cased, without ':'); a line
 *   starting with '-', '*' or '•' is a bullet; lines before the first heading are the "personal information"
 *   section, whose first line is the name. A resume without any heading has no sections (the Entity's
 *   sections are absent); else they are the personal information lines as a first section with no title
 *   (the name's div is_name), then each heading's section.
 * - Six checks per bullet (type 1 = passed): active (starts with an action verb), specifics (has a
 *   digit), passive (no was/were/been), overused (none of OVERUSED), buzzwords (none of BUZZWORDS),
 *   density (5 to 25 words). All six passed is type 2 (green), four or five 1 (amber), else 0 (red).
 * - Scores: impact (out of 40) = 40 x the share of the first four checks passed over all bullets;
 *   presentation (out of 20) = 5 for each of education, experience and skills present, +5 if every
 *   bullet passes density; competencies (out of 40) = 8 for each of COMPETENCIES found in the text;
 *   total (out of 100) = their sum. A score's type is 0 below 40% of its maximum, 1 below 70%, else 2.
 * - Section-level feedback: one entry per ESSENTIAL section: present (type 2, its lines) or suggested
 *   (type 0), each with its example of EXAMPLES. It is present when at least one ESSENTIAL section is;
 *   the home card's counts are the ESSENTIAL sections by that type (bad, average, good).
 * - System feedback: impact criteria (action, specifics, avoided = passive voice, overusage) send
 *   their divs keyed by merged id. Action, avoided and overusage mark the bullets that fail their
 *   check (type 0) with the words at fault as keywords (action: the bullet's first word, a weak verb,
 *   for which VERBS are the criterion's suggestions; avoided: PASSIVE; overusage: OVERUSED, whose
 *   REPLACEMENTS are the criterion's suggestions for each word found); specifics marks the numbers of
 *   the bullets that have them (no type: a plain highlight). Each competency marks the lines with its
 *   keyword. Its type is 2 when no bullet fails (for a competency: some line is marked), 1 when at most
 *   half the bullets do, else 0. Impact is shown to every user; presentation and competencies only to
 *   premium users.
 * - Presentation: the six CRITERIA in their order (sort_index 0 to 5), each with its checks (pchecks):
 *   SpellCheck flags each occurrence of a word of MISSPELT (type 1, its SPELLINGS as the suggestion),
 *   keyed by the line's merged id, its type as above over the lines; EssentialSections has one part
 *   (subcheck) per ESSENTIAL section, present (2) or missing (0), and is 2 with none missing, 1 with
 *   one, else 0; PageMargin is 2 when no line is longer than LINE_WIDTH characters, else 1;
 *   NumberOfPages counts PAGE_LINES lines a page: one page 2, two 1, more 0; FormatStandards is the
 *   bullets' length (2 when every bullet passes density, else 1); SectionSpecifics checks that each
 *   heading has lines under it (2 when all do, else 1), each section in section_specifics.
 * - Analytics (analytics/data): a fixed framework of samples for each criterion, with the share of
 *   the caller's bullets that pass it.
 */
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

final class FeedbackEndpoints implements StubServer.Endpoints {

    static final String[] VERBS = {"led", "built", "designed", "managed", "created", "developed", "increased",
            "reduced", "organized", "launched", "improved", "analyzed", "wrote", "taught", "ran"};
    static final String[] OVERUSED = {"responsible for", "helped", "worked on", "various"};
    /** The words suggested instead of each of OVERUSED, in its order. */
    static final String[][] REPLACEMENTS = {{"led", "managed", "owned"}, {"supported", "enabled", "assisted"},
            {"built", "delivered", "developed"}, {"several", "diverse", "multiple"}};
    static final String[] PASSIVE = {"was", "were", "been"};
    static final String[] BUZZWORDS = {"synergy", "hard-working", "team player", "go-getter", "detail-oriented"};
    static final String[] COMPETENCIES = {"team", "lead", "analy", "communicat", "initiativ"};
    static final String[] ESSENTIAL = {"education", "experience", "skills"};
    static final String[] CHECKS = {"active", "specifics", "passive", "overused", "buzzwords", "density"};
    /** Impact criteria: key and the check (index in CHECKS) whose failure marks a bullet. */
    static final String[] IMPACTS = {"action", "0", "specifics", "1", "avoided", "2", "overusage", "3"};
    static final String[] COMPETENCY_KEYS = {"teamwork", "leadership", "analytical", "communication", "initiative"};
    static final String[] MISSPELT = {"teh", "recieve", "acheive", "managment", "seperate", "occured",
            "experiance", "responsibilty"};
    /** The spelling of each of MISSPELT, in its order. */
    static final String[] SPELLINGS = {"the", "receive", "achieve", "management", "separate", "occurred",
            "experience", "responsibility"};
    /** The presentation criteria, in the order the screens show them (AppConstants.formatCriteria). */
    static final String[] CRITERIA = {"SpellCheck", "EssentialSections", "PageMargin", "NumberOfPages",
            "FormatStandards", "SectionSpecifics"};
    static final int LINE_WIDTH = 90;
    static final int PAGE_LINES = 45;
    /** One example of each ESSENTIAL section, in its order: title, text, heading and two bullets. */
    static final String[][] EXAMPLES = {
            {"A recent graduate", "Biology", "State University, B.S. Biology, 2016-2020", "GPA 3.8 of 4.0",
                    "Dean's list for 4 terms"},
            {"A research intern", "Lab work", "Acme Labs, Research Intern, 2019", "Ran 40 assays a week for 2 studies",
                    "Cut sample preparation time by 30%"},
            {"A software student", "Computing", "Languages and tools", "Java, Python and SQL", "Git, Excel and Tableau"}};
    static final List<String> MODULES = List.of("bullet_level_feedback", "section_level_feedback", "impact",
            "competencies", "presentation", "merged_ids");

    /** One line of a resume: id, its section, its text, whether it is a heading or a bullet. */
    record Line(int id, String section, String text, boolean heading, boolean bullet) {
    }

    @Override
    public void register(StubServer s) {
        s.route("POST", "resume/mobile/{id}/result", c -> obj("Entity", obj("sections", sections(lines(resume(s, c))))));
        s.route("GET", "analytics/data", c -> analytics(s, c));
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
        if (r == null || !email.equals(r[1]) && !"sample".equals(r[1])) throw fail(404, "Resume is not found");
        return (String) r[3];
    }

    static List<Line> lines(String text) {
        List<Line> out = new ArrayList<>();
        String section = "personal information";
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
        for (String k : COMPETENCIES) competencies += has(all.toString(), new String[]{k}) ? 8 : 0;
        int impact = bullets == 0 ? 0 : Math.round(40f * passed / (4 * bullets));
        int presentation = 5 * present + (dense ? 5 : 0);
        return obj("impact", impact, "presentation", presentation, "competencies", competencies,
                "total", impact + presentation + competencies);
    }

    static List<Line> sectionLines(List<Line> lines, String section) {
        List<Line> out = new ArrayList<>();
        for (Line l : lines) if (l.section.equals(section) && !l.heading) out.add(l);
        return out;
    }

    static Map<String, Object> div(Line l) {
        return obj("div_id", l.id, "merged_id", l.id, "seq_id", l.id, "page", 1, "text", l.text, "is_section_title", l.heading,
                "section", l.section, "super_section", l.section, "section_name", title(l.section),
                "is_name", l.id == 1 && !l.heading);
    }

    static String title(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * The Entity's sections: the personal information lines with no title, then for each heading a
     * title div and one subsection of the section's line divs.
     */
    static List<Object> sections(List<Line> lines) {
        List<Object> out = new ArrayList<>();
        for (Line l : lines) {
            if (!l.heading) continue;
            List<Object> divs = new ArrayList<>();
            for (Line d : sectionLines(lines, l.section)) divs.add(div(d));
            out.add(obj("section_name", l.section, "section_title", div(l), "subsections", List.of(divs)));
        }
        List<Object> top = new ArrayList<>();
        for (Line d : sectionLines(lines, "personal information")) top.add(div(d));
        if (!out.isEmpty() && !top.isEmpty()) out.add(0, obj("section_name", "personal information", "subsections", List.of(top)));
        return out.isEmpty() ? null : out;
    }

    /**
     * Whether a POST resume/mobile/{id}/feedback asks for one of the feedback screens' modules;
     * ResumeEndpoints, which has that route, hands such a request to feedback(); the home list's
     * own requests stay there.
     */
    static boolean handles(Call c) {
        if (!new String(c.body(), StandardCharsets.UTF_8).trim().startsWith("{")) return false;
        JsonElement modules = c.json().getAsJsonObject().get("modules");
        if (modules == null || !modules.isJsonArray()) return false;
        for (JsonElement m : modules.getAsJsonArray()) if (MODULES.contains(m.getAsString())) return true;
        return false;
    }

    static Object feedback(StubServer s, Call c) {
        List<Line> lines = lines(resume(s, c));
        JsonElement body = c.json();
        Map<String, Object> out = new LinkedHashMap<>();
        for (JsonElement m : body.getAsJsonObject().getAsJsonArray("modules")) {
            switch (m.getAsString()) {
                case "scores" -> out.put("scores", scores(lines));
                case "bullet_level_feedback" -> out.put("bullet_level_feedback", bullets(lines));
                case "section_level_feedback" -> out.put("section_level_feedback", sectionFeedback(lines));
                case "section_level_feedback_present" -> out.put("section_level_feedback_present", sectionCounts(lines)[2] > 0);
                case "impact" -> out.put("impact", impacts(lines));
                case "competencies" -> out.put("competencies", competencies(lines));
                case "presentation" -> out.put("presentation", presentation(lines));
                case "merged_ids" -> {
                    List<Integer> ids = new ArrayList<>();
                    for (Line l : lines) ids.add(l.id);
                    out.put("merged_ids", ids);
                }
                case "score_types" -> {
                    Map<String, Object> sc = scores(lines);
                    out.put("score_types", obj("impact", level((Integer) sc.get("impact"), 40), "presentation",
                            level((Integer) sc.get("presentation"), 20), "competencies", level((Integer) sc.get("competencies"), 40)));
                    boolean premium = c.account().premium;
                    out.put("modules_to_show", obj("impact", true, "presentation", premium, "competencies", premium));
                }
                default -> { }
            }
        }
        return out;
    }

    static int level(int score, int max) {
        return 100 * score >= 70 * max ? 2 : 100 * score >= 40 * max ? 1 : 0;
    }

    static int type(int marked, int of) {
        return marked == 0 ? 2 : 2 * marked <= of ? 1 : 0;
    }

    static List<Line> bulletLines(List<Line> lines) {
        List<Line> out = new ArrayList<>();
        for (Line l : lines) if (l.bullet) out.add(l);
        return out;
    }

    static Map<String, Object> impacts(List<Line> lines) {
        Map<String, Object> out = new LinkedHashMap<>();
        List<Line> bullets = bulletLines(lines);
        for (int k = 0; k < IMPACTS.length; k += 2) {
            int check = Integer.parseInt(IMPACTS[k + 1]), failed = 0;
            Map<String, Object> divs = new LinkedHashMap<>();
            Map<String, Object> suggestions = new LinkedHashMap<>();
            List<String> sections = new ArrayList<>();
            for (Line l : bullets) {
                boolean passed = checks(l.text)[check];
                if (passed == (check == 1)) {
                    List<String> keywords = keywords(check, l.text);
                    divs.put(String.valueOf(l.id), passed ? obj("keywords", keywords) : obj("type", 0, "keywords", keywords));
                    if (check == 0) for (String w : keywords) suggestions.put(w, VERBS);
                    if (check == 3) for (String w : keywords) suggestions.put(w, REPLACEMENTS[List.of(OVERUSED).indexOf(w)]);
                }
                if (passed) continue;
                failed++;
                if (!sections.contains(l.section)) sections.add(l.section);
            }
            out.put(IMPACTS[k], obj("type", type(failed, bullets.size()), "divs", divs,
                    "suggestions", check == 0 || check == 3 ? suggestions : null,
                    "feedback", List.of(obj("text", failed == 0 ? "Every bullet passes this check."
                            : failed + " of " + bullets.size() + " bullets need work on this.", "sections", sections))));
        }
        return out;
    }

    static Map<String, Object> competencies(List<Line> lines) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int k = 0; k < COMPETENCY_KEYS.length; k++) {
            List<Integer> ids = new ArrayList<>();
            for (Line l : lines) if (has(l.text, new String[]{COMPETENCIES[k]})) ids.add(l.id);
            out.put(COMPETENCY_KEYS[k], obj("type", ids.isEmpty() ? 0 : ids.size() == 1 ? 1 : 2, "divs", ids,
                    "feedback", obj("text", ids.isEmpty() ? "No bullet shows " + COMPETENCY_KEYS[k] + "." : ids.size() + " lines show " + COMPETENCY_KEYS[k] + ".")));
        }
        return out;
    }

    static Map<String, Object> check(String name, String text, int type) {
        return obj("display_name", name, "text", text, "type", type);
    }

    static Map<String, Object> presentation(List<Line> lines) {
        Map<String, Object> words = new LinkedHashMap<>();
        int wide = 0;
        for (Line l : lines) {
            List<Object> found = new ArrayList<>();
            for (String w : l.text.toLowerCase(Locale.ROOT).split("[^a-z']+")) {
                int k = List.of(MISSPELT).indexOf(w);
                if (k >= 0) found.add(obj("keyword", w, "type", 1, "feedback", obj("suggestions", List.of(SPELLINGS[k]))));
            }
            if (!found.isEmpty()) words.put(String.valueOf(l.id), found);
            wide += l.text.length() > LINE_WIDTH ? 1 : 0;
        }
        Map<String, Object> spell = check("Spell check", words.isEmpty() ? "No misspelt words found."
                : "Lines with misspelt words: " + words.size() + ".", type(words.size(), lines.size()));
        Map<String, Object> spelling = new LinkedHashMap<>(spell);
        spelling.put("suggestion", words);
        List<String> missing = new ArrayList<>();
        List<Object> parts = new ArrayList<>();
        for (String e : ESSENTIAL) {
            boolean absent = sectionLines(lines, e).isEmpty();
            if (absent) missing.add(e);
            parts.add(obj("name", List.of(title(e)), "type", absent ? 0 : 2));
        }
        Map<String, Object> essential = check("Essential sections", missing.isEmpty() ? "All essential sections are there."
                : "Missing: " + String.join(", ", missing) + ".", missing.isEmpty() ? 2 : missing.size() == 1 ? 1 : 0);
        Map<String, Object> essentialParts = new LinkedHashMap<>(essential);
        essentialParts.put("subcheckStatus", parts);
        Map<String, Object> margin = check("Page margins", wide == 0 ? "Every line fits within the margins."
                : "Lines too long for the margins: " + wide + ".", wide == 0 ? 2 : 1);
        int pages = (lines.size() + PAGE_LINES - 1) / PAGE_LINES;
        Map<String, Object> length = check("Number of pages", "Pages: " + pages + ".", pages <= 1 ? 2 : pages == 2 ? 1 : 0);
        boolean dense = true;
        for (Line l : bulletLines(lines)) dense &= checks(l.text)[5];
        String bullets = dense ? "Every bullet has 5 to 25 words." : "Some bullets are too short or too long.";
        List<Object> specifics = new ArrayList<>();
        Map<String, Object> sections = new LinkedHashMap<>();
        int empty = 0;
        for (Line l : lines) {
            if (!l.heading) continue;
            int n = sectionLines(lines, l.section).size();
            Map<String, Object> content = check(title(l.section) + " content", "Lines under its heading: " + n + ".", n == 0 ? 0 : 2);
            sections.put(l.section, content);
            specifics.add(obj("section_name", title(l.section), "pchecks", obj("CONTENT", content)));
            empty += n == 0 ? 1 : 0;
        }
        Map<String, Object> specific = criterion(5, check("Section specifics", empty == 0 ? "Every section has lines under its heading."
                : "Sections with nothing under their heading: " + empty + ".", empty == 0 ? 2 : 1), sections);
        specific.put("section_specifics", specifics);
        return obj(CRITERIA[0], criterion(0, spell, obj("SPELL_CHECK", spelling)),
                CRITERIA[1], criterion(1, essential, obj("ESSENTIAL_SECTIONS", essentialParts)),
                CRITERIA[2], criterion(2, margin, obj("PAGE_MARGIN", margin)),
                CRITERIA[3], criterion(3, length, obj("NUMBER_OF_PAGES", length)),
                CRITERIA[4], criterion(4, check("Format standards", bullets, dense ? 2 : 1),
                        obj("BULLET_LENGTH", check("Bullet length", bullets, dense ? 2 : 1))),
                CRITERIA[5], specific);
    }

    /** Criterion i of CRITERIA: its own check, its order and key, and the checks it is made of. */
    static Map<String, Object> criterion(int i, Map<String, Object> check, Map<String, Object> pchecks) {
        Map<String, Object> out = new LinkedHashMap<>(check);
        out.putAll(obj("sort_index", i, "sort_key_name", CRITERIA[i], "pchecks", pchecks));
        return out;
    }

    /** The framework: a sample pair and the share of passing bullets for each criterion. */
    Object analytics(StubServer s, Call c) {
        String email = c.account().email.trim().toLowerCase();
        List<Line> bullets = new ArrayList<>();
        for (Object[] r : s.resumes.values()) if (email.equals(r[1])) bullets.addAll(bulletLines(lines((String) r[3])));
        List<Object> impact = new ArrayList<>();
        for (int k = 0; k < IMPACTS.length; k += 2) {
            int check = Integer.parseInt(IMPACTS[k + 1]), passed = 0;
            for (Line l : bullets) passed += checks(l.text)[check] ? 1 : 0;
            String pct = bullets.isEmpty() ? "0%" : (100 * passed / bullets.size()) + "%";
            impact.add(obj("id", k / 2 + 1, "module", IMPACTS[k], "correct_sample_one", "Led a team of 4 to launch 3 apps",
                    "incorrect_sample_one", "Was responsible for various apps", "correct_sample_two", "Cut costs by 20%",
                    "incorrect_sample_two", "Helped with costs",
                    "stats", List.of(obj("id", k / 2 + 1, "impact_id", String.valueOf(k / 2 + 1), "category", IMPACTS[k],
                            "numeric_value", pct, "text_value", "", "content", "of your bullets pass this check"))));
        }
        List<Object> competency = new ArrayList<>();
        for (int k = 0; k < COMPETENCY_KEYS.length; k++) {
            competency.add(obj("id", k + 1, "module", COMPETENCY_KEYS[k], "content", "Shows " + COMPETENCY_KEYS[k], "value", "50",
                    "stats", List.of(obj("id", k + 1, "competency_id", String.valueOf(k + 1), "bullet", "Led a team of 4",
                            "content", "of strong resumes show it", "keywords", COMPETENCIES[k], "value", "50",
                            "skill", obj("name", COMPETENCY_KEYS[k])))));
        }
        Map<String, Object> definitions = new LinkedHashMap<>();
        for (String k : new String[]{"action", "specifics", "overusage", "avoided", "communication", "analytical",
                "leadership", "initiative", "teamwork"}) {
            definitions.put(k, obj("definition", obj("question", "What is " + k + "?", "answer", "How your bullets show " + k + "."),
                    "recruiter", obj("question", "Why does it matter?", "answer", "Recruiters look for " + k + ".")));
        }
        return obj("impact", impact, "competency", competency, "definitions", definitions);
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

    /** The words of a bullet that a criterion marks: its first word (action), numbers, passive or overused words. */
    static List<String> keywords(int check, String text) {
        if (check == 0) return List.of(text.replaceFirst("^[-*•]\\s*", "").split("\\s+")[0].toLowerCase(Locale.ROOT));
        if (check == 2) return found(text, PASSIVE);
        if (check == 3) return found(text, OVERUSED);
        List<String> numbers = new ArrayList<>();
        if (check == 1) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+").matcher(text);
            while (m.find()) if (!numbers.contains(m.group())) numbers.add(m.group());
        }
        return numbers;
    }

    static List<String> found(String text, String[] words) {
        List<String> out = new ArrayList<>();
        for (String w : words) if (has(text, new String[]{w})) out.add(w);
        return out;
    }

    /** How many ESSENTIAL sections have each section feedback type (0 missing, 2 present). */
    static int[] sectionCounts(List<Line> lines) {
        int[] counts = new int[3];
        for (String e : ESSENTIAL) counts[sectionLines(lines, e).isEmpty() ? 0 : 2]++;
        return counts;
    }

    static Map<String, Object> sectionFeedback(List<Line> lines) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < ESSENTIAL.length; i++) {
            String name = ESSENTIAL[i];
            List<Line> own = sectionLines(lines, name);
            List<Object> included = new ArrayList<>();
            for (Line l : own) included.add(obj("text", l.text, "divs", List.of(l.id)));
            String display = title(name);
            out.put(name, obj("display_name", display, "section_present", !own.isEmpty(), "type", own.isEmpty() ? 0 : 2,
                    "sort_index", i, "mapped_section", name,
                    "text", own.isEmpty() ? "Add a " + display + " section." : display + " is included.",
                    "included", included,
                    "suggested", List.of(obj("text", "Add your " + name, "sample_bullets",
                            List.of(obj("heading", List.of(obj("text", display)), "bullets", List.of("Led a team of 4"))))),
                    "examples", List.of(obj("title", EXAMPLES[i][0], "text", EXAMPLES[i][1],
                            "heading", List.of(obj("text", EXAMPLES[i][2])), "bullets", List.of(EXAMPLES[i][3], EXAMPLES[i][4])))));
        }
        return out;
    }
}
