/*
 * Maps the questions rows of one category to Question objects holding id and text, reading through
 * a D_DAO_TriviaDAO owned by this instance and released by close().
 */
package com.galbeza.kuisinggris.games.d_acakkata;

import android.content.Context;
import android.database.Cursor;

import com.galbeza.kuisinggris.models.d_models_acak_kata.Question;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads questions from the database that D_DAO_TriviaDAO builds from its CSV.
 */
public class D_DAO_QuestionData {
    private final D_DAO_TriviaDAO mTriviaDAO;

    public D_DAO_QuestionData(Context context) {
        mTriviaDAO = new D_DAO_TriviaDAO(context);
    }

    /**
     * The questions of one category, keyed by their _id.
     */
    public Map<Integer, Question> getQuestionsByCategoryId(int categoryId) {
        Map<Integer, Question> questions = new HashMap<>();
        // categoryId is bound to the ? as a string parameter instead of being joined into the SQL
        // text.
        Cursor cursor = mTriviaDAO.getReadableDatabase().rawQuery(
                "SELECT _id, text FROM questions WHERE categoryId = ?",
                new String[]{String.valueOf(categoryId)});
        while (cursor.moveToNext()) {
            // _id is both the map key and the Question's id; a category with no rows gives an
            // empty map.
            questions.put(cursor.getInt(0), new Question(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return questions;
    }

    public void close() {
        mTriviaDAO.close();
    }
}
