/*
 * Maps the questions rows of one category to Question objects with id, text and description,
 * reading through an E_DAO_TriviaDAO that this instance owns and close() releases.
 */
package com.galbeza.kuisinggris.games.e_gambar_berkata;

import android.content.Context;
import android.database.Cursor;

import com.galbeza.kuisinggris.models.e_models_gambar_berkata.Question;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads questions from the database that E_DAO_TriviaDAO builds from its CSV.
 */
public class E_DAO_QuestionData {
    private final E_DAO_TriviaDAO mTriviaDAO;

    public E_DAO_QuestionData(Context context) {
        mTriviaDAO = new E_DAO_TriviaDAO(context);
    }

    /**
     * The questions of one category, keyed by their _id.
     */
    public Map<Integer, Question> getQuestionsByCategoryId(int categoryId) {
        Map<Integer, Question> questions = new HashMap<>();
        Cursor cursor = mTriviaDAO.getReadableDatabase().rawQuery(
                "SELECT _id, text, description FROM questions WHERE categoryId = ?",
                new String[]{String.valueOf(categoryId)});
        while (cursor.moveToNext()) {
            // Columns follow the SELECT order: 0 is _id, 1 is text and 2 is description. A
            // category with no rows gives an empty map, not null.
            questions.put(cursor.getInt(0), new Question(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return questions;
    }

    public void close() {
        mTriviaDAO.close();
    }
}
