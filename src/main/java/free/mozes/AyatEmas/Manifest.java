/*
 * Defines the app's C2D_MESSAGE permission name as one concatenated string constant.
 */
package free.mozes.AyatEmas;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="free.mozes.AyatEmas" +
        	".permission.C2D_MESSAGE";
    }
}
