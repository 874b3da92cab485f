/*
 * Creates and fills an SQLite database of picture-quiz questions from a CSV raw resource. onCreate
 * makes the questions and answers tables and imports the file; each row of at least nine fields
 * becomes one question plus four answer rows linked by questionId, the first answer marked
 * correct. The CSV is read through the context the constructor stores.
 */
package com.galbeza.kuisinggris.games.e_gambar_berkata;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import com.galbeza.kuisinggris.main.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class E_DAO_TriviaDAO extends SQLiteOpenHelper {

    // Part of the database file name
    static int versionCode = 7;

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 1;
    /**
     * The name starts with versionCode, giving 7GAMBAR.db, so changing versionCode makes the
     * helper open a new file that onCreate builds and imports from scratch.
     */
    private static final String DATABASE_NAME = versionCode + "GAMBAR.db";

    private static final String CREATE_TABLE_QUESTIONS =
            "CREATE TABLE questions (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "categoryId INTEGER, " +
                    "difficulty INTEGER, " +
                    "text TEXT,"+
                    "description TEXT,"+
                    "judul TEXT);";

    private static final String CREATE_TABLE_ANSWERS =
            "CREATE TABLE answers (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "questionId INTEGER, " +
                    "text TEXT,"+
                    "correct INTEGER);";

    public E_DAO_TriviaDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        mContext = context;
    }

    /**
     * Static, so it holds the context of the most recently constructed helper;
     * readDataFromFileResource opens the raw resource through it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_QUESTIONS);
        db.execSQL(CREATE_TABLE_ANSWERS);

        // Runs only while the database file is being created, on the same connection that made the
        // tables.
        importQuestionsData(db, R.raw.soal_rambu);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rebuild from the bundled data
        onCreate(db);
    }

    private void importQuestionsData(SQLiteDatabase db, int resourceId) {
        List<String[]> questionsInput = readDataFromFileResource(resourceId);
        for (int i = 0; i < questionsInput.size(); ++i) {
            String[] strings = questionsInput.get(i);

            // A row with fewer than the nine fields read below is logged and skipped.
            if (strings.length < 9) {
                Log.e("Kuis Inggris", "Question record too short at index " + i + " while importing resource ID " + resourceId);
                continue;
            }

            ContentValues question = new ContentValues();
            // Fields arrive as strings; SQLite's integer affinity stores numeric text such as "3"
            // in categoryId and difficulty as the integer 3.
            question.put("categoryId", strings[0]);
            question.put("difficulty", strings[1]);
            question.put("text", strings[2]);
            question.put("description", strings[3]);
            question.put("judul", strings[4]);
            // insert returns the new row's _id, which links the four answers below to this
            // question.
            long insertedQuestionId = db.insert("questions", "_id", question);

            // Correct answer
            importAnswerData(db, insertedQuestionId, strings[5], true);
            // Incorrect answers
            importAnswerData(db, insertedQuestionId, strings[6], false);
            importAnswerData(db, insertedQuestionId, strings[7], false);
            importAnswerData(db, insertedQuestionId, strings[8], false);
        }
    }

    private void importAnswerData(SQLiteDatabase db, long questionId, String text, boolean correct) {
        ContentValues answer = new ContentValues();
        answer.put("questionId", questionId);
        answer.put("text", text);
        // SQLite stores the Boolean as 1 or 0, so each imported question gets one answer with
        // correct 1 and three with 0.
        answer.put("correct", correct);
        db.insert("answers", "_id", answer);
    }

    /**
     * Loads the whole CSV into memory as one String array per line; on IOException it logs the
     * error and returns null.
     */
    private List<String[]> readDataFromFileResource(int resourceId) {
        List<String[]> allRows = null;
        try (CSVReader reader = new CSVReader(new InputStreamReader(mContext.getResources().openRawResource(resourceId)))) {
            allRows = reader.readAll();
        } catch (IOException e) {
            Log.e("Kuis Inggris", "Failed to read data from file: " + e.getMessage());
            e.printStackTrace();
        }
        return allRows;
    }
}
