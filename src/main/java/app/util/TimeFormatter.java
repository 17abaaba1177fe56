/*
 * Turns a duration in milliseconds into a colon-separated clock string and leaves out the hours
 * field below one hour.
 */
package app.util;

/**
 * 时间格式化
 */
public abstract class TimeFormatter {
    public static String formatDuration(long duration) {
        // Milliseconds are truncated. 3725999 ms gives 3725 s, which is hours 1, minutes 2,
        // seconds 5, so "01:02:05". 65000 ms gives "01:05".
        int totalSeconds = (int) (duration / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        // Only single digits get a leading zero, so 36000 s prints as "10:00:00".
        if (hours > 9) {
            stringBuilder.append(hours).append(":");
        } else if (hours > 0) {
            stringBuilder.append("0").append(hours).append(":");
        }
        if (minutes > 9) {
            stringBuilder.append(minutes).append(":");
        } else if (minutes > 0) {
            stringBuilder.append("0").append(minutes).append(":");
        } else {
            stringBuilder.append("00").append(":");
        }
        if (seconds > 9) {
            stringBuilder.append(seconds);
        } else if (seconds > 0) {
            stringBuilder.append("0").append(seconds);
        } else {
            stringBuilder.append("00");
        }
        return stringBuilder.toString();
    }
}
