/*
 * Part of the server replacement (the stand-in for the app's REST backend, see StubServer).
 * One account of the stub server, kept in memory. Fields are public so that endpoint classes and
 * tests can read and change them (always under the StubServer lock, see StubServer.handle).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Account {
    static final String DEFAULT_PICTURE = "/img/user.png";

    public final long id;
    public String email;
    public String password;
    public String firstName;
    public String lastName;
    /** Community link (tag) the account belongs to, e.g. "default". */
    public String community;
    public boolean verified;
    /** Only a test's own call (StubServer.setPremium) makes a user premium. */
    public boolean premium;
    /** UserInfo.shouldAgree: the user still has to accept the agreement. */
    public boolean shouldAgree;
    /** A new account has the default picture, which the remove endpoint also puts back. */
    public String picture = DEFAULT_PICTURE;
    /** Referral code sent at registration, if any. */
    public String referredBy;
    /** The UserCustomization JSON of this account (wire names as keys, flags as 0/1). */
    public final Map<String, Object> customization = new LinkedHashMap<>();
    /** Survey answers by survey name: name -> {field key -> [ {id, name, rank} ]}. */
    public final Map<String, Map<String, Object>> surveyAnswers = new LinkedHashMap<>();
    /** Answers of the user details form (PUT account/details) by field key. */
    public final Map<String, String> details = new LinkedHashMap<>();
    /** Paid orders (payments/orders), each with the time it was paid ("paid_at", epoch millis). */
    public final List<Map<String, Object>> orders = new ArrayList<>();

    Account(long id, String email, String password, String firstName, String lastName, String community) {
        this.id = id;
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.community = community;
        customization.put("mobile_is_resume_enabled", 1);
        customization.put("network_feedback_disabled", 0);
        customization.put("threshold_score_to_request_feedback", 60);
        customization.put("number_of_uploads", 5);
        customization.put("android_resume_version", 56);
        customization.put("android_resume_minimum_version", 1);
        customization.put("is_jobs_enabled", 0);
        customization.put("are_user_details_required", 0);
        customization.put("is_resume_called_cv", 0);
        customization.put("request_feedback_other_coaches_off", 0);
        customization.put("request_feedback_external_off", 0);
        customization.put("nf_feedback_text", "Ask a reviewer for feedback on your resume.");
        customization.put("is_resume_survey_enabled", 0);
        customization.put("resume_zero_state_message", "Upload your resume to get feedback.");
    }
}
