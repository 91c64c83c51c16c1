package com.bridato.syncdrive.android.model.flashback;

import android.content.Context;
import android.content.Intent;

import com.bridato.syncdrive.android.model.flashbacks.FlashbacksGenerationService;
import com.minonia.android.stories.sharalike.generation.service.StoryGenerationService;

/**
 * Intents of flashback generation: the service that schedules it, and the story generation that
 * does the work.
 */
public class FlashbackIntentFactory {

    private final Context context;

    public FlashbackIntentFactory(Context context) {
        this.context = context;
    }

    /** Starts FlashbacksGenerationService. */
    public Intent createServiceIntent() {
        return new Intent(context, FlashbacksGenerationService.class);
    }

    public Intent createFlashbacksGenerationIntent() {
        return createServiceIntent();
    }

    /** Starts the story generation that builds the flashbacks, keeping stories already made. */
    public Intent createIntent() {
        return new Intent(context, StoryGenerationService.class).putExtra("withChanges", false);
    }
}
