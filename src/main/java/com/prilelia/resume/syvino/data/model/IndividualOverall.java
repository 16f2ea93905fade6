/*
 * Overall resume feedback: text values for overall, presentation, competencies, impact and
 * relevance, plus a list of OverallMessage entries. The constructor receives those entries as a
 * JSON string and parses them. getMessage serializes the list back to pretty-printed JSON, so
 * callers see the messages only as a string.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndividualOverall {

    @SerializedName("request_id")
    private String request_id;
    @SerializedName("overall")
    private String overall;
    @SerializedName("presentation")
    private String presentation;
    @SerializedName("competencies")
    private String competencies;
    @SerializedName("impact")
    private String impact;
    @SerializedName("relevance")
    private String relevance;
    @SerializedName("message")
    private List<OverallMessage> message;

    public IndividualOverall(String overall, String presentation, String competencies, String impact, String relevance,String message) {
        this.overall = overall;
        this.presentation = presentation;
        this.competencies = competencies;
        this.impact = impact;
        this.relevance = relevance;

        // Any message text containing the substring "null" anywhere is skipped whole, including
        // the literal "null" that getMessage returns when the list is absent; the list then stays
        // null.
        if ((message != null) && (!message.contains("null"))){

            Gson gson = new Gson();
            OverallMessage[] overallMessages = gson.fromJson(message,OverallMessage[].class);
            this.message = new ArrayList<>( Arrays.asList(overallMessages));
        }



    }


    public String getCompetencies() {
        return competencies;
    }

    public String getImpact() {
        return impact;
    }

    public String getMessage() {
       // Builds a new pretty-printing Gson on every call; a null list yields the text "null".
       return new GsonBuilder().setPrettyPrinting().create().toJson(message);
    }

    public String getOverall() {
        return overall;
    }

    public String getPresentation() {
        return presentation;
    }

    public String getRelevance() {
        return relevance;
    }

    public String getRequest_id() {
        return request_id;
    }


}
