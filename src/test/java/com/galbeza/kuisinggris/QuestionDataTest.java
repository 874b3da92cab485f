/*
 * Loads each game's data through its own question and answer DAO classes and checks every category
 * in each game's range. Pilihan Ganda covers 1–93, with integer descriptions and four answers of
 * which exactly one is correct. Gambar Berkata covers 1–10, with one question per category naming
 * a distinct existing drawable, and four answers with one correct. Essay covers 1–181, and
 * Translate and Acak Kata cover 1–256, each with one answer of 3–15 capital letters. For the two
 * picked-answer games, the category just past the range must be empty.
 */
package com.galbeza.kuisinggris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galbeza.kuisinggris.games.a_pilgan.A_DAO_AnswerData;
import com.galbeza.kuisinggris.games.a_pilgan.A_DAO_QuestionData;
import com.galbeza.kuisinggris.games.b_essay.B_DAO_AnswerData;
import com.galbeza.kuisinggris.games.b_essay.B_DAO_QuestionData;
import com.galbeza.kuisinggris.games.c_translate.C_DAO_AnswerData;
import com.galbeza.kuisinggris.games.c_translate.C_DAO_QuestionData;
import com.galbeza.kuisinggris.games.d_acakkata.D_DAO_AnswerData;
import com.galbeza.kuisinggris.games.d_acakkata.D_DAO_QuestionData;
import com.galbeza.kuisinggris.games.e_gambar_berkata.E_DAO_AnswerData;
import com.galbeza.kuisinggris.games.e_gambar_berkata.E_DAO_QuestionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Every category up to where each game wraps back to 1 holds a question, read through the game's
 * own data classes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionDataTest {

    /**
     * The Robolectric application, so the DAOs read the app's real raw CSV resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Typed answers must be 3 to 15 letters A–Z. For example "TWO" passes, while "Two" and "GO"
     * fail; the failure message is the answer itself.
     */
    private static void assertTyped(String answer) {
        assertTrue(answer, answer.matches("[A-Z]{3,15}"));
    }

    @Test
    public void pilganCategories1To93EachAskWithFourAnswersOneRight() {
        A_DAO_QuestionData questionData = new A_DAO_QuestionData(context);
        A_DAO_AnswerData answerData = new A_DAO_AnswerData(context);
        for (int category = 1; category <= 93; category++) {
            var questions = questionData.getQuestionsByCategoryId(category);
            assertFalse("category " + category, questions.isEmpty());
            for (var question : questions.values()) {
                // parseInt throws on any non-integer description, which fails the test without an
                // explicit assertion.
                Integer.parseInt(question.getDescription());
                var answers = answerData.getAnswersByQuestionId(question.getQuestionId()).values();
                assertEquals(4, answers.size());
                // Counting the isCorrect answers ensures exactly one of the four is right: none
                // and two both fail.
                assertEquals(1, answers.stream().filter(answer -> answer.isCorrect()).count());
            }
        }
        // An empty category 94 shows that 93 is the last one.
        assertTrue(questionData.getQuestionsByCategoryId(94).isEmpty());
    }

    @Test
    public void gambarBerkataCategoriesEachShowAPictureWithFourAnswersOneRight() {
        E_DAO_QuestionData questionData = new E_DAO_QuestionData(context);
        E_DAO_AnswerData answerData = new E_DAO_AnswerData(context);
        List<String> pictures = new ArrayList<>();
        for (int category = 1; category <= 10; category++) {
            var questions = questionData.getQuestionsByCategoryId(category);
            // Exactly one question per category, not just at least one as in the other games.
            assertEquals("category " + category, 1, questions.size());
            for (var question : questions.values()) {
                // getIdentifier returns 0 when no drawable has that name, so a misspelt picture
                // name fails here.
                assertNotEquals(question.getText(), 0, context.getResources().getIdentifier(
                        question.getText(), "drawable", context.getPackageName()));
                // Each picture name is remembered, so a repeat in any later category fails.
                assertFalse(pictures.contains(question.getText()));
                pictures.add(question.getText());
                var answers = answerData.getAnswersByQuestionId(question.getQuestionId()).values();
                assertEquals(4, answers.size());
                assertEquals(1, answers.stream().filter(answer -> answer.isCorrect()).count());
            }
        }
        // An empty category 11 shows that 10 is the last one.
        assertTrue(questionData.getQuestionsByCategoryId(11).isEmpty());
    }

    @Test
    public void typingGamesEachCategoryHasOneAnswerOfCapitals() {
        B_DAO_QuestionData essay = new B_DAO_QuestionData(context);
        B_DAO_AnswerData essayAnswers = new B_DAO_AnswerData(context);
        for (int category = 1; category <= 181; category++) {
            var questions = essay.getQuestionsByCategoryId(category);
            assertFalse("essay category " + category, questions.isEmpty());
            for (var question : questions.values()) {
                var answers = essayAnswers.getAnswersByQuestionId(question.getQuestionId()).values();
                assertEquals(1, answers.size());
                assertTyped(answers.iterator().next().getText());
            }
        }
        C_DAO_QuestionData translate = new C_DAO_QuestionData(context);
        C_DAO_AnswerData translateAnswers = new C_DAO_AnswerData(context);
        D_DAO_QuestionData acakKata = new D_DAO_QuestionData(context);
        D_DAO_AnswerData acakKataAnswers = new D_DAO_AnswerData(context);
        // Translate and Acak Kata share the range 1–256, so one loop checks both per category.
        for (int category = 1; category <= 256; category++) {
            var questions = translate.getQuestionsByCategoryId(category);
            assertFalse("translate category " + category, questions.isEmpty());
            for (var question : questions.values()) {
                var answers = translateAnswers.getAnswersByQuestionId(question.getQuestionId()).values();
                assertEquals(1, answers.size());
                assertTyped(answers.iterator().next().getText());
            }
            var words = acakKata.getQuestionsByCategoryId(category);
            assertFalse("acak kata category " + category, words.isEmpty());
            for (var word : words.values()) {
                // The scrambled word is the question's text, and the typed answer must equal it.
                var answers = acakKataAnswers.getAnswersByQuestionId(word.getQuestionId()).values();
                assertEquals(1, answers.size());
                // The Acak Kata answer must equal the question text exactly, letter for letter.
                assertEquals(word.getText(), answers.iterator().next().getText());
                assertTyped(word.getText());
            }
        }
    }
}
