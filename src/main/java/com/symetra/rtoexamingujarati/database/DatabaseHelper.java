package com.symetra.rtoexamingujarati.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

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
}
