/*
 * Stores app settings in one private preferences file. These are the login user id, on/off flags
 * for eight text categories, screen orientation, night theme, text-to-speech and font size.
 * Besides the context, the class holds no values itself. Each setter builds a fresh editor from
 * getPrefs, and each getter reads a fresh handle and supplies its own default. ActivityBase reads
 * the orientation flags when an activity is created.
 */
package module.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the private "EvteRen" SharedPreferences file. Every setter commits
 * synchronously.
 */
public class ApplicationPrefs {

    /**
     * File name passed to getSharedPreferences. Changing it starts from an empty file, so
     * previously stored settings are no longer read.
     */
    public static final String PREF_NAME = "EvteRen";

    private static final String USER_ID = "userId";

    /**
     * These strings are the stored keys. Renaming one makes its old value unreachable, and its
     * getter falls back to its default.
     */
    private static final String BAHA_U_LLAH = "baha u llah";
    private static final String THE_BAB = "the bab";
    private static final String ABDUL_BAHA = "abdul baha";
    private static final String SHOGHI_EFFENDI = "shoghi effendi";
    private static final String THE_UNIVERSAL_HOUSE = "the universal house";
    private static final String OFFICIAL_STATEMENTS = "official statements";
    private static final String PERIODICALS = "periodicals";
    private static final String PUBLICATION_BY_INDIVIDUALS = "publication by individuals";

    private static final String TEXT_TO_SPEECH = "Test To Speech";
    private static final String FONT_SIZE = "font size";
    private static final String PORTRAIT_SCREEN = "portrait screen";
    private static final String LANDSCAPE_SCREEN = "landscape screen";
    private static final String NIGHT_THEME = "night theme";


    protected Context context;
    /**
     * Holds the first instance created. Later getInstance calls return it and ignore their context
     * argument.
     */
    private static ApplicationPrefs instance;

    /**
     * Public, so calling new gives a separate object that still reads and writes the same file.
     */
    public ApplicationPrefs(Context context) {
        this.context = context;
    }

    public static ApplicationPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationPrefs(context);
        }
        return instance;
    }

    public void clear() {

    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    public String getUserId() {
        // Null when never set, which isLogin treats as logged out.
        return getPrefs().getString(USER_ID, null);
    }

    public boolean isLogin() {
        // Logged in only when the id is non-blank: "  " gives false, "42" gives true.
        if (getUserId() != null && getUserId().trim().length() > 0) {
            return true;
        } else {
            return false;
        }
    }




    public void setBahaULlahStatus(boolean isSelected) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(BAHA_U_LLAH, isSelected);
        editor.commit();
    }

    public boolean isBahaULlahEnabled() {
        // Category flags default to true, so each category counts as enabled until it is switched
        // off.
        return getPrefs().getBoolean(BAHA_U_LLAH, true);
    }

    public void setTheBabStatus(boolean isSelected) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(THE_BAB, isSelected);
        editor.commit();
    }

    public boolean isTheBabEnabled() {
        return getPrefs().getBoolean(THE_BAB, true);
    }

    public void setAbdulBahaStatus(boolean isSelected) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(ABDUL_BAHA, isSelected);
        editor.commit();
    }

    public boolean isAbdulBahaEnabled() {
        return getPrefs().getBoolean(ABDUL_BAHA, true);
    }

    public void setShoghiEffendiStatus(boolean isSelected) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(SHOGHI_EFFENDI, isSelected);
        editor.commit();
    }

    public boolean isShoghiEffendiEnabled() {
        return getPrefs().getBoolean(SHOGHI_EFFENDI, true);
    }

    public void setTheUniversalHouseStatus(boolean isSelected) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(THE_UNIVERSAL_HOUSE, isSelected);
        editor.commit();
    }

    public boolean isTheUniversalHouseEnabled() {
        return getPrefs().getBoolean(THE_UNIVERSAL_HOUSE, true);
    }

    public void setOfficialStatementsStatus(boolean isSelected) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(OFFICIAL_STATEMENTS, isSelected);
        editor.commit();
    }

    public boolean isOfficialStatementsEnabled() {
        return getPrefs().getBoolean(OFFICIAL_STATEMENTS, true);
    }

    public void setPeriodicalsStatus(boolean isSelected) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(PERIODICALS, isSelected);
        editor.commit();
    }

    public boolean isPeriodicalsEnabled() {
        return getPrefs().getBoolean(PERIODICALS, true);
    }

    public void setPublicationsByIndividualsStatus(boolean isSelected) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(PUBLICATION_BY_INDIVIDUALS, isSelected);
        editor.commit();
    }

    public boolean isPublicationsByIndividualsEnabled() {
        return getPrefs().getBoolean(PUBLICATION_BY_INDIVIDUALS, true);
    }

    public void setPortraitScreen(boolean isSelected) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(PORTRAIT_SCREEN, isSelected);
        editor.commit();
    }

    public boolean isPortraitScreen() {
        // Orientation flags default to false and are independent: setting portrait does not clear
        // landscape. ActivityBase checks portrait first when both are true.
        return getPrefs().getBoolean(PORTRAIT_SCREEN, false);
    }

    public void setLandscapeScreen(boolean isSelected) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(LANDSCAPE_SCREEN, isSelected);
        editor.commit();
    }

    public boolean isLandscapeScreen() {
        return getPrefs().getBoolean(LANDSCAPE_SCREEN, false);
    }

    //Night Theme
    public void setNightTheme(boolean isSelected) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(NIGHT_THEME, isSelected);
        editor.commit();
    }

    public boolean isNightTheme() {
        // Off until set.
        return getPrefs().getBoolean(NIGHT_THEME, false);
    }

    // Text To Speech
    public void setTextToSpeech(boolean isSelected) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(TEXT_TO_SPEECH, isSelected);
        editor.commit();
    }

    public boolean isTextToSpeech() {
        // On until set.
        return getPrefs().getBoolean(TEXT_TO_SPEECH, true);
    }

    // Font Size
    public void setFontSize(int fontSize) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putInt(FONT_SIZE,fontSize);
        editor.commit();
    }

    public int getFontSize() {
        // Returns 0 when no size has been saved, so 0 means unset rather than a real size.
        return getPrefs().getInt(FONT_SIZE,0);
    }

    protected SharedPreferences getPrefs() {
        // Looked up on every access in MODE_PRIVATE, so the file is readable only by this app.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    protected SharedPreferences.Editor getPrefsEditor() {
        // Returns a new editor per call. Changes made through one editor are written only by that
        // editor's own commit.
        return getPrefs().edit();
    }

}
