package com.galbeza.kuisinggris.models.d_models_acak_kata;

/**
 * One question row: its id and its text.
 */
public class Question {
    private final int mQuestionId;
    private final String mText;

    /**
     * Immutable; in the Acak Kata data the text equals its one answer.
     */
    public Question(int questionId, String text) {
        mQuestionId = questionId;
        mText = text;
    }

    public int getQuestionId() {
        return mQuestionId;
    }

    public String getText() {
        return mText;
    }
}
