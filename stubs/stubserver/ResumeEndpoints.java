/*
 * Part of the server replacement (the stand-in for the app's REST backend, see StubServer).
 * The home list's endpoints (rp/ resume/mobile/*): uploads, the resume list, status and feedback.
 *
 * The résumé analysis is a plain stand-in. An uploaded file is read as a PDF: its text is the text
 * that PDFBox extracts from it (in reading order, one résumé line per text line). An upload is
 * "processing"; the next status request finishes it: a file that PDFBox can't load is "failed", any
 * other is "done" with the scores and score types of FeedbackEndpoints' rule (the one analysis of the
 * feedback screens), over that text.
 * Bullet counts (bad, average, good): lines with a digit are good, other lines of 40+ characters
 * average, the remaining non-blank lines bad. Whether section-level feedback is present, and its
 * counts, follow FeedbackEndpoints' rule. Status with reprocess=1 starts the analysis again when the
 * resume is not processing; later polls report and finish it as above.
 * Each upload counts against the account's number_of_uploads; with none left it answers 403.
 *
 * The sample resumes of the read-only viewer (1792 Alex's, 2261 Jordan's) are stored for every
 * user to read (owner "sample"); their sections come from FeedbackEndpoints' result route.
 *
 * Also the profile survey (survey/ and scm/): its questions, the function and industry options,
 * and POST survey/{name}, which keeps the answers on the account (read back by survey/answer/{name}).
 *
 * And the server side of the Dropbox stand-in (stubs/com/dropbox): dropbox/2/files/list_folder,
 * list_folder/continue and download over one Dropbox (path -> bytes) reached with the stand-in's
 * token. It starts with /resumes/cv.pdf (a PDF that StubServer.pdf makes) and /notes.txt; a folder
 * is any path prefix.
 *
 * And of the Google Drive stand-in (stubs/com/google/api/client): google/drive/v3/files with
 * q="'<id>' in parents and (mimeType = '...' or ...)" lists a folder, files/{id}?alt=media
 * downloads, for any stand-in Google token. The Drive starts with the folder Resumes (id
 * "resumes") holding resume.pdf (id "resume-pdf", a PDF that StubServer.pdf makes) and photo.png.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ResumeEndpoints implements StubServer.Endpoints {

    static final class Resume {
        long id;
        String filename;
        String text;
        String status = "processing";
        String uploaded;
    }

    private final Map<Long, List<Resume>> resumes = new HashMap<>(); // account id -> resumes
    private final Map<Long, Integer> uploads = new HashMap<>();      // account id -> uploads made

    static final String SURVEY = "resume_exp_survey";

    /** The Dropbox of the stand-in's token: lower-case path -> content. */
    final Map<String, byte[]> dropbox = new java.util.TreeMap<>();

    {
        dropbox.put("/resumes/cv.pdf", StubServer.pdf("Managed a budget of 20000\nLed 3 projects\n"));
        dropbox.put("/notes.txt", "to do".getBytes(StandardCharsets.UTF_8));
    }

    /** The Drive of the stand-in's tokens: id -> {name, mimeType, parent id, content}. */
    final Map<String, Object[]> drive = new java.util.LinkedHashMap<>();

    {
        drive.put("resumes", new Object[]{"Resumes", "application/vnd.google-apps.folder", "root", null});
        drive.put("resume-pdf", new Object[]{"resume.pdf", "application/pdf", "resumes",
                StubServer.pdf("Sold 40 units a day\n")});
        drive.put("photo", new Object[]{"photo.png", "image/png", "resumes", new byte[]{1}});
    }

    @Override
    public void register(StubServer s) {
        s.resumes.put(1792L, new Object[]{1792L, "sample", "alex.pdf", "Alex Doe\nEDUCATION\nState University, B.S. Biology\n"
                + "EXPERIENCE\nAcme Labs, Research Assistant\n- Ran 40 assays a week\n"});
        s.resumes.put(2261L, new Object[]{2261L, "sample", "jordan.pdf", "Jordan Roe\nEDUCATION\nCity College, B.A. History\n"
                + "EXPERIENCE\nTown Museum, Guide\n- Led 3 tours a day\n"});
        registerSurvey(s);
        registerDropbox(s);
        registerDrive(s);
        s.route("GET", "resume/mobile/upload-count", c -> Call.obj("remaining", remaining(c.account())));
        s.route("POST", "resume/mobile/upload", c -> upload(s, c));
        s.route("GET", "resume/mobile/all", c -> {
            List<Object> list = new ArrayList<>();
            for (Resume r : list(c.account())) {
                list.add(Call.obj("id", r.id, "filename", r.filename, "status", r.status, "module", module(r),
                        "is_expired", false, "resume_last_uploaded_time", r.uploaded,
                        "resume_feedback", r.status.equals("done") ? feedback(r) : null));
            }
            return list;
        });
        s.route("GET", "resume/mobile/{id}/status", c -> {
            Resume r = find(c);
            if ("1".equals(c.query("reprocess")) && !r.status.equals("processing")) {
                r.status = "processing";
            } else if (r.status.equals("processing")) {
                r.status = r.text != null ? "done" : "failed";
            }
            return Call.obj("status", r.status, "module", module(r),
                    "error", r.status.equals("failed") ? "The file is not a PDF." : null,
                    "progress_bar", Call.obj("percent", r.status.equals("processing") ? 50 : 100, "text", module(r)));
        });
        s.route("POST", "resume/mobile/{id}/feedback", c -> {
            if (FeedbackEndpoints.handles(c)) return FeedbackEndpoints.feedback(s, c);
            Resume r = find(c);
            if (!r.status.equals("done")) throw Call.fail(409, "The resume is not analysed yet.");
            Map<String, Object> f = feedback(r);
            f.put("summary", summary(r));
            return f;
        });
    }

    private String dropboxArg(Call c, String key) {
        if (!("Bearer " + com.dropbox.core.android.Auth.TOKEN).equals(c.header("Authorization"))) {
            throw Call.fail(401, "invalid_access_token");
        }
        return c.json().getAsJsonObject().get(key).getAsString().toLowerCase();
    }

    private Object listFolder(String path) {
        Map<String, Object> entries = new java.util.LinkedHashMap<>();
        for (String file : dropbox.keySet()) {
            if (!file.startsWith(path + "/")) continue;
            String name = file.substring(path.length() + 1);
            boolean folder = name.contains("/");
            if (folder) name = name.substring(0, name.indexOf('/'));
            entries.putIfAbsent(name, Call.obj(".tag", folder ? "folder" : "file", "name", name, "path_lower", path + "/" + name));
        }
        // The cursor is the folder path itself and has_more is always false, so
        // list_folder/continue lists the same folder again. Dropbox instead hands out an opaque
        // cursor, and continue reports only the changes made since that cursor.
        return Call.obj("entries", new ArrayList<>(entries.values()), "cursor", path, "has_more", false);
    }

    private void registerDropbox(StubServer s) {
        s.route("POST", "dropbox/2/files/list_folder", c -> listFolder(dropboxArg(c, "path")));
        s.route("POST", "dropbox/2/files/list_folder/continue", c -> listFolder(dropboxArg(c, "cursor")));
        s.route("POST", "dropbox/2/files/download", c -> {
            // The path is read from the JSON body, whereas Dropbox's download endpoint takes its
            // argument in the Dropbox-API-Arg header.
            byte[] content = dropbox.get(dropboxArg(c, "path"));
            if (content == null) throw Call.fail(409, "path/not_found");
            return new StubServer.Reply(200, "application/octet-stream", content);
        });
    }

    private static void googleToken(Call c) {
        String auth = c.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer " + com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.TOKEN_PREFIX)) {
            throw Call.fail(401, "Invalid Credentials");
        }
    }

    private void registerDrive(StubServer s) {
        s.route("GET", "google/drive/v3/files", c -> {
            googleToken(c);
            String q = c.query("q");
            java.util.regex.Matcher parent = java.util.regex.Pattern.compile("'([^']*)' in parents").matcher(q);
            String folder = parent.find() ? parent.group(1) : "root";
            List<Object> files = new ArrayList<>();
            drive.forEach((id, f) -> {
                // Of the query, only the parent id and the quoted mimeType terms count. A file is
                // listed if its type appears anywhere in q, so any other condition in Drive's
                // query language, such as trashed or name terms, is ignored.
                if (folder.equals(f[2]) && q.contains("mimeType = '" + f[1] + "'")) {
                    files.add(Call.obj("id", id, "name", f[0], "mimeType", f[1], "trashed", false));
                }
            });
            return Call.obj("files", files);
        });
        // A known id always answers the file's bytes with its stored MIME type, whether or not
        // alt=media is given. Drive's files.get without alt=media answers the file's metadata as
        // JSON instead. A folder has no content and gives 404.
        s.route("GET", "google/drive/v3/files/{id}", c -> {
            googleToken(c);
            Object[] f = drive.get(c.var("id"));
            if (f == null || f[3] == null) throw Call.fail(404, "File not found: " + c.var("id"));
            return new StubServer.Reply(200, (String) f[1], (byte[]) f[3]);
        });
    }

    private static List<Object> options(String... names) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) list.add(Call.obj("id", String.valueOf(i + 1), "name", names[i]));
        return list;
    }

    private void registerSurvey(StubServer s) {
        s.route("GET", "survey/" + SURVEY, c -> {
            c.account();
            return Call.obj("template_id", SURVEY, "fields", List.of(
                    Call.obj("type", "function", "key", "function", "title", "Functions", "placeholder", "Pick a function", "limit", 3),
                    Call.obj("type", "industry", "key", "industry", "title", "Industries", "placeholder", "Pick an industry", "limit", 3),
                    Call.obj("type", "exp_level", "key", "experience", "title", "Experience", "placeholder", "Pick your experience",
                            "limit", 1, "option_labels", List.of("Student", "0-2 years", "3+ years"), "option_ids", List.of("1", "2", "3"))));
        });
        s.route("GET", "ats/api/v1/students/functional-area/list", c -> {
            c.account();
            return Call.obj("options", options("Engineering", "Finance", "Marketing"));
        });
        s.route("GET", "relationship-management/api/v1/student/industries", c -> {
            c.account();
            return options("Software", "Banking", "Retail");
        });
        s.route("POST", "survey/{name}", c -> {
            Account a = c.account();
            if (!SURVEY.equals(c.var("name"))) throw Call.fail(404, "Survey not found.");
            Map<String, Object> answers = s.gson.fromJson(c.json().getAsJsonObject().get("answers"), Map.class);
            if (answers == null || answers.isEmpty()) throw Call.fail(422, "The answers field is required.");
            a.surveyAnswers.put(SURVEY, answers);
            return answers;
        });
    }

    private int remaining(Account a) {
        Object allowed = a.customization.get("number_of_uploads");
        return Math.max(0, ((Number) allowed).intValue() - uploads.getOrDefault(a.id, 0));
    }

    private List<Resume> list(Account a) {
        return resumes.computeIfAbsent(a.id, k -> new ArrayList<>());
    }

    private Resume find(Call c) {
        long id = Long.parseLong(c.var("id"));
        for (Resume r : list(c.account())) if (r.id == id) return r;
        throw Call.fail(404, "Resume not found.");
    }

    private Object upload(StubServer s, Call c) {
        Account a = c.account();
        if (remaining(a) == 0) throw Call.fail(403, "No uploads left.");
        String type = c.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw Call.fail(422, "The resume field is required.");
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so the parts can be cut as text.
        String body = new String(c.body(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.contains("name=\"resume\"")) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            Resume r = new Resume();
            r.id = s.nextId();
            r.filename = m.find() ? m.group(1) : "resume.pdf";
            r.text = text(part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            r.uploaded = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            list(a).add(0, r);
            s.resumes.put(r.id, new Object[]{r.id, a.email.trim().toLowerCase(), r.filename, r.text == null ? "" : r.text});
            s.resumeFiles.put(r.id, r.filename);
            uploads.merge(a.id, 1, Integer::sum);
            return Call.obj("message", "Resume uploaded successfully.");
        }
        throw Call.fail(422, "The resume field is required.");
    }

    /** The text that PDFBox extracts from a file, one line per text line; null when it can't load it. */
    static String text(byte[] file) {
        try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.Loader.loadPDF(file)) {
            org.apache.pdfbox.text.PDFTextStripper stripper = new org.apache.pdfbox.text.PDFTextStripper();
            stripper.setSortByPosition(true);
            stripper.setLineSeparator("\n");
            return stripper.getText(doc);
        } catch (IOException e) {
            return null;
        }
    }

    private static String module(Resume r) {
        return r.status.equals("processing") ? "parsing" : "complete";
    }

    private static int[] scores(Resume r) {
        Map<String, Object> s = FeedbackEndpoints.scores(FeedbackEndpoints.lines(r.text));
        return new int[]{(Integer) s.get("impact"), (Integer) s.get("presentation"), (Integer) s.get("competencies"),
                (Integer) s.get("total")};
    }

    private static Map<String, Object> feedback(Resume r) {
        int[] s = scores(r);
        int[] sections = FeedbackEndpoints.sectionCounts(FeedbackEndpoints.lines(r.text));
        int good = 0, average = 0, bad = 0;
        for (String line : r.text.split("\n")) {
            if (line.trim().isEmpty()) continue;
            if (line.matches(".*[0-9].*")) good++;
            else if (line.length() >= 40) average++;
            else bad++;
        }
        return Call.obj("scores", Call.obj("impact", s[0], "presentation", s[1], "competencies", s[2], "total", s[3]),
                "score_types", Call.obj("impact", FeedbackEndpoints.level(s[0], 40), "presentation", FeedbackEndpoints.level(s[1], 20),
                        "competencies", FeedbackEndpoints.level(s[2], 40)),
                "bullet_level_feedback_counts", new int[]{bad, average, good},
                "alumni", Call.obj("function", "General"),
                "section_level_feedback_present", sections[2] > 0,
                "targeted_feedback_counts", List.of(Call.obj("count", sections[0]), Call.obj("count", sections[1]),
                        Call.obj("count", sections[2])));
    }

    private static List<Object> summary(Resume r) {
        int[] s = scores(r);
        List<Object> list = new ArrayList<>();
        list.add(Call.obj("improvement", FeedbackEndpoints.level(s[0], 40) < 2 ? 1 : 0,
                "feedback", Call.obj("title", "Impact", "description", "Quantify your results with numbers.")));
        return list;
    }
}
