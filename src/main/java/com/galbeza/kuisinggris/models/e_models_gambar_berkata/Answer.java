package com.galbeza.kuisinggris.models.e_models_gambar_berkata;

/**
 * One of the four answers of a question; exactly one of them is correct.
 */
public class Answer {
    private final int mAnswerId;
    private final String mText;
    private final boolean mCorrect;

    /**
     * On import, CSV column 5 is the correct answer and columns 6 to 8 are wrong ones.
     */
    public Answer(int answerId, String text, boolean correct) {
        mAnswerId = answerId;
        mText = text;
        mCorrect = correct;
    }

    public int getAnswerId() {
        return mAnswerId;
    }

    public String getText() {
        return mText;
    }

    public boolean isCorrect() {
        return mCorrect;
    }
}
