/*
 * Stores the integer template ids for three certificate kinds in the "certificate" preferences
 * store. Each static accessor builds a fresh CertificatePrefs and reads or writes through the
 * BasePrefs helpers.
 */
package app.certificate;

import app.prefs.BasePrefs;

/**
 * 证书相关的配置信息
 *
 */
public class CertificatePrefs extends BasePrefs {

 public static CertificatePrefs instance = new CertificatePrefs();

 @Override
 public String prefsName() {
  return "certificate";
 }

 /**
  * The -1 fallback is returned while no id has been saved, so callers can tell an unset template
  * from a real one.
  */
 public static int getAwTemplateId() {
  return new CertificatePrefs().getInt("aw_template_id", -1);
 }

 public static int getDcTemplateId() {
  return new CertificatePrefs().getInt("dc_template_id", -1);
 }

 public static int getEnTemplateId() {
  return new CertificatePrefs().getInt("en_template_id", -1);
 }

 public static void setAwTemplateId(int templateId) {
  new CertificatePrefs().putInt2("aw_template_id", templateId);
 }

 public static void setDcTemplateId(int templateId) {
  new CertificatePrefs().putInt2("dc_template_id", templateId);
 }

 public static void setEnTemplateId(int templateId) {
  new CertificatePrefs().putInt2("en_template_id", templateId);
 }
}
