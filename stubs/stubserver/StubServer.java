/*
 * Stand-in replacement for the app's REST backend, which cannot be had here.
 *
 * A small working server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that keeps real state in
 * memory: accounts and passwords, access tokens, captchas, pending verification and password-reset
 * links, communities (each with the sign-in providers it offers), and whatever the endpoint classes
 * add. Every base URL of the app is http://127.0.0.1:<port>/<prefix>/ with one short prefix per
 * service (api/, rp/, nf/, notes/, survey/, analytics/, scm/, or none for the API root). The router
 * strips a known prefix and matches the rest ("user/info") against the routes that the endpoint
 * classes register; when nothing matches it tries the unstripped path, so root paths such as
 * "survey/answer/x" still match.
 *
 * Errors answer with {"message": m, "error": {"code": c, "message": m}} (the app's APIError shape).
 * A missing, unknown or expired bearer token on an authed endpoint answers 401.
 * An empty community link is the default community, whose link is "default" (the link that the app
 * reads as the general community and draws with its own icon and no name).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** A handler answers an object that is sent as JSON (200), a Reply, or throws a Fail. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One area's endpoints; each registers its routes on the server. */
    public interface Endpoints {
        void register(StubServer server);
    }

    /** Thrown by handlers to answer an HTTP error with an error JSON. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A non-JSON answer (e.g. an image or HTML). */
    public record Reply(int code, String type, byte[] bytes) {
    }

    /**
     * A community (school) that accounts belong to; link is its tag, e.g. "demo-university";
     * providers are the keys of the sign-in providers it offers ("email", "linkedin", ...).
     */
    public record Community(long id, String link, String name, String... providers) {
        /** The app's Community model: community, communityName, logo. */
        public Map<String, Object> cover() {
            return Call.obj("community", link, "communityName", name, "logo", null);
        }
    }

    /** A pending emailed link (verification or password reset). */
    record Mail(long id, String code, Account account) {
    }

    /** Service prefixes of the app's base URLs (see ApiEndpoints). */
    static final String[] PREFIXES = {"api/", "rp/", "nf/", "notes/", "survey/", "analytics/", "scm/"};
    /** Link used for an empty community link. */
    public static final String DEFAULT_COMMUNITY = "default";
    static final long DEFAULT_EXPIRY_MINUTES = 10080;

    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>(); // {method, String[] segments, Handler}

    // In-memory state; read and change it only under this object's lock.
    final Map<String, Account> accounts = new LinkedHashMap<>();          // lower-case email -> account
    final Map<String, Object[]> tokens = new HashMap<>();                // token -> {Account, Long expiresAt}
    final Map<Integer, String[]> captchas = new HashMap<>();             // id -> {token, answer}
    final Map<Long, Mail> verifications = new HashMap<>();
    final Map<Long, Mail> resets = new HashMap<>();
    final Map<String, String> lastMail = new HashMap<>();                // lower-case email -> link path
    final Map<String, String> issuedCodes = new HashMap<>();             // code an authorization page issued -> its member
    final Map<String, Account> members = new HashMap<>();                // sign-in provider's member -> its account
    public final Map<String, Community> communities = new LinkedHashMap<>(); // link -> community
    /** Stored resumes: id -> {Long id, String owner email (lower case), String name, String text}. */
    public final Map<Long, Object[]> resumes = new LinkedHashMap<>();
    public final Map<Long, String> resumeFiles = new HashMap<>();        // resume id -> filename (uploads add it; notes name it)
    private long nextId = 1;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // Every community offers LinkedIn: the invite screen shares through it for every user.
        addCommunity(DEFAULT_COMMUNITY, "General", "email", "linkedin");
        addCommunity("demo-university", "Demo University", "email", "linkedin");
        addCommunity("city-college", "City College", "email", "linkedin", "facebook", "shibboleth");
        // One line per area; each class registers its own routes.
        Endpoints[] areas = {
                new AccountEndpoints(),
                new NotesEndpoints(),
                new ResumeEndpoints(),
                new FeedbackEndpoints(),
                new PaymentEndpoints(),
                new PeerFeedbackEndpoints(),
        };
        for (Endpoints e : areas) e.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(Integer.getInteger("stub.port", 8089));
        System.out.println("Stub server listening on http://127.0.0.1:" + s.port() + "/");
        new CountDownLatch(1).await();
    }

    /** Adds a route; pattern segments like {id} match one path segment (Call.var("id")). */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Object[]{method, pattern.split("/"), handler});
    }

    // ---------------------------------------------------------------- state used by endpoints

    synchronized long nextId() {
        return nextId++;
    }

    public synchronized Community addCommunity(String link, String name, String... providers) {
        Community c = new Community(nextId(), link, name, providers);
        communities.put(link, c);
        return c;
    }

    /** The community of a link; an empty or null link is the default community. */
    public synchronized Community community(String link) {
        return communities.get(link == null || link.isEmpty() ? DEFAULT_COMMUNITY : link);
    }

    public synchronized Account account(String email) {
        return email == null ? null : accounts.get(email.trim().toLowerCase());
    }

    synchronized Account accountForToken(String token) {
        Object[] t = token == null ? null : tokens.get(token);
        if (t == null) return null;
        if ((Long) t[1] < System.currentTimeMillis()) {
            tokens.remove(token);
            return null;
        }
        return (Account) t[0];
    }

    synchronized String issueToken(Account a, long minutes) {
        String token = randomString(40);
        tokens.put(token, new Object[]{a, System.currentTimeMillis() + minutes * 60_000L});
        return token;
    }

    String randomString(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    // ---------------------------------------------------------------- test hooks

    /** Creates an account directly (tests only; the app registers through registration/register). */
    public synchronized Account addAccount(String email, String password, String firstName, String lastName,
                                           String communityLink, boolean verified) {
        Account a = new Account(nextId(), email.trim(), password, firstName, lastName,
                community(communityLink) != null ? community(communityLink).link() : DEFAULT_COMMUNITY);
        a.verified = verified;
        accounts.put(email.trim().toLowerCase(), a);
        return a;
    }

    /** Makes a user premium or not (tests only; no HTTP endpoint does this). */
    public synchronized void setPremium(String email, boolean premium) {
        account(email).premium = premium;
    }

    /** Moves an account's orders back by this many seconds, as if paid that long ago (tests only). */
    public synchronized void backdateOrders(String email, long seconds) {
        for (Map<String, Object> order : account(email).orders) order.put("paid_at", (Long) order.get("paid_at") - seconds * 1000);
    }

    /** Stores a resume (its name and plain text) for an account; answers its id (tests only). */
    public synchronized long addResume(String email, String name, String text) {
        long id = nextId();
        resumes.put(id, new Object[]{id, email.trim().toLowerCase(), name, text});
        return id;
    }

    /**
     * A one-page PDF of these lines, as PDF writers make one (PDFBox: Helvetica text in a compressed
     * content stream): the stand-ins' own résumé files, and the résumés that tests upload.
     */
    public static byte[] pdf(String lines) {
        try (org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
            org.apache.pdfbox.pdmodel.PDPage page = new org.apache.pdfbox.pdmodel.PDPage();
            doc.addPage(page);
            try (org.apache.pdfbox.pdmodel.PDPageContentStream text = new org.apache.pdfbox.pdmodel.PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(new org.apache.pdfbox.pdmodel.font.PDType1Font(
                        org.apache.pdfbox.pdmodel.font.Standard14Fonts.FontName.HELVETICA), 11);
                text.setLeading(14);
                text.newLineAtOffset(50, 740);
                for (String line : lines.split("\n")) {
                    text.showText(line);
                    text.newLine();
                }
                text.endText();
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The expected answer of a captcha, or null if unknown or already used. */
    public synchronized String captchaAnswer(String captchaId) {
        String[] c = captchas.get(Integer.valueOf(captchaId));
        return c == null ? null : c[1];
    }

    /** The path of the last link "emailed" to an address, e.g. "account/email/verify/7/k3x..." . */
    public synchronized String lastMail(String email) {
        return lastMail.get(email.trim().toLowerCase());
    }

    /** Issues a token for an account without a login call (tests only). */
    public synchronized String tokenFor(String email) {
        return issueToken(account(email), DEFAULT_EXPIRY_MINUTES);
    }

    /** Makes a token expire now, so the next authed call with it answers 401. */
    public synchronized void expireToken(String token) {
        Object[] t = tokens.get(token);
        if (t != null) t[1] = 0L;
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) {
        try {
            String raw = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            String prefix = "";
            for (String p : PREFIXES) if (raw.startsWith(p)) prefix = p;
            String path = raw.substring(prefix.length());
            Map<String, String> vars = new HashMap<>();
            Object[] route = match(ex.getRequestMethod(), path, vars);
            if (route == null && !prefix.isEmpty()) {
                route = match(ex.getRequestMethod(), raw, vars);
                if (route != null) prefix = "";
            }
            Object result;
            int code = 200;
            try {
                if (route == null) throw new Fail(404, "Not found: " + raw);
                Call call = new Call(this, ex, prefix, vars);
                synchronized (this) {
                    result = ((Handler) route[2]).handle(call);
                }
            } catch (Fail f) {
                code = f.code;
                result = Call.obj("message", f.getMessage(), "error", Call.obj("code", f.code, "message", f.getMessage()));
            } catch (Exception e) {
                code = 500;
                result = Call.obj("message", String.valueOf(e), "error", Call.obj("code", 500, "message", String.valueOf(e)));
            }
            Reply reply = result instanceof Reply ? (Reply) result
                    : new Reply(code, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.code(), reply.bytes().length == 0 ? -1 : reply.bytes().length);
            if (reply.bytes().length > 0) ex.getResponseBody().write(reply.bytes());
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private Object[] match(String method, String path, Map<String, String> vars) {
        String[] segs = path.split("/");
        for (Object[] r : routes) {
            String[] pat = (String[]) r[1];
            if (pat.length != segs.length) continue;
            Map<String, String> found = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < pat.length && ok; i++) {
                String seg = URLDecoder.decode(segs[i].replace("+", "%2B"), StandardCharsets.UTF_8);
                if (pat[i].startsWith("{")) found.put(pat[i].substring(1, pat[i].length() - 1), seg);
                else ok = pat[i].equals(seg);
            }
            if (!ok || !r[0].equals(method)) continue;
            vars.putAll(found);
            return r;
        }
        return null;
    }
}
