/*
 * Keeps the chosen background template id for each of the three certificate kinds in the
 * "certificate" preference store, and clear() wipes all three at once.
 */
package com.jk.module.coach.storage;

import com.jk.module.library.storage.BasePreferences;

public class CertificatePreferences extends BasePreferences {

    public static CertificatePreferences sPref = new CertificatePreferences();

    private CertificatePreferences() {
    }

    @Override
    protected String getFileName() {
        return "certificate";
    }

    public static void clear() {
        sPref.getEditor().clear().commit();
    }

    /**
     * Returns -1 when no id has been stored yet, so callers can tell an unset template from a real
     * one. Each accessor works through a fresh instance rather than sPref.
     */
    public static int getEnTemplateBgId(){
        return new CertificatePreferences().getIntValue("en_template_id", -1);
    }

    public static void setEnTemplateBgId(int bgId){
        new CertificatePreferences().setIntValue("en_template_id", bgId);
    }

    public static int getDCTemplateBgId(){
        return new CertificatePreferences().getIntValue("dc_template_id", -1);
    }

    public static void setDCTemplateBgId(int bgId){
        new CertificatePreferences().setIntValue("dc_template_id", bgId);
    }

    public static int getAWTemplateBgId(){
        return new CertificatePreferences().getIntValue("aw_template_id", -1);
    }

    public static void setAWTemplateBgId(int bgId){
        new CertificatePreferences().setIntValue("aw_template_id", bgId);
    }


}
