package com.galbeza.kuisinggris.models.d_models_acak_kata;

/**
 * The word that answers a question.
 */
public class Answer {
    private final String mText;

    /**
     * Immutable; it must equal the text of its question.
     */
    public Answer(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
