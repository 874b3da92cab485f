/*
 * Creates and fills a SQLite database from a bundled CSV file. When the helper first opens a
 * database file that doesn't exist yet, onCreate makes a questions table and an answers table.
 * Each CSV record then becomes one question row plus one answer row, marked correct and linked by
 * the question's new _id. The file is read through the static context saved by the constructor.
 */
package com.galbeza.kuisinggris.games.d_acakkata;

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
import java.io.Reader;
import java.util.List;

public class D_DAO_TriviaDAO extends SQLiteOpenHelper {
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    static int versionCode = 7;

    /**
     * With versionCode 7 the file is named 7ACAKKATA.db; a different versionCode names a new file,
     * which is built fresh through onCreate while DATABASE_VERSION stays 1.
     */
    private static final String DATABASE_NAME = versionCode+"ACAKKATA.db";
    private static final int DATABASE_VERSION = 1;
    private static final String CREATE_TABLE_QUESTIONS = "CREATE TABLE questions (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "categoryId INTEGER, difficulty INTEGER, "
        + "text TEXT,description TEXT,judul TEXT);";
    private static final String CREATE_TABLE_ANSWERS = "CREATE TABLE answers (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "questionId INTEGER, text TEXT,correct INTEGER);";
    public D_DAO_TriviaDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_QUESTIONS);
        db.execSQL(CREATE_TABLE_ANSWERS);
        importQuestionsData(db, R.raw.soal_acakkata);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Fields 0 to 4 fill the question's columns in order, and field 5 is its single answer. The
     * numeric fields arrive as text and take the INTEGER affinity of their columns.
     */
    private void importQuestionsData(SQLiteDatabase db, int resourceId) {
        List<String[]> questionsData = readDataFromFileResource(resourceId);
        for (int i = 0; i < questionsData.size(); i++) {
            String[] questionRecord = questionsData.get(i);
            // A record with fewer than the six fields read below is logged and skipped.
            if (questionRecord.length < 6) {
                Log.e("Kuis Inggris", "Question record too short at index " + i
                        + " while importing resource ID " + resourceId);
                continue;
            }

            ContentValues values = new ContentValues();
            values.put("categoryId", questionRecord[0]);
            values.put("difficulty", questionRecord[1]);
            values.put("text", questionRecord[2]);
            values.put("description", questionRecord[3]);
            values.put("judul", questionRecord[4]);
            // insert returns the new row's _id, which becomes the answer's questionId; "_id" only
            // serves as the null-column hack for an empty row.
            long resultId = db.insert("questions", "_id", values);
            importAnswerData(db, resultId, questionRecord[5], true);
        }

    }

    private void importAnswerData(SQLiteDatabase db, long questionId, String text,
                                  boolean correct) {
        ContentValues values = new ContentValues();
        values.put("questionId", questionId);
        values.put("text", text);
        // Booleans are bound as 1 for true and 0 for false.
        values.put("correct", correct);
        db.insert("answers", "_id", values);
    }

    /**
     * Reads the whole raw resource as comma-separated records with opencsv's default quoting, and
     * try-with-resources closes the reader. On an IOException it logs the error and returns null.
     */
    private List<String[]> readDataFromFileResource(int resourceId) {
        List<String[]> records = null;
        try (Reader reader = new InputStreamReader(mContext.getResources()
                .openRawResource(resourceId))) {
            CSVReader csvReader = new CSVReader(reader);
            records = csvReader.readAll();
        } catch (IOException e) {
            Log.e("Kuis Inggris", "Failed to read data from file: " + e.getMessage());
            e.printStackTrace();
        }
        return records;
    }

}
