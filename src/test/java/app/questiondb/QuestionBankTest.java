/*
 * Tests the installed question bank and the learn repository under Robolectric. setUp stores the
 * user, vehicle type and subject 1 in the prefs, then initialises the database through the
 * LearnRepository singleton that both tests use. One test reads the option types across all
 * chapters and draws a random mock exam. The other writes records, errors and an exam score,
 * reinitialises ObjectBox with the repository's context as a restart would, and reads everything
 * back.
 */
package app.questiondb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.jk.module.db.entity.EntityExam;
import com.jk.module.db.entity.EntityExamQuestion;
import com.jk.module.db.entity.EntityLearnError;
import com.jk.module.db.entity.EntityLearnRecord;
import com.jk.module.library.BaseApp;
import com.jk.module.library.model.BeanLearn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.util2.VehicleType;

/** The shipped bank installs and answers the practice and exam queries; learn and exam records keep their rules and survive a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionBankTest {
    private Context context;
    private LearnRepository repository;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        BaseApp.appContext = context;
        AppPrefs.setUserId("1000000001");
        LearnPrefs.setCarType(VehicleType.car);
        LearnPrefs.setKmType(1);
        repository = LearnRepository.getInstance(context);
        repository.initDatabase();
    }

    @Test
    public void bankInstallsWithChaptersOfEveryQuestionKindAndDrawsAFullMockExam() {
        // Subject 1 holds option types 0 and 1, and subject 4 adds type 2; the subject is restored
        // to 1 before the exam is drawn.
        assertEquals(Set.of(0, 1), optionTypes());
        LearnPrefs.setKmType(4);
        assertEquals(Set.of(0, 1, 2), optionTypes());
        LearnPrefs.setKmType(1);

        long examId = QuestionDatabase.getInstance(context).selectExamRandom(false);
        List<EntityExamQuestion> paper = repository.getExamQuestions(examId, false);
        // The drawn paper has 100 questions with 100 distinct question ids, so none repeats.
        assertEquals(100, paper.size());
        assertEquals(100, new HashSet<>(paper.stream().map(EntityExamQuestion::getQuestionId).toList()).size());
    }

    @Test
    public void learnRecordsErrorsAndExamsKeepTheirRulesAcrossARestart() {
        // Question 11 is saved twice with different values, so the reads below show what a second
        // save keeps: the later right flag and the earlier pick.
        repository.saveLearnRecord(11, false, 2);
        repository.saveLearnRecord(11, true, 1);
        // Two errors for question 12 give a count of 2 and keep the later pick.
        repository.saveLearnError(12, 4);
        repository.saveLearnError(12, 8);
        long examId = repository.createExam(0, 0);
        repository.saveExamQuestion(examId, 11, 1, true);
        repository.updateExamScore(examId, 100, 92, true);

        // Reinitialising ObjectBox here acts as a restart, so every read below comes after it.
        ObjectBoxManager.initObjectBox(repository.context);

        EntityLearnRecord record = (EntityLearnRecord) repository.getLearnRecordsByIds(new long[]{11}).get(0);
        assertTrue(record.isRight());
        assertEquals(2, record.getItemPick());
        EntityLearnError error = (EntityLearnError) repository.getLearnErrors().get(0);
        assertEquals(2, error.getNumber());
        assertEquals(8, error.getItemPick());
        // An error counted twice needs two removal calls before it leaves the list.
        assertFalse(repository.removeLearnError(12, false));
        assertTrue(repository.removeLearnError(12, false));
        assertTrue(repository.getLearnErrors().isEmpty());
        EntityExam exam = repository.getExamById(examId);
        assertEquals(92, exam.getScore());
        // score and lenUse come from updateExamScore's third and second arguments, 92 and 100.
        assertEquals(100, exam.getLenUse());
        assertEquals(1, repository.getExamQuestions(examId, false).size());
        // An id with no exam gives null rather than an exception.
        assertNull(repository.getExamById(examId + 1000));
    }

    /**
     * Collects the set of option types over every chapter list that selectAllByChapter returns.
     */
    private Set<Integer> optionTypes() {
        Set<Integer> kinds = new HashSet<>();
        for (ArrayList<BeanLearn> chapter : QuestionDatabase.getInstance(context).selectAllByChapter().values()) {
            for (BeanLearn learn : chapter) {
                kinds.add(learn.getOptionType());
            }
        }
        return kinds;
    }
}
