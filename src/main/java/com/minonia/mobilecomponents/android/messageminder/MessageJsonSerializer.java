/*
 * Converts a MessageListDto into a JSON string with org.json. Scalar fields go through putOpt,
 * which leaves out any key whose value is null, and empty lists are left out, not written as empty
 * arrays, so a DTO with no messages and no links yields "{}". Sent and received dates become UTC
 * timestamps through formatDate. The attribute and link helpers serve both messages and their
 * attachments.
 */
package com.minonia.mobilecomponents.android.messageminder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.api.model.AttributeDto;
import app.api.model.ContentDto;
import app.api.model.LinkDto;
import app.api.model.MessageDto;
import app.api.model.MessageListDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageJsonSerializer {

    /**
     * Writes v as two ASCII digits, 48 being the code of '0', so 7 gives "07" and 42 gives "42".
     */
    private void appendTwoDigits(StringBuilder builder, int v) {
        builder.append((char) ((v / 10) + 48));
        builder.append((char) ((v % 10) + 48));
    }

    /**
     * Each attribute becomes {"name":…, "value":…} in list order; put drops a key whose value is
     * null.
     */
    private JSONArray toJsonAttributes(List<AttributeDto> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i += 1) {
            AttributeDto dto = list.get(i);
            JSONObject object = new JSONObject();
            object.put("name", dto.getName());
            object.put("value", dto.getValue());
            array.put(object);
        }
        return array;
    }

    /**
     * Same shape for links, with rel and href.
     */
    private JSONArray toJsonLinks(List<LinkDto> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i += 1) {
            LinkDto link = list.get(i);
            JSONObject object = new JSONObject();
            object.put("rel", link.getRel());
            object.put("href", link.getHref());
            array.put(object);
        }
        return array;
    }

    /**
     * Flag bit 1 writes the date as YYYY-MM-DD and bit 2 writes the time as HH:MM:SS.mmmZ, and the
     * "T" separator appears only when flags is exactly 3. The calendar is set to GMT, so the
     * output does not depend on the device's zone; hour 9, minute 5, second 3 and 42 ms give the
     * time part 09:05:03.042Z.
     */
    protected String formatDate(Date date, int flags) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.setTime(date);

        StringBuilder builder = new StringBuilder();
        if ((flags & 1) != 0) {
            // The four-digit year is written as two pairs: year / 100, then year % 100.
            int year = calendar.get(Calendar.YEAR);
            appendTwoDigits(builder, year / 100);
            appendTwoDigits(builder, year % 100);
            builder.append('-');
            // Calendar.MONTH counts from 0, hence the +1.
            appendTwoDigits(builder, calendar.get(Calendar.MONTH) + 1);
            builder.append('-');
            appendTwoDigits(builder, calendar.get(Calendar.DATE));
            if (3 == flags) {
                builder.append("T");
            }
        }

        if ((flags & 2) != 0) {
            appendTwoDigits(builder, calendar.get(Calendar.HOUR_OF_DAY));
            builder.append(':');
            appendTwoDigits(builder, calendar.get(Calendar.MINUTE));
            builder.append(':');
            appendTwoDigits(builder, calendar.get(Calendar.SECOND));
            builder.append('.');
            // Milliseconds take three digits: the hundreds digit alone, then the last two, so 42
            // ms gives "0" and then "42".
            int millis = calendar.get(Calendar.MILLISECOND);
            builder.append((char) ((millis / 100) + '0'));
            appendTwoDigits(builder, millis % 100);
            builder.append('Z');
        }

        return builder.toString();
    }

    /**
     * Messages are written in list order. The "messages" key appears only when at least one
     * message exists, and the top-level "links" key only when the list has links.
     */
    public String toJson(MessageListDto messageListDto) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        List<MessageDto> messageDtoList = messageListDto.getMessages();
        if (messageDtoList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < messageDtoList.size(); i += 1) {
                MessageDto messageDto = messageDtoList.get(i);
                JSONObject messageJson = new JSONObject();
                messageJson.putOpt("id", messageDto.getId()); // works with nulls
                messageJson.putOpt("externalId", messageDto.getExternalId()); // works with nulls
                messageJson.putOpt("correlationId", messageDto.getCorrelationId());
                messageJson.putOpt("type", messageDto.getType()); // works with nulls
                messageJson.putOpt("subType", messageDto.getSubType()); // works with null
                messageJson.putOpt("deviceId", messageDto.getDeviceId());
                messageJson.putOpt("duration", messageDto.getDuration());  // works with nulls
                // Dates use flags 3, the full date-and-time form, and a null date leaves its key
                // out.
                if (messageDto.getSent() != null) {
                    messageJson.putOpt("sent", formatDate(messageDto.getSent(), 3));
                }
                if (messageDto.getReceived() != null) {
                    messageJson.putOpt("received", formatDate(messageDto.getReceived(), 3));
                }
                messageJson.putOpt("direction", messageDto.getDirection());
                messageJson.putOpt("status", messageDto.getStatus());
                messageJson.putOpt("sender", messageDto.getSender());

                List<String> recipients = messageDto.getRecipients();
                // Recipients, attributes, attachments and links are each written only when their
                // list is non-empty.
                if (recipients.size() > 0) {
                    JSONArray recipientsArray = new JSONArray();
                    for (int j = 0; j < recipients.size(); j += 1) {
                        recipientsArray.put(recipients.get(j));
                    }
                    messageJson.put("recipients", recipientsArray);
                }

                messageJson.putOpt("title", messageDto.getTitle());
                messageJson.putOpt("body", messageDto.getBody());
                messageJson.putOpt("language", messageDto.getLanguage());

                List<AttributeDto> attributeDtoList = messageDto.getAttributes();
                if (attributeDtoList.size() > 0) {
                    messageJson.put("attributes", toJsonAttributes(attributeDtoList));
                }

                List<ContentDto> contentDtoList = messageDto.getAttachments();
                if (contentDtoList.size() > 0) {
                    JSONArray attachments = new JSONArray();
                    for (int j = 0; j < contentDtoList.size(); j += 1) {
                        ContentDto content = contentDtoList.get(j);
                        // Each attachment follows the same putOpt rule and adds its own attributes
                        // and links only when present.
                        JSONObject attachmentJson = new JSONObject();
                        attachmentJson.putOpt("contentToken", content.getContentToken());
                        attachmentJson.putOpt("content", content.getContent());
                        attachmentJson.putOpt("filename", content.getFilename());
                        attachmentJson.putOpt("contentType", content.getContentType());
                        attachmentJson.putOpt("size", content.getSize());
                        attachmentJson.putOpt("checksum", content.getChecksum());
                        attachmentJson.putOpt("type", content.getType());

                        List<AttributeDto> attributeDtoList2 = content.getAttributes();
                        if (attributeDtoList2.size() > 0) {
                            attachmentJson.put("attributes", toJsonAttributes(attributeDtoList2));
                        }

                        List<LinkDto> linkDtoList2 = content.getLinks();
                        if (linkDtoList2.size() > 0) {
                            attachmentJson.put("links", toJsonLinks(linkDtoList2));
                        }

                        attachments.put(attachmentJson);
                    }
                    messageJson.put("attachments", attachments);
                }

                List<LinkDto> linkDtoList = messageDto.getLinks();
                if (linkDtoList.size() > 0) {
                    messageJson.put("links", toJsonLinks(linkDtoList));
                }

                jsonArray.put(messageJson);
            }
            jsonObject.put("messages", jsonArray);
        }

        List<LinkDto> linkDtoList = messageListDto.getLinks();
        if (linkDtoList.size() > 0) {
            jsonObject.put("links", toJsonLinks(linkDtoList));
        }

        // get string from JSONObject
        return jsonObject.toString();
    }
}
