/*
 * Returns the getTime value of the EntityBox's data as a long.
 */
package app.route;

public abstract class TimestampUtil {

    public static long getTimestamp(EntityBox entityBox){
        return entityBox.getData().getTime();
    }
}
