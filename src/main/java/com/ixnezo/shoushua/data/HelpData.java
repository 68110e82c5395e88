package com.ixnezo.shoushua.data;

/**
 * A question and answer of the customer help list.
 */
public class HelpData {

    private String qaQuestion;
    private String qaAnswer;

    public String getQaQuestion() {
        return qaQuestion;
    }

    public String getQaAnswer() {
        return qaAnswer;
    }
}
