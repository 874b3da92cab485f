/*
 * Creates a SQLite database of multiple-choice questions the first time it is opened, and fills it
 * from a CSV raw resource. Each record becomes one questions row plus four answers rows, tied to
 * it by the generated question id. The CSV is read through the context saved by the constructor,
 * which always runs before SQLiteOpenHelper calls onCreate.
 */
package com.galbeza.kuisinggris.games.a_pilgan;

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

public class A_DAO_TriviaDAO extends SQLiteOpenHelper {

    /**
     * Static, so each new instance replaces the context used for reading resources.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    private static int versionCode = 7;
    /**
     * With versionCode 7 the file is "7PILGAN.db"; changing versionCode opens a new file, so
     * onCreate runs again.
     */
    private static final String DATABASE_NAME = versionCode+"PILGAN.db";
    private static final String CREATE_TABLE_QUESTIONS = "CREATE TABLE questions (_id INTEGER PRIMARY KEY AUTOINCREMENT, categoryId INTEGER, difficulty INTEGER, text TEXT,description TEXT);";
    private static final String CREATE_TABLE_ANSWERS = "CREATE TABLE answers (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionId INTEGER, text TEXT,correct INTEGER);";
    private static final int DATABASE_VERSION = 1;

    public A_DAO_TriviaDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_QUESTIONS);
        db.execSQL(CREATE_TABLE_ANSWERS);
        // Runs after both tables exist, inside the transaction SQLiteOpenHelper opens around
        // onCreate.
        importQuestionsData(db, R.raw.soal_pilgan);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    private void importQuestionsData(SQLiteDatabase db, int resourceId) {
        List<String[]> data = readDataFromFileResource(resourceId);
        for (int i = 0; i < data.size(); i++) {
            String[] row = data.get(i);
            // Each record needs category, difficulty, text, description and four answers
            if (row.length < 8) {
                Log.e("Kuis Inggris", "Question record too short at index " + i + " while importing resource ID " + resourceId);
                continue;
            }
            ContentValues values = new ContentValues();
            // Columns 0 to 3 fill the question row; columns beyond index 7 are ignored.
            values.put("categoryId", row[0]);
            values.put("difficulty", row[1]);
            values.put("text", row[2]);
            values.put("description", row[3]);
            // The returned row id is the questionId stored with each answer below.
            long questionId = db.insert("questions", "_id", values);
            // Column 4 is always the correct answer, and columns 5 to 7 are the wrong ones.
            importAnswerData(db, questionId, row[4], true);
            importAnswerData(db, questionId, row[5], false);
            importAnswerData(db, questionId, row[6], false);
            importAnswerData(db, questionId, row[7], false);
        }
    }

    private void importAnswerData(SQLiteDatabase db, long questionId, String answerText, boolean isCorrect) {
        ContentValues values = new ContentValues();
        values.put("questionId", questionId);
        values.put("text", answerText);
        // Stored in the INTEGER column as 1 or 0.
        values.put("correct", isCorrect);
        db.insert("answers", "_id", values);
    }

    private List<String[]> readDataFromFileResource(int resourceId) {
        List<String[]> data = null;
        try (CSVReader reader = new CSVReader(new InputStreamReader(mContext.getResources().openRawResource(resourceId)))) {
            // Loads every record into memory at once; on IOException this logs the error and
            // returns null.
            data = reader.readAll();
        } catch (IOException e) {
            Log.e("Kuis Inggris", "Failed to read data from file: " + e.getMessage());
            e.printStackTrace();
        }
        return data;
    }

}
