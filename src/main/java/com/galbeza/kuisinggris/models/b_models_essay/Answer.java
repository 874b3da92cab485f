package com.galbeza.kuisinggris.models.b_models_essay;

/**
 * The word that answers a question.
 */
public class Answer {
    private final String mText;

    /**
     * Immutable; in the Essay data this is 3 to 15 capitals.
     */
    public Answer(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
