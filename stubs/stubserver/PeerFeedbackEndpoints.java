/*
 * Part of the server replacement (the stand-in for the app's REST backend, see StubServer).
 * Peer ("network") feedback endpoints on nf/, as ApiInterface declares them: the requests a user
 * sent to reviewers (POST feedback/resume/{resume_id}/new, token in the body), listed back by
 * feedback/resume/overview and summed up by feedback/resume/latest, and each answered request's
 * details and body (feedback/id/{id}/details, /all), and the community's rules on whom one may ask
 * (feedback/resume/config). Reviewers answer outside this app: a test's own call to answer(..)
 * stands for that. Also the stand-in for Google's People API contacts lookup
 * (people/v1/otherContacts), whose contacts a test adds with addGoogleContact(..).
 * Wire values follow the app's AppConstants: statuses "pending"/"completed", latest-feedback states
 * "zero" (nothing asked), "requested" (no answer yet) and "received".
 */
package stubserver;

import static stubserver.Call.fail;
import static stubserver.Call.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class PeerFeedbackEndpoints implements StubServer.Endpoints {

    /** One request to one reviewer. */
    static final class Request {
        long id;
        Account owner;
        long resumeId;
        String email, name, title, message, status = "pending", created, updated;
        int isCoach;
        // The reviewer's answer.
        String overall, answerMessage;
        List<Map<String, Object>> bullets = new ArrayList<>();
    }

    private static final Map<StubServer, PeerFeedbackEndpoints> BY_SERVER = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();
    /** Community link -> its feedback rules (SyviNoConfig); a community without one allows everyone. */
    private final Map<String, Map<String, Object>> configs = new HashMap<>();
    /** Google account email -> the addresses of its "other contacts" (the People API stand-in). */
    private final Map<String, List<String>> googleContacts = new HashMap<>();

    @Override
    public void register(StubServer s) {
        BY_SERVER.put(s, this);
        s.route("POST", "feedback/resume/{resume_id}/new", c -> send(s, c));
        s.route("GET", "feedback/resume/overview", c -> {
            List<Object> list = new ArrayList<>();
            for (Request r : of(c.account())) list.add(reviewer(r));
            return list;
        });
        s.route("GET", "feedback/resume/latest", c -> latest(of(c.account())));
        s.route("GET", "feedback/resume/config", c -> configs.getOrDefault(c.account().community,
                obj("taggedCoaches", List.of(), "otherCoaches", List.of(), "externalDisable", false,
                        "otherCoachesDisable", false, "thresholdScore", 0)));
        // Google People API stand-in: the token is "google:" + the signed-in Google account.
        s.route("GET", "people/v1/otherContacts", c -> {
            String token = c.query("access_token");
            // Only the access_token query parameter is read, and it must start with "google:";
            // Google's APIs also take a Bearer token in the Authorization header, which this stub
            // does not. All contacts come back in one response with no paging token, each carrying
            // only its email addresses.
            if (token == null || !token.startsWith("google:")) throw fail(401, "Request had invalid authentication credentials.");
            List<Object> list = new ArrayList<>();
            for (String e : googleContacts.getOrDefault(token.substring(7).toLowerCase(), List.of())) {
                list.add(obj("emailAddresses", List.of(obj("value", e))));
            }
            return obj("otherContacts", list);
        });
        s.route("GET", "feedback/id/{id}/details", c -> {
            Request r = find(c);
            return obj("name", r.name, "email", r.email, "title", r.title, "message", r.message,
                    "status", r.status, "resume_id", String.valueOf(r.resumeId), "is_coach", String.valueOf(r.isCoach),
                    "has_read", "1", "is_reminded", "0");
        });
        s.route("GET", "feedback/id/{id}/all", c -> {
            Request r = find(c);
            if (!"completed".equals(r.status)) throw fail(404, "No feedback yet.");
            return obj("bullets", r.bullets, "notes", null,
                    "overall", obj("request_id", String.valueOf(r.id), "overall", r.overall, "presentation", r.overall,
                            "competencies", r.overall, "impact", r.overall, "relevance", r.overall,
                            "message", List.of(obj("text", r.answerMessage))));
        });
    }

    /** Test hook: the feedback rules of a community (who may be asked). */
    public static void setConfig(StubServer s, String community, boolean externalDisable, boolean otherCoachesDisable,
                                 List<String> taggedCoaches, List<String> otherCoaches) {
        synchronized (s) {
            BY_SERVER.get(s).configs.put(community, obj("taggedCoaches", taggedCoaches, "otherCoaches", otherCoaches,
                    "externalDisable", externalDisable, "otherCoachesDisable", otherCoachesDisable, "thresholdScore", 0));
        }
    }

    /** Test hook: an address in a Google account's "other contacts". */
    public static void addGoogleContact(StubServer s, String googleAccount, String contact) {
        synchronized (s) {
            BY_SERVER.get(s).googleContacts.computeIfAbsent(googleAccount.toLowerCase(), k -> new ArrayList<>()).add(contact);
        }
    }

    /** Test hook: the reviewer of the user's latest request to that address answers it. */
    public static void answer(StubServer s, String userEmail, String reviewerEmail, String overall, String message,
                              String... bulletTypes) {
        synchronized (s) {
            PeerFeedbackEndpoints p = BY_SERVER.get(s);
            for (int i = p.requests.size() - 1; i >= 0; i--) {
                Request r = p.requests.get(i);
                if (r.owner == s.account(userEmail) && r.email.equalsIgnoreCase(reviewerEmail)) {
                    r.status = "completed";
                    r.updated = now();
                    r.overall = overall;
                    r.answerMessage = message;
                    for (int b = 0; b < bulletTypes.length; b++) {
                        r.bullets.add(obj("id", b + 1, "request_id", String.valueOf(r.id), "type", bulletTypes[b],
                                "message", "Comment " + (b + 1), "div_ids", String.valueOf(b + 1), "merged_id", b + 1));
                    }
                    return;
                }
            }
            throw new IllegalStateException("no request to " + reviewerEmail);
        }
    }

    private Object send(StubServer s, Call c) {
        JsonObject body = c.json().getAsJsonObject();
        Account a = s.accountForToken(body.has("access_token") ? body.get("access_token").getAsString() : null);
        if (a == null) throw fail(401, "Unauthenticated.");
        String title = body.has("title") ? body.get("title").getAsString() : "";
        if (title.trim().isEmpty()) throw fail(422, "The title field is required.");
        long resumeId = Long.parseLong(c.var("resume_id"));
        List<Object> success = new ArrayList<>(), repeated = new ArrayList<>(), failed = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("reviewer_data")) {
            JsonObject u = e.getAsJsonObject();
            String email = u.has("email") ? u.get("email").getAsString().trim() : "";
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || email.equalsIgnoreCase(a.email)) {
                failed.add(obj("email", email, "message", "This email address can not be asked."));
                continue;
            }
            boolean asked = false;
            for (Request r : requests) {
                asked |= r.owner == a && r.resumeId == resumeId && r.email.equalsIgnoreCase(email);
            }
            if (asked) {
                repeated.add(obj("email", email, "message", "Already asked for this resume."));
                continue;
            }
            Request r = new Request();
            r.id = s.nextId();
            r.owner = a;
            r.resumeId = resumeId;
            r.email = email;
            r.name = u.has("name") ? u.get("name").getAsString() : email;
            r.isCoach = u.has("is_coach") ? u.get("is_coach").getAsInt() : 0;
            r.title = title;
            r.message = body.has("message") ? body.get("message").getAsString() : "";
            r.created = r.updated = now();
            requests.add(r);
            success.add(obj("email", email, "message", "Request sent."));
        }
        return obj("success_ids", success, "repeated_ids", repeated, "failed_ids", failed);
    }

    private List<Request> of(Account a) {
        List<Request> list = new ArrayList<>();
        for (Request r : requests) if (r.owner == a) list.add(r);
        return list;
    }

    private Request find(Call c) {
        Account a = c.account();
        for (Request r : requests) {
            if (r.owner == a && String.valueOf(r.id).equals(c.var("id"))) return r;
        }
        throw fail(404, "No such request.");
    }

    private static Map<String, Object> reviewer(Request r) {
        return obj("id", r.id, "reviewer_email", r.email, "reviewer_name", r.name, "status", r.status, "name", r.title,
                "is_coach", String.valueOf(r.isCoach), "resume_id", String.valueOf(r.resumeId),
                "created_at", r.created, "updated_at", r.updated, "profile_pic_url", null);
    }

    /** The newest answered request with its counts, or the state without one. */
    private static Object latest(List<Request> list) {
        Request answered = null;
        for (Request r : list) {
            if ("completed".equals(r.status) && (answered == null || r.updated.compareTo(answered.updated) >= 0)) answered = r;
        }
        if (answered == null) return obj("state", list.isEmpty() ? "zero" : "requested", "data", null);
        Map<String, Integer> counts = new HashMap<>();
        for (Map<String, Object> b : answered.bullets) counts.merge((String) b.get("type"), 1, Integer::sum);
        List<Object> bullets = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) bullets.add(obj("type", e.getKey(), "count", e.getValue()));
        return obj("state", "received", "data", obj("id", answered.id, "reviewer_email", answered.email,
                "reviewer_name", answered.name, "name", answered.title, "bullets", bullets,
                "overall", obj("request_id", String.valueOf(answered.id), "message", List.of(obj("text", answered.answerMessage))),
                "notes", List.of(), "resume_id", String.valueOf(answered.resumeId)));
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
