/*
 * Screen for setting up a slideshow before casting it. onCreate loads options from
 * slideshowSettings, shows the current duration, song and transition, the photo and video counts,
 * and enables casting only when photos are selected. Tapping a setting row opens a single-choice
 * dialog of that setting's options. The cast button logs the chosen settings and starts casting
 * with this activity as listener; a successful connection in onConnected starts the slideshow and
 * closes the screen with RESULT_OK. The music service is bound in onCreate and unbound in
 * onDestroy.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.bridato.syncdrive.android.ui.cast.CastManager;
import com.bridato.syncdrive.android.ui.cast.CastPresenter;
import com.bridato.syncdrive.android.ui.cast.CastingTriggerSource;
import com.bridato.syncdrive.android.ui.cast.SlideshowManager;
import com.bridato.syncdrive.android.ui.util.EmptyItem;
import com.minonia.syncdrive.btcloud.R;
import cast.dialog.CastDialogFragment;
import span.SpanTokensHelper;

import java.util.HashMap;
import java.util.Objects;

public class CreateSlideshowActivity extends BaseActivity implements View.OnClickListener,
        CastDialogFragment.ConnectionListener {

    /**
     * Source of option lists, selected indexes, setting labels and media counts; onCreate calls
     * loadOptions before any of these getters.
     */
    SlideshowManager slideshowSettings;
    EmptyItem dialogHelper;
    SpanTokensHelper spannableFormatter;
    CastPresenter castStarter;
    CastManager castManager;


    private ScrollView mainScroll;
    private TextView photosSelectedText;
    private TextView videosSelectedText;
    private TextView transitionText;
    private TextView durationText;
    private TextView songText;
    TableRow songRow;
    private SwitchCompat permissionSwitch;
    private TableLayout slideshowControl;
    private Button castButton;
    private TextView noCastableMediaText;

    /**
     * Only a successful connection starts the slideshow; on failure the screen stays open.
     */
    @Override
    public void onConnected(boolean success) {
        if (success) {
            castManager.updateMusicService();
            slideshowSettings.startSlideshow();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * The dialog lists slideshowSettings' options for type, with selection pre-checked; a choice
     * is handled by ChoiceClickListener, which gets the target text view, the options and the type
     * key. Cancel only dismisses.
     */
    public void showSelectionDialog(TextView textView,
            String type,
            int selection,
            int titleId) {

        final String[] options = slideshowSettings.getOptions(type);
        // Throws NullPointerException before the dialog is built when dialogHelper is not set.
        Objects.requireNonNull(dialogHelper);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SlideShowDialog);
        builder.setTitle(titleId);

        builder.setSingleChoiceItems(
                new ArrayAdapter<String>(
                        this, R.layout.check_list_slid_show, options),
                selection,
                new ChoiceClickListener(this,
                        textView,
                        options,
                        type)
        );
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Each setting row maps to its type key and current index; e.g. the duration row opens
     * "slideshowDuration" with getDurationIndex() pre-checked.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.duration_row == id) {
            showSelectionDialog(durationText,
                    "slideshowDuration",
                    slideshowSettings.getDurationIndex(),
                    R.string.photo_duration);
        } else if (R.id.song_row == id) {
            showSelectionDialog(songText,
                    "slideshowSong",
                    slideshowSettings.getSongIndex(),
                    R.string.song);
        } else if (R.id.transistion_row == id) {
            showSelectionDialog(transitionText,
                    "slideShowAnimation",
                    slideshowSettings.getAnimationIndex(),
                    R.string.transition);
        } else if (R.id.btnCastSlideshow == id) {
            HashMap<String, String> param = new HashMap<>();
            // When music is off, analytics records "None" instead of the stored song.
            String music = slideshowSettings.isMusicEnabled() ?
                    slideshowSettings.getSongSetting() : "None";
            param.put("Music Selection", music);
            param.put("Transition", slideshowSettings.getAnimationSetting());
            param.put("Slide Duration", slideshowSettings.getDurationSetting());
            analytics.trackEvent(R.string.event_screen_cast_slideshow, param);
            // This activity is passed both as the context and as the connection listener, so the
            // result comes back through onConnected.
            castStarter.startCastingWithCallback(this, this, CastingTriggerSource.APP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_slideshow);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(0.0F);
        slideshowSettings.loadOptions();
        mainScroll = (ScrollView) findViewById(R.id.scroll_main_layout);
        photosSelectedText = (TextView) findViewById(R.id.tvPhotosSelected);
        videosSelectedText = (TextView) findViewById(R.id.tvVideosSelected);

        transitionText = (TextView) findViewById(R.id.selected_transistion);
        durationText = (TextView) findViewById(R.id.selected_duration);
        songText = (TextView) findViewById(R.id.selected_song);

        TableRow durationRow = (TableRow) findViewById(R.id.duration_row);
        TableRow transitionRow = (TableRow) findViewById(R.id.transistion_row);

        songRow = (TableRow) findViewById(R.id.song_row);
        permissionSwitch = (SwitchCompat) findViewById(R.id.permission_switch);

        boolean isSongChecked = slideshowSettings.isMusicEnabled();
        // The state is set before the listener is attached, so this initial setChecked does not
        // trigger SlideshowCheckedListener.
        permissionSwitch.setChecked(isSongChecked);
        if (songRow != null) {
            songRow.setVisibility(isSongChecked ? View.VISIBLE : View.GONE);
        }

        permissionSwitch.setOnCheckedChangeListener(new SlideshowCheckedListener(this));

        transitionRow.setOnClickListener(this);
        durationRow.setOnClickListener(this);
        songRow.setOnClickListener(this);

        slideshowControl = (TableLayout) findViewById(R.id.slideshow_control);
        noCastableMediaText = (TextView) findViewById(R.id.slideshow_no_castable_media);
        castButton = (Button) findViewById(R.id.btnCastSlideshow);
        castButton.setOnClickListener(this);

        durationText.setText(slideshowSettings.getDurationSetting());
        songText.setText(slideshowSettings.getSongSetting());
        transitionText.setText(slideshowSettings.getAnimationSetting());

        int movieCount = slideshowSettings.getMovieCount();
        int pictureCount = slideshowSettings.getPictureCount();

        Objects.requireNonNull(slideshowSettings);
        // Castability depends only on photos: with 0 photos and 3 videos, the controls are hidden,
        // the no-castable-media text shows, the button is disabled, and the video count is still
        // shown.
        boolean musicVisible = pictureCount > 0;

        slideshowControl.setVisibility(musicVisible ? View.VISIBLE : View.GONE);
        noCastableMediaText.setVisibility(musicVisible ? View.GONE : View.VISIBLE);
        castButton.setEnabled(musicVisible);

        photosSelectedText.setVisibility(pictureCount > 0 ? View.VISIBLE : View.GONE);
        // The photo text is built even when the view is hidden.
        photosSelectedText.setText(formatSelectedText(getString(R.string.photo_selected, String
                .valueOf(pictureCount))));

        if (movieCount > 0) {
            videosSelectedText.setVisibility(View.VISIBLE);
            String selected = getString(R.string.video_selected, String.valueOf(movieCount));
            videosSelectedText.setText(formatSelectedText(selected));
        } else {
            videosSelectedText.setVisibility(View.GONE);
        }

        // Released in onDestroy through castManager.unbind().
        castManager.bindMusicService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        castManager.unbind();
    }

    /**
     * The full scroll is posted, so it runs later on the UI thread after the work in progress,
     * such as layout changes.
     */
    protected void scrollToBottom() {
        mainScroll.computeScroll();
        mainScroll.post(new Runnable() {
            @Override
            public void run() {
                mainScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Hands the text, the "##" token and a bold BlackStyleSpan to spannableFormatter, which builds
     * the styled result.
     */
    protected CharSequence formatSelectedText(String text) {
        return spannableFormatter.applySpans(text, "##", new BlackStyleSpan(this, Typeface.BOLD));
    }

    /**
     * Adds a fixed black text color and no underline on top of the style, reading the color
     * resource on every draw.
     */
    static class BlackStyleSpan extends StyleSpan {
        private final Context context;

        public BlackStyleSpan(Context context, int style) {
            super(style);
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            tp.setColor(context.getResources().getColor(R.color.norvinia_black));
            tp.setUnderlineText(false);
        }
    }
}
