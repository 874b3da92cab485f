/*
 * Maps each answers row of one question to a text-only Answer, reading through a D_DAO_TriviaDAO
 * that this instance creates and close() releases.
 */
package com.galbeza.kuisinggris.games.d_acakkata;

import android.content.Context;
import android.database.Cursor;

import com.galbeza.kuisinggris.models.d_models_acak_kata.Answer;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads answers from the database that D_DAO_TriviaDAO builds from its CSV.
 */
public class D_DAO_AnswerData {
    private final D_DAO_TriviaDAO mTriviaDAO;

    public D_DAO_AnswerData(Context context) {
        mTriviaDAO = new D_DAO_TriviaDAO(context);
    }

    /**
     * The answers of one question, keyed by their _id.
     */
    public Map<Integer, Answer> getAnswersByQuestionId(int questionId) {
        Map<Integer, Answer> answers = new HashMap<>();
        Cursor cursor = mTriviaDAO.getReadableDatabase().rawQuery(
                "SELECT _id, text FROM answers WHERE questionId = ?",
                new String[]{String.valueOf(questionId)});
        while (cursor.moveToNext()) {
            // _id only keys the map, because this Answer keeps just the text and no correct flag
            // is read. A question without rows leaves the map empty.
            answers.put(cursor.getInt(0), new Answer(cursor.getString(1)));
        }
        cursor.close();
        return answers;
    }

    public void close() {
        mTriviaDAO.close();
    }
}
