package com.bridato.syncdrive.android.model.gui.description.dto.query;

import java.util.ArrayList;

/**
 * List query for the songs of several groups (albums, artists, genres or playlists) at once, named
 * by the groups' collection names.
 */
public class SongGroupsQueryDto extends ListQueryDto {

    private static final long serialVersionUID = 1L;

    private final ArrayList<String> songGroupNames = new ArrayList<>();

    public SongGroupsQueryDto() {
    }

    /** Copies the list settings and the group names. */
    public SongGroupsQueryDto(SongGroupsQueryDto source) {
        super(source);
        songGroupNames.addAll(source.songGroupNames);
    }

    public ArrayList<String> getSongGroupNames() {
        return songGroupNames;
    }

    public void addSongGroupName(String songGroupName) {
        needsRehash.set(true);
        songGroupNames.add(songGroupName);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof SongGroupsQueryDto && super.equals(object)
                && songGroupNames.equals(((SongGroupsQueryDto) object).songGroupNames);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + songGroupNames.hashCode();
    }
}
