/*
 * Interface with no members, so implementing it adds no methods or behaviour.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

public interface MusicPlayerMarker {
}
