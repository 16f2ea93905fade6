package com.prilelia.resume.data.model.faq;

/**
 * One FAQ entry: a question with its answer, or an answer alone.
 */
public class FaqQuesAns {
    private String question;
    private String answer;

    public FaqQuesAns(String answer) {
        this.answer = answer;
    }

    public FaqQuesAns(String question, String answer) {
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
