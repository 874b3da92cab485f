/*
 * Builds the SQLite database for the essay game from a raw CSV resource. When the database is
 * first created it makes a questions table and an answers table, then inserts one question row and
 * one correct answer row for each CSV record with at least six fields. The file name starts with
 * versionCode, so a different versionCode opens a separate database file, while DATABASE_VERSION
 * stays 1. The CSV reader uses the static mContext, which the constructor sets before the helper
 * can open the database.
 */
package com.galbeza.kuisinggris.games.b_essay;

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

public class B_DAO_TriviaDAO extends SQLiteOpenHelper {
    static int versionCode = 7;
    /**
     * With versionCode 7 the file is named "7ESSAY.db".
     */
    private static final String DATABASE_NAME = versionCode+"ESSAY.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * categoryId and difficulty receive CSV text, which SQLite's integer affinity stores as
     * integers when the text is numeric.
     */
    private static final String CREATE_TABLE_QUESTIONS = "CREATE TABLE questions (_id INTEGER PRIMARY KEY AUTOINCREMENT, categoryId INTEGER, difficulty INTEGER, text TEXT,description TEXT,judul TEXT);";
    private static final String CREATE_TABLE_ANSWERS = "CREATE TABLE answers (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionId INTEGER, text TEXT,correct INTEGER);";
    @SuppressLint("StaticFieldLeak")
    private static Context mContext = null;

    public B_DAO_TriviaDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Each new instance replaces the static context shared by all instances.
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_QUESTIONS);
        db.execSQL(CREATE_TABLE_ANSWERS);
        // Runs only when the database file does not exist yet.
        this.importQuestionsData(db, R.raw.soal_essay);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    private void importQuestionsData(SQLiteDatabase db, int questionsFileResourceId) {

        List<String[]> questions = readDataFromFileResource(questionsFileResourceId);

        for (int i = 0; i < questions.size(); i++) {
            String[] questionRecord = questions.get(i);

            // A row with fewer than the six fields read below is logged and skipped.
            if (questionRecord.length < 6) {
                Log.e("Kuis Inggris", "Question record too short at index " +
                        i + " while importing resource ID " +
                        questionsFileResourceId);
                continue;
            }

            ContentValues questionValues = new ContentValues();
            // CSV fields 0 to 4 fill the question columns and field 5 is its answer, so in a
            // seven-field record the last field is ignored.
            questionValues.put("categoryId", questionRecord[0]);
            questionValues.put("difficulty", questionRecord[1]);
            questionValues.put("text", questionRecord[2]);
            questionValues.put("description", questionRecord[3]);
            questionValues.put("judul", questionRecord[4]);

            // The returned row id links the answer row to this question through questionId.
            long questionId = db.insert("questions", "_id", questionValues);
            // Each question gets exactly one answer, and that answer is always marked correct.
            this.importAnswerData(db, questionId, questionRecord[5], true);


        }
    }

    private void importAnswerData(
            SQLiteDatabase db, long questionId,
            String text,
            boolean correct) {
        ContentValues answer1Values = new ContentValues();
        answer1Values.put("questionId", questionId);
        answer1Values.put("text", text);
        // The boolean is stored in the INTEGER column as 1 for true.
        answer1Values.put("correct", correct);
        db.insert("answers", "_id", answer1Values);
    }

    private List<String[]> readDataFromFileResource(int resourceId) {
        List<String[]> fileData = null;
        // try-with-resources closes the reader and the raw resource stream even when reading
        // fails.
        try (CSVReader csvReader = new CSVReader(new InputStreamReader(mContext.getResources().openRawResource(resourceId)))) {
            fileData = csvReader.readAll();
        } catch (IOException e) {
            Log.e("Kuis Inggris",
                    "Failed to read data from file: " + e.getMessage());
            e.printStackTrace();
        }
        // Returns null when reading failed.
        return fileData;
    }
}
