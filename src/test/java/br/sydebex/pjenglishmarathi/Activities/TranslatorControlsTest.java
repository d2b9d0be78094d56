/*
 * Drives the translator activity under Robolectric and checks the controls that work without a
 * translation service: the language swap, the on-screen Marathi keyboard, copy, paste, share and
 * clear, text-to-speech, speech input, the navigation drawer and the screen-on flag.
 * openTranslator builds a fresh resumed activity before each test and keeps it, its controller and
 * the two text fields in fields. The helpers click, tap and speak each drain the main looper after
 * acting, so posted work has run before a test asserts. Results are read back through Robolectric
 * shadows: the latest toast, the next started activity, the clipboard's primary clip and the last
 * text-to-speech engine.
 */
package br.sydebex.pjenglishmarathi.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import br.sydebex.pjenglishmarathi.R;

/**
 * The translator's controls that need no translation service.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslatorControlsTest {
    /**
     * Kept so a test can drive later lifecycle steps, such as pause, stop and destroy, after
     * setup.
     */
    private ActivityController<Main_Translator_Activity> controller;
    private Main_Translator_Activity main;
    /**
     * source is the input field and target holds the translation; tests write both directly
     * instead of translating.
     */
    private EditText source, target;

    @Before
    public void openTranslator() {
        // setup() runs create, start and resume, so the window exists before any view is looked
        // up.
        controller = Robolectric.buildActivity(Main_Translator_Activity.class).setup();
        main = controller.get();
        source = main.findViewById(R.id.edtext);
        target = main.findViewById(R.id.edtTextTranslate);
        // Robolectric's activity reports no focused view unless told the window's.
        shadowOf(main).setCurrentFocus(main.getWindow().getCurrentFocus());
    }

    /**
     * performClick runs the listener synchronously; idling the main looper afterwards runs
     * anything the listener posted before the caller asserts.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the first item of the primary clip, so call it only after a copy has happened, or the
     * chain fails on a missing clip.
     */
    private String clip() {
        return ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Consumes the next started activity, so call it right after a share action; it expects a
     * chooser wrapping the send intent and returns that intent's EXTRA_TEXT.
     */
    private String sharedText() {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Wraps one recognized phrase in the ArrayList form that EXTRA_RESULTS carries.
     */
    private static ArrayList<String> results(String text) {
        return new ArrayList<>(Arrays.asList(text));
    }

    @Test
    public void swapFlipsDirectionAndExchangesOrClearsTexts() {
        ImageView swap = main.findViewById(R.id.SwapLanguage_Iv);
        View keyboard = main.findViewById(R.id.keyboardView);
        source.setText("water");
        target.setText("पाणी");
        // With both fields filled, a swap turns the hints to Marathi first, sets the image to
        // gtoa, exchanges the two texts and shows the custom keyboard.
        click(R.id.SwapLanguage_Iv);
        assertEquals("मराठी English", source.getHint() + " " + target.getHint());
        assertEquals(R.drawable.gtoa, shadowOf(swap.getDrawable()).getCreatedFromResId());
        assertEquals("पाणी water", source.getText() + " " + target.getText());
        assertEquals(View.VISIBLE, keyboard.getVisibility());

        // With an empty translation, the next swap restores the English hints and the atog image,
        // hides the keyboard and leaves both fields empty.
        target.setText("");
        click(R.id.SwapLanguage_Iv);
        assertEquals("English मराठी", source.getHint() + " " + target.getHint());
        assertEquals(R.drawable.atog, shadowOf(swap.getDrawable()).getCreatedFromResId());
        assertEquals("", source.getText().toString() + target.getText());
        assertEquals(View.GONE, keyboard.getVisibility());
    }

    /**
     * The keyboard draws its keys itself, so a key is pressed by sending a down and then an up
     * event at its centre. For example, a key at x 0 with width 80 is hit at x 40. Only keys on
     * the current page are searched, and a missing label fails the test.
     */
    private void tap(String label) {
        View view = main.keyboardview;
        for (Keyboard.Key key : main.keyboardview.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    /**
     * The code of the first key tells which keyboard page is showing.
     */
    private int firstCode() {
        return main.keyboardview.getKeyboard().getKeys().get(0).codes[0];
    }

    @Test
    public void marathiKeyboardTypesAtTheCursorAndSwitchesPages() {
        // Swapping to Marathi first makes the keyboard visible and feeding the source field.
        click(R.id.SwapLanguage_Iv);
        source.setText("कम");
        // With the cursor at 1, ख and ग are inserted at 1 and 2, giving कखगम with the cursor at 3.
        // Backspace then removes ग before the cursor, and Enter inserts a newline at the cursor.
        source.setSelection(1);
        tap("ख");
        tap("ग");
        assertEquals("कखगम", source.getText().toString());
        assertEquals(3, source.getSelectionEnd());
        tap("⌫");
        assertEquals("कखम", source.getText().toString());
        tap("Enter");
        assertEquals("कख\nम", source.getText().toString());

        // Tapping अ switches to the page whose first key is अ, and tapping क switches back.
        tap("अ");
        assertEquals('अ', firstCode());
        tap("क");
        assertEquals('क', firstCode());

        // While the keyboard shows, back hides it without finishing the activity or starting
        // another one.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.keyboardView).getVisibility());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void clipboardShareAndClear() {
        // With both fields empty, each of these controls only shows a warning toast.
        click(R.id.Copy_Iv);
        assertEquals("Translation text is empty!", toast());
        click(R.id.Share_Iv);
        assertEquals("Translation text is empty!", toast());
        click(R.id.CopyIv_first);
        assertEquals("Write Something..", toast());
        click(R.id.Paste_Iv);
        assertEquals("Please Copy Text First", toast());

        source.setText("water");
        target.setText("पाणी");
        click(R.id.CopyIv_first);
        assertEquals("water", clip());
        click(R.id.Copy_Iv);
        assertEquals("पाणी", clip());
        assertEquals("Text Copied", toast());
        click(R.id.Share_Iv);
        // Share joins the source and the translation with " - ".
        assertEquals("water - पाणी", sharedText());
        // Paste replaces the source with the clip, which is the translation copied last, and
        // leaves the cursor at its end, index 4.
        click(R.id.Paste_Iv);
        assertEquals("पाणी", source.getText().toString());
        assertEquals(4, source.getSelectionEnd());
        // Close empties both fields.
        click(R.id.Close_Iv);
        assertEquals("", source.getText().toString() + target.getText());
    }

    /** Taps the control, lets the engine start, and returns the shadow of the engine it made. */
    private ShadowTextToSpeech speak(int control) {
        click(control);
        // The engine created by the tap is read as the last instance made.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine never calls its init listener, so success is fired by hand; idling
        // then runs any speaking the listener posts.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    @Test
    public void speaksEachSideInItsLanguage() {
        click(R.id.SpeakUp_Iv);
        assertEquals("Translate something", toast());
        click(R.id.SpeakDown_Iv);
        assertEquals("Translate something", toast());

        // Only English is marked available, so the upper control speaks the source text in en.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        source.setText("hello");
        target.setText("नमस्कार");
        ShadowTextToSpeech engine = speak(R.id.SpeakUp_Iv);
        assertEquals("hello", engine.getLastSpokenText());
        assertEquals("en", engine.getCurrentLanguage().getLanguage());

        // Before mr is available, the lower control speaks nothing and a toast reports the
        // language as unsupported; after mr is added it speaks the translation in mr.
        assertNull(speak(R.id.SpeakDown_Iv).getLastSpokenText());
        assertEquals("This Language_values is not supported", toast());
        ShadowTextToSpeech.addLanguageAvailability(new Locale("mr"));
        engine = speak(R.id.SpeakDown_Iv);
        assertEquals("नमस्कार", engine.getLastSpokenText());
        assertEquals("mr", engine.getCurrentLanguage().getLanguage());
    }

    @Test
    public void speechInputFillsTheSourceOrAppendsToTheTranslation() {
        // In the English direction the recognizer is asked for en-IN, and an OK result with one
        // phrase replaces the source text.
        click(R.id.SpeechtoText_Iv);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("en-IN", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(main).receiveResult(asked.intent, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results("good morning")));
        assertEquals("good morning", source.getText().toString());

        click(R.id.SwapLanguage_Iv);
        click(R.id.SpeechtoText_Iv);
        // After the swap, the recognizer is asked for mr-IN.
        assertEquals("mr-IN", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        target.setText("नमस्कार");
        // A result with request code 101 while in the Marathi direction appends the phrase to the
        // existing translation, with a space between them.
        main.onActivityResult(101, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results("जग")));
        assertEquals("नमस्कार जग", target.getText().toString());
    }

    /** Steps the drawer's slide, which never settles by itself here, until it is open or hidden. */
    private static void settle(DrawerLayout drawer, boolean open) {
        // Each pass advances the drawer by one 16 ms frame, for at most 200 passes, until it is
        // open or no longer visible, depending on open.
        for (int i = 0; i < 200 && (open ? !drawer.isDrawerOpen(GravityCompat.START) : drawer.isDrawerVisible(GravityCompat.START)); i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void drawerRowsCloseTheDrawerAndOpenTheirLinks() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar's navigation toggle is an ImageButton child without a looked-up id, so every
        // ImageButton child is clicked to open the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer, true);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The home row closes the drawer.
        click(R.id.home_btn_ly);
        settle(drawer, false);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        // Each link row starts an activity whose data string is its link; the privacy row uses
        // ACTION_VIEW.
        click(R.id.moreapp_btn_ly);
        assertEquals("https://play.google.com/store/apps/developer?id=Example Developer",
                shadowOf(main).getNextStartedActivity().getDataString());
        click(R.id.rateus_btn_ly);
        assertEquals("http://play.google.com/store/apps/details?id=br.sydebex.pjenglishmarathi",
                shadowOf(main).getNextStartedActivity().getDataString());
        click(R.id.privacy_btn_ly);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://privacy-policy.example", privacy.getAction() + " " + privacy.getDataString());
        click(R.id.share_btn_ly);
        // The share row sends a chooser whose text ends with the app's store link.
        assertTrue(sharedText().endsWith(" http://play.google.com/store/apps/details?id=br.sydebex.pjenglishmarathi"));
    }

    @Test
    public void screenStaysOnInFrontAndDestroyReleasesTheEngine() {
        // The keep-screen-on flag is set while the activity is resumed, and pausing clears it.
        int flags = main.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        source.setText("hello");
        ShadowTextToSpeech engine = speak(R.id.SpeakUp_Iv);
        controller.pause();
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Destroying the activity shuts down the engine made by the earlier speak.
        controller.stop().destroy();
        assertTrue(engine.isShutdown());
    }
}
