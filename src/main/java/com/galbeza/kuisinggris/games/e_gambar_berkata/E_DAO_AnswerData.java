/*
 * Maps the answers rows of one question id to Answer objects carrying id, text and a correct flag,
 * reading through an E_DAO_TriviaDAO that this instance creates and close() releases.
 */
package com.galbeza.kuisinggris.games.e_gambar_berkata;

import android.content.Context;
import android.database.Cursor;

import com.galbeza.kuisinggris.models.e_models_gambar_berkata.Answer;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads answers from the database that E_DAO_TriviaDAO builds from its CSV.
 */
public class E_DAO_AnswerData {
    private final E_DAO_TriviaDAO mTriviaDAO;

    public E_DAO_AnswerData(Context context) {
        mTriviaDAO = new E_DAO_TriviaDAO(context);
    }

    /**
     * The answers of one question, keyed by their _id.
     */
    public Map<Integer, Answer> getAnswersByQuestionId(int questionId) {
        Map<Integer, Answer> answers = new HashMap<>();
        Cursor cursor = mTriviaDAO.getReadableDatabase().rawQuery(
                "SELECT _id, text, correct FROM answers WHERE questionId = ?",
                new String[]{String.valueOf(questionId)});
        while (cursor.moveToNext()) {
            // The _id column is both the map key and the Answer's id, and correct counts as true
            // only when it is exactly 1. A question with no rows gives an empty map.
            answers.put(cursor.getInt(0), new Answer(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) == 1));
        }
        cursor.close();
        return answers;
    }

    public void close() {
        mTriviaDAO.close();
    }
}
