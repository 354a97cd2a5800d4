/*
 * Holds one language as an immutable id and name; DatabaseHelper.getLanguages builds one per table
 * row, and HomeActivity stores the chosen id.
 */
package com.symetra.rtoexamingujarati.model;

/**
 * A language of the app's texts: 1 = Gujarati, 2 = English.
 */
public final class Language {

    private final int languageId;

    private final String languageName;

    public Language(int languageId, String languageName) {
        this.languageId = languageId;
        this.languageName = languageName;
    }

    public final int getLanguageId() {
        return this.languageId;
    }

    public final String getLanguageName() {
        return this.languageName;
    }
}
