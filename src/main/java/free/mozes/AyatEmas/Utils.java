/*
 * Holds PREF_NAME, one shared string constant for a preferences name.
 */
package free.mozes.AyatEmas;

public class Utils {

    public static final String PREF_NAME = "AYAT_EMAS_PREFS";
}
