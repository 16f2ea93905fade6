/*
 * Gson-mapped pair of strings read from the JSON keys "question" and "answer"; the constructor
 * sets both and the getters return them unchanged.
 */
package definitions;

import com.google.gson.annotations.SerializedName;

/**
 * A question and its answer of a feedback mode's definition analytics.
 */
public class RecruiterQa {
    @SerializedName("question") private String question;
    @SerializedName("answer") private String answer;

    public RecruiterQa(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
