/*
 * SharedPreferences file names; the widget keeps its current verse in PREF_WIDGET.
 */
package free.mozes.AyatEmas;

public class Constants {
    public static String PREF_FAVORITES = "favorites";
    public static String PREF_WIDGET = "ayatemas_widget";

}
