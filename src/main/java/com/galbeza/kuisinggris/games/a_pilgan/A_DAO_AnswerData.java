/*
 * Maps the rows of the answers table that belong to one question id to Answer objects, reading
 * through an A_DAO_TriviaDAO helper that each instance creates for itself and releases in close().
 */
package com.galbeza.kuisinggris.games.a_pilgan;

import android.content.Context;
import android.database.Cursor;

import com.galbeza.kuisinggris.models.a_models_pilgan.Answer;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads answers from the database that A_DAO_TriviaDAO builds from its CSV.
 */
public class A_DAO_AnswerData {
    private final A_DAO_TriviaDAO mTriviaDAO;

    public A_DAO_AnswerData(Context context) {
        mTriviaDAO = new A_DAO_TriviaDAO(context);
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
            // only when it is exactly 1. A question with no rows gives an empty map, not null.
            answers.put(cursor.getInt(0), new Answer(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) == 1));
        }
        cursor.close();
        return answers;
    }

    public void close() {
        mTriviaDAO.close();
    }
}
