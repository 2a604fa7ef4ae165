/*
 * Holds one picked file's name and its Base64 content in a single process-wide instance, created
 * on the first getInstance call under the class lock. The setters and getters are not
 * synchronized.
 */
package com.qualato.central.Application;

/**
 * The file picked for a payment notice: its name (with extension) and its content in Base64.
 */
public class Base64Anex {

    private static Base64Anex INSTANCE;
    private String fileName;
    private String base64File;

    private Base64Anex() {
    }

    public static synchronized Base64Anex getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Base64Anex();
        }
        return INSTANCE;
    }

    /**
     * Resets both fields to null, so the next reader finds no file.
     */
    public void clearFiles() {
        fileName = null;
        base64File = null;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBase64File() {
        return base64File;
    }

    public void setBase64File(String base64File) {
        this.base64File = base64File;
    }
}
