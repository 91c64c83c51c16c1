/*
 * Holds six unnamed string slots for a song's details and passes itself to ItemDetails.fillSong
 * through accept. Accept casts the DetailsSource, so any other DetailsSource implementation throws
 * ClassCastException. Each named getter at the bottom only reads one slot, so setFirst decides
 * what getAlbum returns and setSixth decides what getTrack returns.
 */
package item;

import com.bridato.syncdrive.android.model.gui.description.dto.ContentPermission;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import app.binding.ItemDetails;
import cache.validation.DetailsSource;

public class ContentPermissionItem extends BaseItem{
    /**
     * All six start null and stay null until their setter runs, so the named getters return null
     * until then.
     */
    private String first, second, third, fourth, fifth, sixth;

    public ContentPermissionItem() {
        ContentPermission permission = new ContentPermission();
    }

    @Override
    public void accept(DateAndUrlConverter dateAndUrlConverter, DetailsSource itemDetails) {
        ((ItemDetails) itemDetails).fillSong(dateAndUrlConverter, this);
    }

    public String getFirst() {
        return first;
    }

    public String getFourth() {
        return fourth;
    }

    public String getThird() {
        return third;
    }

    public String getSecond() {
        return second;
    }

    public String getFifth() {
        return fifth;
    }

    public String getSixth() {
        return sixth;
    }

    public void setFirst(String value) {
        first = value;
    }

    public void setFourth(String value) {
        fourth = value;
    }

    public void setThird(String value) {
        third = value;
    }

    public void setSecond(String value) {
        second = value;
    }

    public void setFifth(String value) {
        fifth = value;
    }

    public void setSixth(String value) {
        sixth = value;
    }

    /**
     * The names the details screen reads, as the description factory fills the slots: album,
     * genre, duration, artist, title, track.
     */
    public String getAlbum() {
        // Reordering these slot mappings changes which stored value appears under each label, and
        // nothing fails at compile time.
        return getFirst();
    }

    public String getGenre() {
        return getSecond();
    }

    public String getDuration() {
        return getThird();
    }

    public String getArtist() {
        return getFourth();
    }

    public String getTitle() {
        return getFifth();
    }

    public String getTrack() {
        return getSixth();
    }
}
