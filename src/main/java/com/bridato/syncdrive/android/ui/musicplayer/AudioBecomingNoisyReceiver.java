package com.bridato.syncdrive.android.ui.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

/**
 * Pauses the music player when audio is about to come out of the speaker (headphones unplugged,
 * Bluetooth headset gone). ReceiverManager registers it when the app starts listening to the system.
 */
public class AudioBecomingNoisyReceiver extends BroadcastReceiver {
    private final Context context;

    public AudioBecomingNoisyReceiver(Context context) {
        this.context = context;
    }

    public void register() {
        context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            try {
                receiverContext.startService(new Intent(MusicService.ACTION_PAUSE).setClass(receiverContext, MusicService.class));
            } catch (IllegalStateException e) {
                // The app is in the background, so nothing of ours is playing.
                Log.d("AudioBecomingNoisy", "player not running: " + e.getMessage());
            }
        }
    }
}
