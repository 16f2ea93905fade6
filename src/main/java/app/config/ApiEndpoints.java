/*
 * Every host and base URL is derived from SERVER when the class loads. The values are fixed from
 * then on, and setting the property later changes nothing.
 */
package app.config;

/**
 * Hosts and base URLs of the app's services. They all come from one setting, the system property
 * "resume.server" (host:port), which points at this machine.
 */
public final class ApiEndpoints {
    public static final String SERVER = System.getProperty("resume.server", "127.0.0.1:8089");

    /** Host names of web and app links (no port: links are matched, never fetched). */
    public static final String webHost = SERVER.substring(0, SERVER.lastIndexOf(':'));
    /**
     * Only the literal loopback address is swapped; any other host passes through unchanged.
     */
    public static final String appLinkHost = webHost.replace("127.0.0.1", "localhost");
    public static final String HOST = webHost;
    public static final String ALTERNATE_HOST = appLinkHost;

    public static final String apiOrigin = "http://" + SERVER;
    public static final String apiRootUrl = apiOrigin + "/";
    /**
     * accounts_api_base_url is this same string under a second name.
     */
    public static final String accountsBaseUrl = apiRootUrl + "api/";
    public static final String accounts_api_base_url = accountsBaseUrl;
    public static final String rpBaseUrl = apiRootUrl + "rp/";
    public static final String nfBaseUrl = apiRootUrl + "nf/";
    public static final String notesBaseUrl = apiRootUrl + "notes/";
    public static final String surveyBaseUrl = apiRootUrl + "survey/";
    public static final String scmBaseUrl = apiRootUrl + "scm/";
    public static final String analyticsBaseUrl = apiRootUrl + "analytics/";
    /** Google People API (contacts lookup); the stub server stands in for it. */
    public static final String peopleBaseUrl = apiRootUrl + "people/v1/";

    private ApiEndpoints() {
    }
}
