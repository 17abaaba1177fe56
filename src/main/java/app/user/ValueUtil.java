package app.user;

public class ValueUtil {

    /**
     * A number the server left unset arrives as 0.
     */
    public static boolean isEmpty(int value) {
        return value == 0;
    }
}
