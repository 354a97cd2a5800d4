package com.symetra.rtoexamingujarati.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.symetra.rtoexamingujarati.model.Language;
import com.symetra.rtoexamingujarati.model.Exam;
import com.symetra.rtoexamingujarati.model.Option;
import com.symetra.rtoexamingujarati.model.Question;
import com.symetra.rtoexamingujarati.screen.activity.PracticeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The app's database, RTOGujarati.db. On first open it runs the schema and seed shipped in
 * assets/schema.sql and assets/seed.sql.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public interface DatabaseListener {
        void onComplete(String message);
    }

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, "RTOGujarati.db", null, 1);
        this.context = context;
    }

    /** Opens (on first use: creates) the database, then tells the listener that it is ready. */
    public DatabaseHelper(Context context, DatabaseListener listener) {
        this(context);
        getWritableDatabase();
        close();
        listener.onComplete("Database ready");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        runScript(db, "schema.sql");
        runScript(db, "seed.sql");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs an assets SQL file whose statements each end with ';' at the end of a line. */
    private void runScript(SQLiteDatabase db, String fileName) {
        try (InputStream input = context.getAssets().open(fileName)) {
            String script = new String(input.readAllBytes(), StandardCharsets.UTF_8);
            for (String statement : script.split(";\\s*\\n")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + fileName, e);
        }
    }

    public boolean isPurchased(String productId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM purchase WHERE product_id = ?", new String[]{productId})) {
            return cursor.moveToFirst();
        }
    }

    public void setBookmark(int quesId, boolean isBookmarked) {
        ContentValues values = new ContentValues();
        values.put("is_bookmarked", isBookmarked ? Question.CREATOR.getIS_BOOKMARKED_TRUE() : Question.CREATOR.getIS_BOOKMARKED_FALSE());
        getWritableDatabase().update("question", values, "ques_id = ?", new String[]{String.valueOf(quesId)});
    }

    /** Runs SQL sent to the app in a push message. */
    public void executeQuery(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public ArrayList<Language> getLanguages() {
        ArrayList<Language> languages = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT language_id, language_name FROM language ORDER BY language_id", null)) {
            while (cursor.moveToNext()) {
                languages.add(new Language(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return languages;
    }

    /** Practice's questions under the filter, in question-number order; count limits them (0: all). */
    public ArrayList<Question> getQuestions(int count, PracticeActivity.QuestionFilter filter) {
        String selection = null;
        String[] args = null;
        switch (filter) {
            case Bookmarked:
                selection = "is_bookmarked = ?";
                args = new String[]{Question.CREATOR.getIS_BOOKMARKED_TRUE()};
                break;
            case TrafficSign:
                selection = "question_type LIKE ?";
                args = new String[]{"Sign%"};
                break;
            case Question:
                selection = "question_type NOT LIKE ?";
                args = new String[]{"Sign%"};
                break;
        }
        return readQuestions(selection, args, "ques_no", count > 0 ? String.valueOf(count) : null);
    }

    /** Whether any question is bookmarked. Bookmarks belong to the app's one user, so the id does not narrow them. */
    public boolean hasBookmarks(int userId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM question WHERE is_bookmarked = ?", new String[]{Question.CREATOR.getIS_BOOKMARKED_TRUE()})) {
            return cursor.moveToFirst();
        }
    }

    /** The exam of the exam table with this id; null when there is none. */
    public Exam getExam(int examId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM exam WHERE exam_id = ?", new String[]{String.valueOf(examId)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new Exam(cursor.getInt(cursor.getColumnIndexOrThrow("state_id")), cursor.getLong(cursor.getColumnIndexOrThrow("total_time_millis")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("total_questions")), cursor.getInt(cursor.getColumnIndexOrThrow("min_correct")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("is_time_per_que")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("can_skip")) == 1);
        }
    }

    /** count questions drawn at random from the whole question bank. */
    public ArrayList<Question> getExamQuestions(int examId, int count) {
        return readQuestions(null, null, "RANDOM()", String.valueOf(count));
    }

    /** Stores the last result of the exam: 1 passed, 0 failed. */
    public void setExamResult(int examId, boolean passed) {
        ContentValues values = new ContentValues();
        values.put("result", passed ? 1 : 0);
        getWritableDatabase().update("exam", values, "exam_id = ?", new String[]{String.valueOf(examId)});
    }

    /**
     * The questions that match the selection, each with its options (all text, or all sign images
     * named in the row), answer and bookmark.
     */
    private ArrayList<Question> readQuestions(String selection, String[] selectionArgs, String orderBy, String limit) {
        ArrayList<Question> questions = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("question", null, selection, selectionArgs, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                String optionType = text(cursor, "option_type");
                ArrayList<Option> options = new ArrayList<>();
                for (int i = 1; i <= 4; i++) {
                    String option = text(cursor, "option" + i);
                    if (!option.isEmpty()) {
                        options.add("Sign".equals(optionType) ? new Option("", optionType, option) : new Option(option, optionType, ""));
                    }
                }
                Question question = new Question(cursor.getInt(cursor.getColumnIndexOrThrow("ques_id")), text(cursor, "question"),
                        text(cursor, "question_type"), text(cursor, "question_image"),
                        cursor.getInt(cursor.getColumnIndexOrThrow("correct_answer_no")), options,
                        Question.CREATOR.getIS_BOOKMARKED_TRUE().equals(text(cursor, "is_bookmarked")));
                question.setQuesNo(cursor.getInt(cursor.getColumnIndexOrThrow("ques_no")));
                question.setAnswer(text(cursor, "answer"));
                questions.add(question);
            }
        }
        return questions;
    }

    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
