package com.talsatix.ttxcclub.model;

/** A frequent question of the learning guide, with its answer. */
public class Faq {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
