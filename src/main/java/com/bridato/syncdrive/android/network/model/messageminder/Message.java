/*
 * Models one message exchanged as JSON through Gson: text fields, sender and recipients, sent and
 * received timestamps, and nested attachments, attributes and links. Every list getter lazily
 * creates and keeps an empty ArrayList, so callers get a live list they can add to, and a later
 * serialization writes an empty array for it. size has no @SerializedName and is not derived from
 * attachments or body anywhere here. It holds only what a setter or Gson's default field mapping
 * puts there.
 */
package com.bridato.syncdrive.android.network.model.messageminder;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Message {
    @SerializedName("attachments")
    private List<Attachment> attachments;
    @SerializedName("attributes")
    private List<Attribute> attributes;
    @SerializedName("body")
    private String body;
    @SerializedName("correlationId")
    private String correlationId;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("direction")
    private String direction;
    /**
     * A boxed Long, so an absent duration stays null and is distinct from a real 0; size, a
     * primitive, cannot make that distinction.
     */
    @SerializedName("duration")
    private Long duration;
    @SerializedName("externalId")
    private String externalId;
    @SerializedName("id")
    private String id;
    @SerializedName("language")
    private String language;
    @SerializedName("links")
    private List<Link> links;
    /**
     * Gson converts these dates with the date format configured on the Gson instance in use, so
     * the text format of received and sent depends on that setup.
     */
    @SerializedName("received")
    private Date received;
    /**
     * The JSON key is recipients, while the Java name and its accessors use recipientList.
     */
    @SerializedName("recipients")
    private List<String> recipientList;
    @SerializedName("sender")
    private String sender;
    @SerializedName("sent")
    private Date sent;
    @SerializedName("status")
    private String status;
    @SerializedName("subType")
    private String subType;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    private long size;

    /**
     * A null field becomes a stored empty list, so getAttachmentList never returns null, though
     * setAttachments(null) resets the field until the next call.
     */
    public List<Attachment> getAttachmentList() {
        if (this.attachments == null) {
            this.attachments = new ArrayList();
        }
        return this.attachments;
    }

    public List<Attribute> getAttributeList() {
        if (this.attributes == null) {
            this.attributes = new ArrayList();
        }
        return this.attributes;
    }

    public String getBody() {
        return this.body;
    }

    public String getCorrelationId() {
        return this.correlationId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDirection() {
        return this.direction;
    }

    public Long getDuration() {
        return this.duration;
    }

    public String getExternalId() {
        return this.externalId;
    }

    public String getId() {
        return this.id;
    }

    public String getLanguage() {
        return this.language;
    }

    public List<Link> getLinks() {
        if (this.links == null) {
            this.links = new ArrayList();
        }
        return this.links;
    }

    public Date getReceived() {
        return this.received;
    }

    /**
     * Unlike the object lists, this holds plain strings taken straight from the recipients array,
     * with no parsing into addresses or numbers.
     */
    public List<String> getRecipientList() {
        if (this.recipientList == null) {
            this.recipientList = new ArrayList();
        }
        return this.recipientList;
    }

    public String getSender() {
        return this.sender;
    }

    public Date getSent() {
        return this.sent;
    }

    public long getSize() {
        return this.size;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSubType() {
        return this.subType;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * Accepts null, which clears the duration; unboxing the result of getDuration without a check
     * would then throw a NullPointerException.
     */
    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setReceived(Date received) {
        this.received = received;
    }

    public void setRecipientList(List<String> recipientList) {
        this.recipientList = recipientList;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSent(Date sent) {
        this.sent = sent;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
