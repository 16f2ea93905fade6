/*
 * Part of the server replacement (the stand-in for the app's REST backend, see StubServer).
 * Stand-in for the payment, referral and LinkedIn parts of the app's backend (the payment providers
 * and LinkedIn's API cannot be had here).
 *
 * payments/button hands the account a PayPal button: an opaque blob, as the real server's
 * encrypted button, that the app forwards to the provider's page unread. payments/{provider}/verify
 * answers whether the account has paid: unpaid (403, a refused verification) unless a test made the
 * account premium with StubServer.setPremium; a paid verification is recorded once as an order with
 * the time of payment, and payments/orders lists the account's orders, each with the date of that
 * time (created_at) and the seconds since it (time_ago), computed when listed (a test's
 * StubServer.backdateOrders moves that time back). referrals/info answers the account's referral
 * link, how many accounts registered with its code, and the threshold of sign-ups per reward.
 * Each OAuth provider's page, <provider>/oauth/v2/authorization (the oauth2 url that
 * registration/providers hands out), stands for one member of that provider, "<provider>-member",
 * and signs that member in at once: it redirects (302) to the request's redirect_uri with its state
 * and a code that it issues, which names the member (an SSO request carries its redirect, state
 * included, as "?return=" in the path instead). Signing in with a code: see AccountEndpoints.
 * LinkedIn (base http://127.0.0.1:<port>/linkedin/): oauth/v2/accessToken trades a code that the
 * page issued, once, for a token of the member it names, v2/me answers the member of a token,
 * v2/ugcPosts keeps the posts (linkedinPosts).
 */
package stubserver;

import static stubserver.Call.fail;
import static stubserver.Call.obj;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PaymentEndpoints implements StubServer.Endpoints {
    public static final int REFERRAL_THRESHOLD = 3;

    private final Map<String, String> linkedinTokens = new HashMap<>(); // token -> member id
    /** Texts of the posts shared on the LinkedIn stand-in, in order. */
    public static final List<String> linkedinPosts = new ArrayList<>();

    @Override
    public void register(StubServer s) {
        s.route("POST", "payments/button", c -> {
            c.account();
            return obj("amount", 499, "currency", "INR", "domain", "paypal", "merchant_id", "stub-merchant",
                    "encrypted", s.randomString(32), "provider", "paypal");
        });
        s.route("POST", "payments/{provider}/verify", c -> {
            Account a = c.account();
            String id = c.form("paypal".equals(c.var("provider")) ? "transaction_id" : "order_id");
            if (id == null || id.isEmpty()) throw fail(422, "The transaction id is required.");
            List<Map<String, Object>> list = a.orders;
            if (a.premium && list.stream().noneMatch(o -> id.equals(o.get("transaction")))) {
                list.add(obj("id", s.nextId(), "transaction", id, "currency", "INR", "amount", 499,
                        "paid_at", System.currentTimeMillis(), "gateway", c.var("provider"),
                        "name", a.firstName + " " + a.lastName, "address", "", "city", "", "state", "", "country", "",
                        "zip", "", "phone", ""));
            }
            if (!a.premium) throw fail(403, "The payment could not be verified.");
            return obj("status", true);
        });
        s.route("GET", "payments/orders", c -> {
            List<Map<String, Object>> receipts = new ArrayList<>();
            for (Map<String, Object> order : c.account().orders) {
                Map<String, Object> receipt = new LinkedHashMap<>(order);
                long paid = (Long) receipt.remove("paid_at");
                receipt.put("created_at", LocalDate.ofInstant(Instant.ofEpochMilli(paid), ZoneId.systemDefault()).toString());
                receipt.put("time_ago", (System.currentTimeMillis() - paid) / 1000);
                receipts.add(receipt);
            }
            return obj("data", receipts);
        });
        s.route("GET", "referrals/info", c -> {
            Account a = c.account();
            String code = "ref" + a.id;
            long count = s.accounts.values().stream().filter(o -> code.equals(o.referredBy)).count();
            return obj("link", "http://127.0.0.1:" + s.port() + "/" + a.community + "?referral_code=" + code,
                    "count", count, "threshold", REFERRAL_THRESHOLD);
        });
        s.route("GET", "{provider}/oauth/v2/{page}", c -> {
            String page = c.var("page");
            if (!page.startsWith("authorization")) throw fail(404, "Not found: " + page);
            String target = page.contains("?") ? Call.parse(page.substring(page.indexOf('?') + 1)).get("return") : c.query("redirect_uri");
            if (target == null) throw fail(422, "The redirect_uri is required.");
            String code = s.randomString(24);
            s.issuedCodes.put(code, c.var("provider") + "-member");
            String state = c.query("state") == null ? "" : "state=" + URLEncoder.encode(c.query("state"), StandardCharsets.UTF_8) + "&";
            c.exchange.getResponseHeaders().set("Location", target + (target.contains("?") ? "&" : "?") + state + "code=" + code);
            return new StubServer.Reply(302, "text/html", new byte[0]);
        });
        s.route("POST", "linkedin/oauth/v2/accessToken", c -> {
            // Only the code is checked and spent here; the client id, client secret and
            // redirect_uri that LinkedIn's token endpoint requires for this exchange are never
            // looked at, so any caller holding an issued code gets a token.
            String member = s.issuedCodes.remove(c.query("code"));
            if (member == null) throw fail(400, "The authorization code is invalid or used.");
            String token = s.randomString(40);
            linkedinTokens.put(token, member);
            return obj("access_token", token, "expires_in", 5184000);
        });
        // The first name is always "Member" here, whereas LinkedIn answers the member's own
        // localized name.
        s.route("GET", "linkedin/v2/me", c -> obj("id", member(c), "localizedFirstName", "Member"));
        s.route("POST", "linkedin/v2/ugcPosts", c -> {
            String member = member(c);
            JsonObject post = c.json().getAsJsonObject();
            if (!("urn:li:person:" + member).equals(post.get("author").getAsString())) throw fail(403, "Not the author.");
            linkedinPosts.add(post.getAsJsonObject("specificContent").getAsJsonObject("com.linkedin.ugc.ShareContent")
                    .getAsJsonObject("shareCommentary").get("text").getAsString());
            return obj("id", "urn:li:share:" + s.nextId());
        });
    }

    private String member(Call c) {
        String member = linkedinTokens.get(c.token());
        if (member == null) throw fail(401, "Invalid access token.");
        return member;
    }
}
