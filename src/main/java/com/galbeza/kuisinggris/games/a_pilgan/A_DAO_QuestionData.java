/*
 * Maps the rows of the questions table in one category to Question objects, reading through a
 * private A_DAO_TriviaDAO that close() releases once the caller is done with this instance.
 */
package com.galbeza.kuisinggris.games.a_pilgan;

import android.content.Context;
import android.database.Cursor;

import com.galbeza.kuisinggris.models.a_models_pilgan.Question;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads questions from the database that A_DAO_TriviaDAO builds from its CSV.
 */
public class A_DAO_QuestionData {
    private final A_DAO_TriviaDAO mTriviaDAO;

    public A_DAO_QuestionData(Context context) {
        mTriviaDAO = new A_DAO_TriviaDAO(context);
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
            // Columns arrive in SELECT order, so index 0 is _id, 1 is text and 2 is description. A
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
