/*
 * Groups the per-category sync switches, one Dataclass each for photos, videos, music, documents,
 * contacts, messages and calls. There is no constructor, so a category the JSON omits starts as
 * null. Each getter replaces a null with a fresh Dataclass, whose defaults are enabled and
 * selected, and stores it. Later calls then return that same instance, so changes made through it
 * persist. Setters store whatever they receive, including null.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class DataClasses {

    @SerializedName("photos")
    private Dataclass photos;

    @SerializedName("videos")
    private Dataclass videos;

    @SerializedName("music")
    private Dataclass music;

    @SerializedName("documents")
    private Dataclass documents;

    @SerializedName("contacts")
    private Dataclass contacts;

    @SerializedName("messages")
    private Dataclass messages;

    @SerializedName("calls")
    private Dataclass calls;

    /**
     * Lazy default: the first call on a missing category creates and keeps a Dataclass, so callers
     * never see null from any getter here.
     */
    public Dataclass getCalls() {
        if (calls == null) calls = new Dataclass();
        return calls;
    }

    public Dataclass getContacts() {
        if (contacts == null) contacts = new Dataclass();
        return contacts;
    }

    public Dataclass getDocuments() {
        if (documents == null) documents= new Dataclass();
        return documents;
    }

    public Dataclass getMessages() {
        if (messages == null) messages = new Dataclass();
        return messages;
    }

    public Dataclass getMusic() {
        if (music == null) music = new Dataclass();
        return music;
    }

    public Dataclass getPhotos() {
        if (photos == null) photos = new Dataclass();
        return photos;
    }

    public Dataclass getVideos() {
        if (videos == null) videos = new Dataclass();
        return videos;
    }

    /**
     * Passing null is allowed; the next getCalls() call then substitutes a new default Dataclass.
     */
    public void setCalls(Dataclass calls) {
        this.calls = calls;
    }

    public void setContacts(Dataclass contacts) {
        this.contacts = contacts;
    }

    public void setDocuments(Dataclass documents) {
        this.documents = documents;
    }

    public void setMessages(Dataclass messages) {
        this.messages = messages;
    }

    public void setMusic(Dataclass music) {
        this.music = music;
    }

    public void setPhotos(Dataclass photos) {
        this.photos = photos;
    }

    public void setVideos(Dataclass videos) {
        this.videos = videos;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so a category never fetched
        // and absent from the JSON prints as "null".
        return "DataClasses{" +
                "photos=" + photos +
                ", videos=" + videos +
                ", music=" + music +
                ", documents=" + documents +
                ", contacts=" + contacts +
                ", messages=" + messages +
                ", calls=" + calls +
                '}';
    }
}
