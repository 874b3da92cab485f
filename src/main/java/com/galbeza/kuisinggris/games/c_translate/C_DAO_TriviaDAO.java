/*
 * Builds an SQLite database of translate questions and their answers, filled from a CSV raw
 * resource when the database is first created. onCreate makes both tables and then runs
 * importQuestionsData. That method reads every CSV row through readDataFromFileResource, inserts
 * one questions row per record, and hands the new row id to importAnswerData. importAnswerData
 * stores that record's answer. The constructor has to run before onCreate imports anything,
 * because reading the CSV uses the static context it saves.
 */
package com.galbeza.kuisinggris.games.c_translate;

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

public class C_DAO_TriviaDAO extends SQLiteOpenHelper 
{  
  static int versionCode = 7; //versionCode untuk database
  
  @SuppressLint("StaticFieldLeak")
  private static Context mContext;
  private static final int DATABASE_VERSION = 1;
  /**
   * The file name starts with versionCode, so with 7 it is "7TRANSLATE.db"; changing versionCode
   * makes the helper open a different database file instead of upgrading this one.
   */
  private static final String DATABASE_NAME = versionCode +"TRANSLATE.db";  
  private static final String CREATE_TABLE_QUESTIONS = "CREATE TABLE questions (" +
      "_id INTEGER PRIMARY KEY AUTOINCREMENT, categoryId INTEGER, difficulty INTEGER, text TEXT," +
          "description TEXT,judul TEXT);";
  /**
   * Answers link to questions only by questionId, which holds the _id returned when the question
   * was inserted.
   */
  private static final String CREATE_TABLE_ANSWERS = "CREATE TABLE answers (" +
      "_id INTEGER PRIMARY KEY AUTOINCREMENT, questionId INTEGER, text TEXT," +
          "correct INTEGER);";  

  public C_DAO_TriviaDAO(Context context) 
  {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    mContext = context;
  }
  
  @Override  
  public void onCreate(SQLiteDatabase database) 
  {
    database.execSQL(CREATE_TABLE_QUESTIONS);
    database.execSQL(CREATE_TABLE_ANSWERS);
    importQuestionsData(database, R.raw.soal_translate);
  }
  
  @Override  
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
  {
      onCreate(database);
  }
  
  private void importQuestionsData(SQLiteDatabase database, int resourceId) {
    List<String[]> questionsData = readDataFromFileResource(resourceId);
    //for records:
    for(int x=0; x < questionsData.size(); x++) {
      // Each row is expected in the field order listed below, with the answer in the sixth field.
      String[] questionRecord = questionsData.get(x);
      // A row with fewer than the 6 fields read below is logged and skipped.
      if(questionRecord.length < 6) {
        Log.e("Kuis Inggris", "Question record too short at index " + x + " while importing resource ID " + resourceId);
        continue;
      }
      ContentValues valuesQuestion = new ContentValues();
      /* khusus tabel questionsData
       * index dipanggil:
       * [0]kategori
       * [1]kesulitan
       * [2]soal
       * [3]deskripsi
       * [4]judul screen
       * [5]jawaban benar
       */
      valuesQuestion.put("categoryId",questionRecord[0]); //kategori soal
      valuesQuestion.put("difficulty", questionRecord[1]);//level kesulitan
      valuesQuestion.put("text", questionRecord[2]); //soal
      valuesQuestion.put("description", questionRecord[3]);//deskripsi
      valuesQuestion.put("judul", questionRecord[4]);//judul screen
      // The returned _id is what ties the answer row to this question.
      long questionId = database.insert("questions", "_id" , valuesQuestion);
      importAnswerData(database, questionId, questionRecord[5], true);
    }
  }
    
  private void importAnswerData(SQLiteDatabase database, long questionId, String answerText, boolean isCorrect)
  {
    ContentValues valuesAnswer = new ContentValues();
    valuesAnswer.put("questionId", questionId);
    valuesAnswer.put("text", answerText);
    // Every imported answer is marked correct, because each CSV row carries only one answer.
    valuesAnswer.put("correct", isCorrect);
    database.insert("answers", "_id", valuesAnswer);
  }

  private List<String[]> readDataFromFileResource(int fileResourceId) {
    // Stays null when opening or parsing the resource throws, and null is then what the caller
    // receives.
    List<String[]> content = null;

    // Uses the static context from the constructor; the reader and its stream close after reading.
    try (CSVReader csvReader = new CSVReader(new InputStreamReader(mContext.getResources().openRawResource(fileResourceId)))) {
      content = csvReader.readAll();
    }
    catch(IOException e) {
      Log.e("Kuis Inggris", "Failed to read data from file: " + e.getMessage());
      e.printStackTrace();
    }
    return content;
  }

}
