/*
 * Part of the server replacement (the stand-in for the app's REST backend, see StubServer).
 * Login, registration, captcha, verification, password, profile and user-info endpoints, as
 * AccountService, ApiInterface and SurveyService declare them. Form-field and JSON names are the
 * wire names of those Retrofit interfaces and of the app's Gson models.
 *
 * Signing in through a provider other than email: each OAuth provider's authorization page
 * (PaymentEndpoints) and the Facebook stand-in stand for one member of that provider,
 * "<provider>-member". A code that the page issued, or the access token that the Facebook stand-in
 * hands out ("facebook-member"), names that member, for each step of its sign-in.
 * registration/status answers a member without an account a new account's status on the link's
 * community that asks for a name, an email and the captcha (the member brings no name or email), and
 * a member with an account that account's status; registration/register creates the member's
 * account, verified, with a random password (the email and captcha rules hold); login/common logs
 * the member's account in.
 *
 * The user details form (account/details) asks the same fields of every account: degree, then the
 * major, whose options depend on the degree (both select-dependent, their options from
 * account/details/fields/options), the graduation year (select: this year and the next four), a
 * phone number (text) and the college (select-async: its form_id is this server's
 * account/details/fields/colleges, which answers for a query q the COLLEGES that contain q, ignoring
 * case). Every field is required; the answers are kept and the account's are_user_details_required
 * is cleared.
 */
package stubserver;

import static stubserver.Call.fail;
import static stubserver.Call.obj;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Year;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class AccountEndpoints implements StubServer.Endpoints {

    private static final String[] NONE = {};
    /** Each degree of the details form, followed by its majors. */
    private static final String[][] MAJORS = {
            {"Associate", "Business", "Nursing"},
            {"Bachelor", "Computer Science", "Economics", "History"},
            {"Master", "Business Administration", "Computer Science"}};
    /** The colleges that the details form's college field searches. */
    private static final String[] COLLEGES = {"Arts College", "City College", "Hill University", "Lake College", "State University"};
    private final Map<String, byte[]> pictures = new java.util.HashMap<>(); // file name -> uploaded picture

    @Override
    public void register(StubServer s) {
        s.route("POST", "login/common", c -> login(s, c));
        s.route("POST", "logout", c -> {
            c.account();
            s.tokens.remove(c.token());
            return "Logged out.";
        });
        // The home list syncs the account on each load; the answer carries nothing.
        s.route("POST", "account/sync", c -> {
            c.account();
            return obj();
        });
        s.route("POST", "registration/status", c -> registrationStatus(s, c));
        s.route("POST", "registration/register", c -> registerUser(s, c));
        s.route("GET", "registration/providers", c -> {
            StubServer.Community comm = community(s, c.query("link"));
            Map<String, Object> providers = new LinkedHashMap<>();
            for (String p : comm.providers()) providers.put(p, provider(s, p));
            return obj("community", comm.cover(), "providers", providers);
        });
        s.route("GET", "mobile/communities", c -> {
            List<Object> list = new ArrayList<>();
            for (StubServer.Community m : s.communities.values()) {
                list.add(obj("id", m.id(), "tag_name", m.link(), "community_name", m.name(), "is_visible", true,
                        "is_selected", false, "link", m.link(), "name", m.name(), "kind", "school"));
            }
            return list;
        });
        s.route("POST", "captcha/new", c -> {
            int id = (int) s.nextId();
            String token = s.randomString(24);
            s.captchas.put(id, new String[]{token, s.randomString(5)});
            return obj("id", id, "token", token,
                    "image", "http://127.0.0.1:" + s.port() + "/" + c.prefix + "captcha/image/" + id);
        });
        s.route("GET", "captcha/image/{id}", c -> captchaImage(s, c.var("id")));
        s.route("POST", "verification/send", c -> {
            Account a = existing(s, email(c));
            if (a.verified) throw fail(422, "This email address is already verified.");
            mail(s, a, "account/email/verify/", s.verifications);
            return obj("status", true, "message", "We have emailed you a verification link.");
        });
        s.route("POST", "verification/verify", c -> {
            StubServer.Mail m = take(s.verifications, c.form("verification_id"), c.form("verification_code"));
            m.account().verified = true;
            return obj("email", m.account().email, "isVerified", true, "isApproved", true);
        });
        s.route("POST", "password/email", c -> {
            String email = email(c);
            checkCaptcha(s, c);
            mail(s, existing(s, email), "account/password/reset/", s.resets);
            return obj("message", "We have emailed your password reset link.");
        });
        s.route("POST", "password/reset", c -> {
            String password = password(c, "password");
            StubServer.Mail m;
            try {
                m = take(s.resets, c.form("password_reset_id"), c.form("password_reset_token"));
            } catch (StubServer.Fail used) {
                // The app reads an unusable link from status false (it then offers a new link).
                return obj("status", false, "message", used.getMessage());
            }
            m.account().password = password;
            s.tokens.values().removeIf(t -> t[0] == m.account());
            return obj("status", true, "message", "Your password has been reset.");
        });
        s.route("PATCH", "profile/name", c -> {
            Account a = c.account();
            String first = c.required("first_name");
            String last = c.required("last_name");
            a.firstName = first;
            a.lastName = last;
            return obj("message", "Your name has been updated.");
        });
        s.route("PATCH", "profile/password", c -> {
            Account a = c.account();
            if (!a.password.equals(c.form("old_password"))) throw fail(403, "The current password is incorrect.");
            a.password = password(c, "new_password");
            return obj("message", "Your password has been changed.");
        });
        s.route("POST", "profile/photo", c -> profilePhoto(s, c));
        s.route("GET", "img/profile/{name}", c -> {
            byte[] picture = pictures.get(c.var("name"));
            if (picture == null) throw fail(404, "No such picture.");
            return new StubServer.Reply(200, "image/jpeg", picture);
        });
        s.route("POST", "user/info", c -> userInfo(s, c.account()));
        s.route("GET", "user/customizations", c -> new LinkedHashMap<>(c.account().customization));
        s.route("GET", "account/agreement", c -> obj("title", "Terms of use",
                "content", "<p>By using this app you agree that your resume is analysed to give you feedback.</p>"));
        s.route("POST", "tracking/resume", c -> {
            Account a = c.accountOrNull();
            // Only the agreement's accept button clears it; a decline is recorded and leaves it pending.
            if (a != null && "account_agreement".equals(c.form("track_type"))
                    && "jump_page_accept_btn".equals(c.form("event_label"))) a.shouldAgree = false;
            return obj("message", "Thank you, your answer has been recorded.");
        });
        s.route("GET", "account/details/fields", c -> {
            c.account();
            return obj("fields", detailsFields(c));
        });
        s.route("GET", "account/details/fields/options", c -> {
            c.account();
            List<String> options = new ArrayList<>();
            for (String[] degree : MAJORS) {
                if ("degree".equals(c.query("field"))) {
                    options.add(degree[0]);
                } else if ("major".equals(c.query("field")) && degree[0].equals(c.query("degree"))) {
                    options.addAll(List.of(degree).subList(1, degree.length));
                }
            }
            return obj("schools", options);
        });
        s.route("GET", "account/details/fields/colleges", c -> {
            c.account();
            List<String> values = new ArrayList<>();
            for (String college : COLLEGES) {
                if (college.toLowerCase().contains(c.query("q").toLowerCase())) values.add(college);
            }
            return obj("values", values);
        });
        s.route("PUT", "account/details", c -> details(s, c));
        s.route("GET", "survey/answer/{name}", c ->
                c.account().surveyAnswers.getOrDefault(c.var("name"), new LinkedHashMap<>()));
    }

    /**
     * POST login/common {provider=email, email, password, expiry[, captcha_id, captcha_token, captcha_response]},
     * or {provider, code or access_token, state, redirect_uri, expiry} for a provider's member.
     */
    private static Object login(StubServer s, Call c) {
        Account a = "email".equals(c.form("provider")) ? emailAccount(s, c) : s.members.get(member(s, c));
        if (a == null) throw fail(422, "No account signs in with this " + c.form("provider") + " member.");
        long minutes = StubServer.DEFAULT_EXPIRY_MINUTES;
        try {
            minutes = Long.parseLong(c.form("expiry"));
        } catch (RuntimeException ignored) {
            // no or bad expiry: default
        }
        if (minutes <= 0) minutes = StubServer.DEFAULT_EXPIRY_MINUTES;
        return obj("access_token", s.issueToken(a, minutes), "token_type", "Bearer", "expires_in", minutes * 60);
    }

    private static Account emailAccount(StubServer s, Call c) {
        String email = email(c);
        String password = c.required("password");
        if (c.form("captcha_id") != null) checkCaptcha(s, c);
        Account a = s.account(email);
        if (a == null || !a.password.equals(password)) throw fail(422, "These credentials do not match our records.");
        if (!a.verified) throw fail(403, "Please verify your email address before signing in.");
        return a;
    }

    /** The fields of the user details form (app.model.Form's form.FormField). */
    private static List<Map<String, Object>> detailsFields(Call c) {
        List<Object> years = new ArrayList<>();
        for (int y = Year.now().getValue(); y < Year.now().getValue() + 5; y++) years.add(obj("name", String.valueOf(y)));
        return List.of(obj("key", "degree", "name", "degree", "type", "select-dependent", "label", "Degree"),
                obj("key", "major", "name", "major", "type", "select-dependent", "label", "Major"),
                obj("key", "graduation_year", "name", "graduation_year", "type", "select", "label", "Graduation year", "options", years),
                obj("key", "phone", "name", "phone", "type", "text", "label", "Phone number"),
                obj("key", "college", "name", "college", "type", "select-async", "label", "College",
                        "form_id", "http://127.0.0.1:" + c.server.port() + "/" + c.prefix + "account/details/fields/colleges"));
    }

    /** PUT account/details {field key: answer}; a missing answer answers 422. Answers a new login. */
    private static Object details(StubServer s, Call c) {
        Account a = c.account();
        Map<String, String> answers = new LinkedHashMap<>();
        for (Map<String, Object> f : detailsFields(c)) {
            com.google.gson.JsonElement answer = c.json().getAsJsonObject().get((String) f.get("key"));
            if (answer == null || answer.getAsString().trim().isEmpty()) throw fail(422, "The " + f.get("label").toString().toLowerCase() + " field is required.");
            answers.put((String) f.get("key"), answer.getAsString().trim());
        }
        a.details.putAll(answers);
        a.customization.put("are_user_details_required", 0);
        return obj("login", obj("access_token", s.issueToken(a, StubServer.DEFAULT_EXPIRY_MINUTES), "token_type", "Bearer"));
    }

    /**
     * POST registration/status {provider=email, link, email}, or {provider, link, code or access_token,
     * state, redirect_uri} for a provider's member → RegistrationStatus.
     */
    private static Object registrationStatus(StubServer s, Call c) {
        boolean byEmail = "email".equals(c.form("provider"));
        StubServer.Community comm = community(s, c.form("link"));
        String email = byEmail ? email(c) : null;
        Account a = byEmail ? s.account(email) : s.members.get(member(s, c));
        if (a == null) {
            // A member's user is of the link's community, so the app shows the form, not the community choice.
            return obj("exists", false, "isVerified", false, "isApproved", false, "canRegister", true,
                    "canProceed", true, "canRegisterOn", comm.cover(),
                    "required", byEmail ? new String[]{"name", "password", "captcha"} : new String[]{"name", "email", "captcha"},
                    "requiredOnLogin", NONE, "user", byEmail ? obj("email", email) : obj("community", comm.link()));
        }
        return obj("exists", true, "isVerified", a.verified, "isApproved", true, "canRegister", false,
                "canProceed", true, "canRegisterOn", s.community(a.community).cover(), "required", NONE,
                "requiredOnLogin", NONE, "user", user(s, a));
    }

    /**
     * POST registration/register {provider=email, link, email, name, password, captcha_*, referral_code},
     * or {provider, link, code or access_token, state, redirect_uri, email, name, captcha_*, referral_code}
     * for a provider's member → Status.
     */
    private static Object registerUser(StubServer s, Call c) {
        String member = "email".equals(c.form("provider")) ? null : member(s, c);
        StubServer.Community comm = community(s, c.form("link"));
        String email = email(c);
        if (s.account(email) != null) throw fail(422, "The email has already been taken.");
        if (s.members.containsKey(member)) throw fail(422, "This " + c.form("provider") + " member already has an account.");
        String name = c.required("name");
        String password = member == null ? password(c, "password") : s.randomString(24);
        checkCaptcha(s, c);
        int space = name.indexOf(' ');
        Account a = s.addAccount(email, password, space < 0 ? name : name.substring(0, space),
                space < 0 ? "" : name.substring(space + 1).trim(), comm.link(), member != null);
        a.referredBy = c.form("referral_code");
        if (member != null) {
            s.members.put(member, a);
            return obj("status", true, "message", "Your account has been created.");
        }
        mail(s, a, "account/email/verify/", s.verifications);
        return obj("status", true, "message", "We have emailed you a verification link.");
    }

    /** The app's UserInfo model. */
    static Map<String, Object> userInfo(StubServer s, Account a) {
        StubServer.Community comm = s.community(a.community);
        return obj("id", a.id, "firstName", a.firstName, "lastName", a.lastName, "email", a.email,
                "community", comm.link(), "communityName", comm.name(), "communityId", comm.id(), "logo", null,
                "picture", a.picture, "isPremium", a.premium, "shouldAgree", a.shouldAgree, "canPay", true,
                "canRefer", true, "benchmark", "General", "benchmarkId", 1, "cfBenchmark", "General",
                "resumeCutoff", 70, "resumeRedCutoff", 40, "isNfEnabled", true);
    }

    /** The app's User model (inside RegistrationStatus). */
    private static Map<String, Object> user(StubServer s, Account a) {
        StubServer.Community comm = s.community(a.community);
        return obj("firstName", a.firstName, "lastName", a.lastName, "email", a.email, "emailCommunity", null,
                "picture", a.picture, "community", comm.link(), "communityName", comm.name(), "logo", null);
    }

    /**
     * A sign-in provider as the app's ProviderData: email has only its name; the others carry
     * oauth2 data whose authorization URL points at this server (<key>/oauth/v2/authorization),
     * with a fresh state. Signing in through them follows the rule at the top.
     */
    private static Map<String, Object> provider(StubServer s, String key) {
        if (key.equals("email")) return obj("name", key);
        return obj("name", key, "oauth2", obj("url", "http://127.0.0.1:" + s.port() + "/" + key + "/oauth/v2/authorization",
                "params", obj("client_id", "resume-" + key, "response_type", "code",
                        "scope", key.equals("linkedin") ? "r_liteprofile" : "email", "state", s.randomString(16))));
    }

    /** The member that a sign-in names (the rule at the top): a code of its provider's page, or Facebook's access token. */
    private static String member(StubServer s, Call c) {
        String provider = c.form("provider");
        String member = "facebook".equals(provider) ? c.form("access_token") : s.issuedCodes.get(c.form("code"));
        if (!(provider + "-member").equals(member)) throw fail(422, "The " + provider + " sign-in is not valid.");
        return member;
    }

    private static StubServer.Community community(StubServer s, String link) {
        StubServer.Community comm = s.community(link);
        if (comm == null) throw fail(404, "No community was found for this link.");
        return comm;
    }

    private static String email(Call c) {
        String email = c.required("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(422, "The email must be a valid email address.");
        return email;
    }

    private static String password(Call c, String field) {
        String p = c.required(field);
        if (p.length() < 6) throw fail(422, "The password must be at least 6 characters.");
        return p;
    }

    private static Account existing(StubServer s, String email) {
        Account a = s.account(email);
        if (a == null) throw fail(422, "We can't find a user with that email address.");
        return a;
    }

    /** Checks and uses up the captcha of the form fields captcha_id, captcha_token, captcha_response. */
    private static void checkCaptcha(StubServer s, Call c) {
        String[] cap = null;
        try {
            cap = s.captchas.remove(Integer.valueOf(c.form("captcha_id")));
        } catch (NumberFormatException ignored) {
            // missing or bad id
        }
        String answer = c.form("captcha_response");
        if (cap == null || !cap[0].equals(c.form("captcha_token")) || answer == null
                || !cap[1].equalsIgnoreCase(answer.trim())) {
            throw fail(422, "The captcha answer is incorrect.");
        }
    }

    /** "Emails" a link: stores it as pending and as the address's last mail (StubServer.lastMail). */
    private static void mail(StubServer s, Account a, String path, Map<Long, StubServer.Mail> pending) {
        StubServer.Mail m = new StubServer.Mail(s.nextId(), s.randomString(32), a);
        pending.put(m.id(), m);
        s.lastMail.put(a.email.toLowerCase(), path + m.id() + "/" + m.code());
    }

    private static StubServer.Mail take(Map<Long, StubServer.Mail> pending, String id, String code) {
        StubServer.Mail m = null;
        try {
            m = pending.get(Long.valueOf(id));
        } catch (NumberFormatException ignored) {
            // missing or bad id
        }
        if (m == null || !m.code().equals(code)) throw fail(404, "This link is invalid or has expired.");
        pending.remove(m.id());
        return m;
    }

    /** GET captcha/image/{id}: a PNG showing the captcha's answer. */
    private static Object captchaImage(StubServer s, String id) throws Exception {
        String answer = s.captchaAnswer(id);
        if (answer == null) throw fail(404, "No such captcha.");
        BufferedImage img = new BufferedImage(160, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 50);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(answer, 20, 35);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new StubServer.Reply(200, "image/png", out.toByteArray());
    }

    /**
     * POST profile/photo: a multipart {profile_pic, _method=patch} stores the picture and answers the
     * URL that serves it (GET img/profile/{name}) as the message; a form {_method=delete} puts the
     * default picture back.
     */
    private Object profilePhoto(StubServer s, Call c) {
        Account a = c.account();
        String type = c.header("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            String body = new String(c.body(), java.nio.charset.StandardCharsets.ISO_8859_1);
            int part = body.indexOf("name=\"profile_pic\"");
            if (part < 0) throw fail(422, "The profile pic field is required.");
            int start = body.indexOf("\r\n\r\n", part) + 4;
            int end = body.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
            String name = a.id + "-" + s.nextId() + ".jpeg";
            pictures.put(name, body.substring(start, end).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            a.picture = "http://127.0.0.1:" + s.port() + "/img/profile/" + name;
            return obj("message", a.picture);
        }
        if (!"delete".equals(c.form("_method"))) throw fail(422, "The profile pic field is required.");
        a.picture = Account.DEFAULT_PICTURE;
        return obj("message", "Your profile picture has been removed.");
    }
}
