/*
 * Holds the app's single SQLite database: builds it from asset scripts, then serves questions,
 * exams, bookmarks, cities, schools and logs to the screens. A few private helpers carry most
 * reads: exists turns a query into a has-a-row check, firstText reads one value, strings turns
 * arguments into bind strings, and readQuestions builds questions with their options. Schools are
 * stored as Gson JSON beside the columns used to filter, sort and bookmark them, and the bookmark
 * column is applied after parsing. The two batch saves each run in one transaction.
 */
package com.symetra.rtoexamingujarati.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.symetra.rtoexamingujarati.model.Language;
import com.symetra.rtoexamingujarati.model.Exam;
import com.google.gson.Gson;
import com.symetra.rtoexamingujarati.model.Area;
import com.symetra.rtoexamingujarati.model.City;
import com.symetra.rtoexamingujarati.model.DrivingSchool;
import com.symetra.rtoexamingujarati.model.Option;
import com.symetra.rtoexamingujarati.model.PaymentMode;
import com.symetra.rtoexamingujarati.model.Question;
import com.symetra.rtoexamingujarati.screen.activity.PracticeActivity;
import com.symetra.rtoexamingujarati.model.ZipCode;
import com.symetra.rtoexamingujarati.utils.ValueUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The app's database, RTOGujarati.db. On first open it runs the schema and seed shipped in
 * assets/schema.sql and assets/seed.sql.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Called once, on the caller's thread, after the two-argument constructor has opened the
     * database.
     */
    public interface DatabaseListener {
        void onComplete(String message);
    }

    private final Context context;

    public DatabaseHelper(Context context) {
        // Version 1 with an empty onUpgrade, so the scripts run only when the database file does
        // not exist yet.
        super(context, "RTOGujarati.db", null, 1);
        this.context = context;
    }

    /** Opens (on first use: creates) the database, then tells the listener that it is ready. */
    public DatabaseHelper(Context context, DatabaseListener listener) {
        this(context);
        // Opening forces onCreate on a first run; the close right after lets later calls reopen
        // the database when they need it.
        getWritableDatabase();
        close();
        // Reached only if opening did not throw, so the message means both scripts have run.
        listener.onComplete("Database ready");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs inside SQLiteOpenHelper's transaction, so an exception from either script
        // rolls back and the next open runs both scripts again.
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
            // Splits on a semicolon followed by optional spaces and a newline, so a ';' inside a
            // line stays in its statement; "A;\nB;" yields "A" and "B;".
            for (String statement : script.split(";\\s*\\n")) {
                // Skips blank pieces, such as the whitespace after the last separator.
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // An unreadable asset stops creation with an unchecked exception.
            throw new IllegalStateException("Cannot read " + fileName, e);
        }
    }

    public boolean isPurchased(String productId) {
        return exists("SELECT 1 FROM purchase WHERE product_id = ?", productId);
    }

    public void setBookmark(int quesId, boolean isBookmarked) {
        ContentValues values = new ContentValues();
        // Question bookmarks use Question's own true and false constants, which readQuestions and
        // getQuestions compare against; school bookmarks use 1 and 0 instead.
        values.put("is_bookmarked", isBookmarked ? Question.CREATOR.getIS_BOOKMARKED_TRUE() : Question.CREATOR.getIS_BOOKMARKED_FALSE());
        getWritableDatabase().update("question", values, "ques_id = ?", new String[]{String.valueOf(quesId)});
    }

    /** Runs SQL sent to the app in a push message. */
    public void executeQuery(String sql) {
        // Runs the text as one statement with no bind arguments; an SQL error reaches the caller
        // as an SQLException.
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
        // A filter value without a case here leaves selection null, which reads every question.
        switch (filter) {
            case Bookmarked:
                selection = "is_bookmarked = ?";
                args = new String[]{Question.CREATOR.getIS_BOOKMARKED_TRUE()};
                break;
            case TrafficSign:
                selection = "question_type LIKE ?";
                // LIKE 'Sign%' matches types that start with Sign, ignoring ASCII case by SQLite's
                // default, and Question takes the complement; a NULL question_type matches
                // neither.
                args = new String[]{"Sign%"};
                break;
            case Question:
                selection = "question_type NOT LIKE ?";
                args = new String[]{"Sign%"};
                break;
        }
        // A count of 0 or less applies no limit; 20 becomes LIMIT 20.
        return readQuestions(selection, args, "ques_no", count > 0 ? String.valueOf(count) : null);
    }

    /** Whether any question is bookmarked. Bookmarks belong to the app's one user, so the id does not narrow them. */
    public boolean hasBookmarks(int userId) {
        return exists("SELECT 1 FROM question WHERE is_bookmarked = ?", Question.CREATOR.getIS_BOOKMARKED_TRUE());
    }

    /** The state is one whose cities (master data) the server holds: the app's state. */
    public boolean shouldFetchCities(int stateId) {
        return exists("SELECT 1 FROM state WHERE state_id = ?", stateId);
    }

    /** The city is one of the state's cities, whose schools the server holds. */
    public boolean hasSchools(int stateId, int cityId) {
        // The city id and its state must match together, so a city id from another state gives
        // false.
        return exists("SELECT 1 FROM city WHERE id = ? AND state_id = ?", cityId, stateId);
    }

    /** Stores the state's master data from the server, replacing rows of the same id. */
    public void saveMasterData(ArrayList<City> cities, ArrayList<Area> areas, ArrayList<ZipCode> zipCodes, ArrayList<PaymentMode> paymentModes) {
        // replace deletes any row with the same unique key and inserts the new one, so each id
        // holds only the server's latest values, and columns left out of values fall back to their
        // defaults.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (City city : cities) {
                // place fills the id, coordinates and status that city, area and zip code rows
                // share.
                ContentValues values = place(city.getId(), city.getLatitude(), city.getLongitude(), city.getStatus());
                values.put("state_id", city.getStateId());
                values.put("city_name", city.getCityName());
                values.put("other_name", city.getOtherName());
                db.replace("city", null, values);
            }
            for (Area area : areas) {
                ContentValues values = place(area.getId(), area.getLatitude(), area.getLongitude(), area.getStatus());
                values.put("city_id", area.getCityId());
                values.put("area_name", area.getAreaName());
                values.put("other_name", area.getOtherName());
                db.replace("area", null, values);
            }
            for (ZipCode zipCode : zipCodes) {
                ContentValues values = place(zipCode.getId(), zipCode.getLatitude(), zipCode.getLongitude(), zipCode.getStatus());
                values.put("city_id", zipCode.getCityId());
                values.put("area_id", zipCode.getAreaId());
                values.put("zip_code", zipCode.getZipCode());
                db.replace("zip_code", null, values);
            }
            for (PaymentMode paymentMode : paymentModes) {
                ContentValues values = new ContentValues();
                values.put("id", paymentMode.getId());
                values.put("payment_mode", paymentMode.getPaymentMode());
                values.put("status", paymentMode.getStatus());
                db.replace("payment_mode", null, values);
            }
            // The batch is marked for commit only after all four lists are written; an exception
            // skips this, and endTransaction rolls everything back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues place(int id, double latitude, double longitude, String status) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("status", status);
        return values;
    }

    public ArrayList<City> getCities(int stateId) {
        ArrayList<City> cities = new ArrayList<>();
        // Only rows whose status is the exact text Enable are read, sorted by name; each City gets
        // the stateId passed in rather than one read back.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM city WHERE state_id = ? AND status = 'Enable' ORDER BY city_name",
                new String[]{String.valueOf(stateId)})) {
            while (cursor.moveToNext()) {
                cities.add(new City(cursor.getInt(cursor.getColumnIndexOrThrow("id")), stateId, ValueUtils.checkString(text(cursor, "city_name")),
                        ValueUtils.checkString(text(cursor, "other_name")), cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"))));
            }
        }
        return cities;
    }

    public String getCityName(int cityId) {
        // null when no city has that id; getCityOtherName behaves the same.
        return firstText("SELECT city_name FROM city WHERE id = ?", cityId);
    }

    public String getCityOtherName(int cityId) {
        return firstText("SELECT other_name FROM city WHERE id = ?", cityId);
    }

    public boolean isPaymentModeActive(int id) {
        // False both for a missing id and for a mode whose status is not Enable.
        return exists("SELECT 1 FROM payment_mode WHERE id = ? AND status = 'Enable'", id);
    }

    public String getPaymentModeName(int id) {
        return ValueUtils.checkString(firstText("SELECT payment_mode FROM payment_mode WHERE id = ?", id));
    }

    /** Stores the schools from the server; a school already stored keeps its bookmark. */
    public void saveSchools(ArrayList<DrivingSchool> schools) {
        SQLiteDatabase db = getWritableDatabase();
        Gson gson = new Gson();
        db.beginTransaction();
        try {
            for (DrivingSchool school : schools) {
                ContentValues values = new ContentValues();
                values.put("city_id", school.getCityId());
                values.put("row_no", school.getRowNumber());
                values.put("status", school.getStatus());
                // The whole object is stored as JSON; getSchools parses it back and then sets the
                // bookmark from its own column.
                values.put("data", gson.toJson(school));
                // update returns the number of rows it changed, and 0 means the id is new, so the
                // row is inserted with its id; an existing row keeps columns missing from values,
                // such as is_bookmarked.
                if (db.update("school", values, "id = ?", new String[]{String.valueOf(school.getId())}) == 0) {
                    values.put("id", school.getId());
                    db.insert("school", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The city's schools in the server's order, or only the bookmarked ones. */
    public ArrayList<DrivingSchool> getSchools(int cityId, boolean bookmarkedOnly) {
        ArrayList<DrivingSchool> schools = new ArrayList<>();
        Gson gson = new Gson();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT data, is_bookmarked FROM school WHERE city_id = ? AND status = 'Enable'"
                + (bookmarkedOnly ? " AND is_bookmarked = 1" : "") + " ORDER BY row_no", new String[]{String.valueOf(cityId)})) {
            while (cursor.moveToNext()) {
                DrivingSchool school = gson.fromJson(cursor.getString(0), DrivingSchool.class);
                // The column, not the JSON, decides the bookmark, because updateSchoolBookmark
                // changes only the column.
                school.setBookmarked(cursor.getInt(1) == 1);
                schools.add(school);
            }
        }
        return schools;
    }

    public void updateSchoolBookmark(int schoolId, boolean isBookmarked) {
        ContentValues values = new ContentValues();
        // School bookmarks use 1 and 0, the values getSchools and getBookmarkState compare with.
        values.put("is_bookmarked", isBookmarked ? 1 : 0);
        getWritableDatabase().update("school", values, "id = ?", new String[]{String.valueOf(schoolId)});
    }

    public boolean getBookmarkState(int schoolId) {
        return exists("SELECT 1 FROM school WHERE id = ? AND is_bookmarked = 1", schoolId);
    }

    /** Records a city or school search ("City" / "School") with what was typed. */
    public void saveSearch(int stateId, int cityId, int areaId, String type, String searchText) {
        ContentValues values = new ContentValues();
        values.put("state_id", stateId);
        values.put("city_id", cityId);
        values.put("area_id", areaId);
        values.put("type", type);
        values.put("search_text", searchText);
        getWritableDatabase().insert("search_log", null, values);
    }

    /** Records what the user did with a school (called it, opened its website...). */
    public void addSchoolAction(int schoolId, String action, String extra) {
        ContentValues values = new ContentValues();
        values.put("school_id", schoolId);
        values.put("action", action);
        values.put("extra", extra);
        getWritableDatabase().insert("action_log", null, values);
    }

    /** Keeps the server's date of the last fetch of the given data of a state (city 0) or a city. */
    public void saveLastUpdate(int stateId, int cityId, String type, String serverDate) {
        ContentValues values = new ContentValues();
        values.put("state_id", stateId);
        values.put("city_id", cityId);
        values.put("type", type);
        values.put("server_date", serverDate);
        getWritableDatabase().replace("last_update", null, values);
    }

    /** The server date stored for the state (city 0) or the city; "" before the first fetch. */
    public String getServerDate(int stateId, int cityId) {
        // The lookup uses state and city only, not type, so when several types are stored for the
        // pair, the first row found is returned.
        return ValueUtils.checkString(firstText("SELECT server_date FROM last_update WHERE state_id = ? AND city_id = ?", stateId, cityId));
    }

    private boolean exists(String sql, Object... args) {
        // True when the query yields at least one row; try-with-resources closes the cursor on
        // return.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, strings(args))) {
            return cursor.moveToFirst();
        }
    }

    /** The exam of the exam table with this id; null when there is none. */
    public Exam getExam(int examId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM exam WHERE exam_id = ?", new String[]{String.valueOf(examId)})) {
            // Returning null inside the try still closes the cursor.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Integer flags become booleans by comparing with 1, so any other value reads as
            // false.
            return new Exam(cursor.getInt(cursor.getColumnIndexOrThrow("state_id")), cursor.getLong(cursor.getColumnIndexOrThrow("total_time_millis")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("total_questions")), cursor.getInt(cursor.getColumnIndexOrThrow("min_correct")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("is_time_per_que")) == 1, cursor.getInt(cursor.getColumnIndexOrThrow("can_skip")) == 1);
        }
    }

    /** count questions drawn at random from the whole question bank. */
    public ArrayList<Question> getExamQuestions(int examId, int count) {
        // ORDER BY RANDOM() gives a new draw on each call. A count above the bank size returns the
        // whole bank, and a count of 0 gives LIMIT 0 and an empty list, unlike in getQuestions.
        return readQuestions(null, null, "RANDOM()", String.valueOf(count));
    }

    /** Stores the last result of the exam: 1 passed, 0 failed. */
    public void setExamResult(int examId, boolean passed) {
        ContentValues values = new ContentValues();
        values.put("result", passed ? 1 : 0);
        getWritableDatabase().update("exam", values, "exam_id = ?", new String[]{String.valueOf(examId)});
    }

    /** The first column of the first row, or null when there is none. */
    private String firstText(String sql, Object... args) {
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, strings(args))) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static String[] strings(Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // String.valueOf turns each argument into text, so 5 binds as "5", which SQLite's
            // column affinity lets match an integer column.
            strings[i] = String.valueOf(args[i]);
        }
        return strings;
    }

    /**
     * The questions that match the selection, each with its options (all text, or all sign images
     * named in the row), answer and bookmark.
     */
    private ArrayList<Question> readQuestions(String selection, String[] selectionArgs, String orderBy, String limit) {
        ArrayList<Question> questions = new ArrayList<>();
        // A null selection reads every row, and orderBy and limit are passed as they are to the
        // query.
        try (Cursor cursor = getReadableDatabase().query("question", null, selection, selectionArgs, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                String optionType = text(cursor, "option_type");
                ArrayList<Option> options = new ArrayList<>();
                // Options come from columns option1 to option4, and empty ones are skipped, so a
                // question can have fewer than four options and the list index counts only
                // non-empty columns.
                for (int i = 1; i <= 4; i++) {
                    String option = text(cursor, "option" + i);
                    if (!option.isEmpty()) {
                        // For option_type exactly "Sign" (case-sensitive), the cell is the image
                        // name and the text is empty; otherwise the cell is the text and the image
                        // name is empty.
                        options.add("Sign".equals(optionType) ? new Option("", optionType, option) : new Option(option, optionType, ""));
                    }
                }
                // The bookmark is true only when the column's text equals Question's true
                // constant.
                Question question = new Question(cursor.getInt(cursor.getColumnIndexOrThrow("ques_id")), text(cursor, "question"),
                        text(cursor, "question_type"), text(cursor, "question_image"),
                        cursor.getInt(cursor.getColumnIndexOrThrow("correct_answer_no")), options,
                        Question.CREATOR.getIS_BOOKMARKED_TRUE().equals(text(cursor, "is_bookmarked")));
                // ques_no and answer are set after construction; ques_no is the order getQuestions
                // sorts by.
                question.setQuesNo(cursor.getInt(cursor.getColumnIndexOrThrow("ques_no")));
                question.setAnswer(text(cursor, "answer"));
                questions.add(question);
            }
        }
        return questions;
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow makes a missing column fail with IllegalArgumentException instead
        // of reading index -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
