/*
 * Keeps the coach's name, phone and school in the "coach" preferences store through the shared
 * instance. Until a coach name or phone is saved, the getters fall back to the user's own values
 * from UserPrefs.
 */
package app.certificate;

import app.prefs.BasePrefs;
import app.prefs.UserPrefs;

public class CoachPrefs extends BasePrefs {

 public static CoachPrefs instance = new CoachPrefs();

 @Override
 public String prefsName() {
  return "coach";
 }

 public static String getCoachName() {
  return instance.getString2("coachName", UserPrefs.getName());
 }

 public static String getCoachPhone() {
  return instance.getString2("coachPhone", UserPrefs.getPhone());
 }

 /**
  * School has no user-level fallback, so it reads as an empty string until set.
  */
 public static String getCoachSchool() {
  return instance.getString2("coachSchool", "");
 }

 public static void setCoachName(String coachName) {
  instance.putString2("coachName", coachName);
 }

 public static void setCoachPhone(String coachPhone) {
  instance.putString2("coachPhone", coachPhone);
 }

 public static void setCoachSchool(String schoolName) {
  instance.putString2("coachSchool", schoolName);
 }
}
