/*
 * Pairs a question string with an answer string in a serializable bean; both start null and are
 * stored and returned unchanged.
 */
package com.ms.chebixia.shop.http.entity.local;

import java.io.Serializable;

/**
 * A question and its answer.
 */
public class QAEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
