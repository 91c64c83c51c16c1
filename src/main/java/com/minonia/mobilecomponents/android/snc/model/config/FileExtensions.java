/*
 * Lists the file extensions treated as documents (7 entries) and as audio (14 entries) by default.
 * The constructor sets both arrays, and a JSON key replaces its whole array. Getters return the
 * stored arrays directly, so editing a returned array alters this configuration.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class FileExtensions {

    @SerializedName("documentExtensions")
    private String[] documentExtensions;

    @SerializedName("audioExtensions")
    private String[] audioExtensions;

    public FileExtensions() {
        // Extensions are lowercase and carry no leading dot, e.g. "pdf" rather than ".pdf".
        documentExtensions = new String[] {"doc", "docx", "pdf",
                "ppt", "pptx",
                "xls", "xlsx"};

        audioExtensions = new String[] {"aiff", "aif", "aifc", "m4a",
                "flac", "mp3", "mp2",
                "oga", "ogx", "ogg", "spx",
                "wav", "wma", "dcf"};
    }

    /**
     * The accessor is spelled getAudioExtenions while the field and JSON key are audioExtensions;
     * Gson maps by field and annotation, so the accessor name does not affect serialization.
     */
    public String[] getAudioExtenions() {
        return this.audioExtensions;
    }

    public String[] getDocumentExtensions() {
        return this.documentExtensions;
    }

    public void setAudioExtenions(String[] audioExtensions) {
        this.audioExtensions = audioExtensions;
    }

    public void setDocumentExtensions(String[] documentExtensions) {
        this.documentExtensions = documentExtensions;
    }

    @Override
    public String toString() {
        // Labels the audio list "audioExtenions" to match the accessor spelling, not the JSON key.
        return "FileExtensions" +
                " [" + "documentExtensions" + " = " + Arrays.toString(documentExtensions) + ", "
                + "audioExtenions" + " = " + Arrays.toString(audioExtensions) + "]";
    }

}
