/*
 * Immutable holder for one Gambar Berkata question; its id keys the question's four answers.
 */
package com.galbeza.kuisinggris.models.e_models_gambar_berkata;

/**
 * One question row: its id, its text and its description.
 */
public class Question {
    private final int mQuestionId;
    /**
     * The name of a drawable resource, which the question screen shows as the picture. Each
     * category names a different one.
     */
    private final String mText;
    private final String mDescription;

    public Question(int questionId, String text, String description) {
        mQuestionId = questionId;
        mText = text;
        mDescription = description;
    }

    public int getQuestionId() {
        return mQuestionId;
    }

    public String getText() {
        return mText;
    }

    public String getDescription() {
        return mDescription;
    }
}
