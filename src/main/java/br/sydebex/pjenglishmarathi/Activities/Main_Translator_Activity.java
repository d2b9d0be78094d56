/*
 * Runs a two-field translator screen in which the user writes in the source field and a background
 * task posts that text to a translation endpoint, then shows the reply in the second field and
 * records it in the history database. The marathiSource flag is shared state across the screen.
 * OnSwapClicked flips it, and it decides the field hints, which keyboard is shown (a custom
 * KeyboardView for Marathi, the system input method for English), the speech-recognition locale
 * and the text-to-speech locale. The static key field tracks whether the custom keyboard is up,
 * and onBackPressed reads it. Side features are favourites, clipboard copy and paste, sharing, a
 * navigation drawer and ad views, which are released in onDestroy.
 */
package br.sydebex.pjenglishmarathi.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.sydebex.pjenglishmarathi.Adapter.Favourite_DB_Adapter;
import br.sydebex.pjenglishmarathi.Adapter.History_DB_Adapter;
import br.sydebex.pjenglishmarathi.Adapter.MyKeyboardView;
import br.sydebex.pjenglishmarathi.R;
import br.sydebex.pjenglishmarathi.Util.Language_values;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class Main_Translator_Activity extends AppCompatActivity implements View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Request code for the recognizer launched by promptSpeechInput. onActivityResult matches it
     * and puts the first recognized phrase into the source field.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Starts at -1 and keeps that value until the first touch on the source field. From then on,
     * onTouch stores the character offset under the finger.
     */
    long touchOffset = -1;
    DrawerLayout drawer;
    /**
     * Starts false, so the screen opens with English as the source and the system keyboard.
     * enableMarathiKeyboard and both text-to-speech paths read it.
     */
    boolean marathiSource = false;
    /**
     * Return code of the latest setLanguage call. It is compared against LANG_MISSING_DATA and
     * LANG_NOT_SUPPORTED before anything is spoken.
     */
    int languageResult;
    LinearLayout home_btn_ly, moreapp_btn_ly, rateus_btn_ly, share_btn_ly, privacy_btn_ly;
    /**
     * Built in the request-code-101 branch of onActivityResult as the existing translation text
     * plus a space plus the first recognized phrase.
     */
    static String speechtext;
    /**
     * Set to 1 by enableKeyboard and to 0 by disableKeyboard. Being static, its value is shared by
     * every instance of this activity. onBackPressed uses it to decide between hiding the custom
     * keyboard and leaving the screen.
     */
    static int key;
    private ImageView speech_iv, btnTranslate, swaplanguage_iv, speakup_iv, speakdown_iv, copy_iv, close_iv, copyiv_first, back_iv, history_iv, paste_iv, favourite_iv,
            addtofav_iv, share_iv;
    private EditText edtext, edtexttranslate;
    private TextToSpeech text_to_speech;
    private Keyboard keyboard;
    MyKeyboardView keyboardview;
    /**
     * Together with selectionStart, rewritten from the source field by
     * CustomKeyboardActionListener.onKey on every key press.
     */
    Editable text;
    int selectionStart;
    /**
     * Written from onPostExecute after each successful translation. It is opened for writing just
     * before the insert.
     */
    History_DB_Adapter historyDataBaseAdapter;
    Favourite_DB_Adapter favouriteDataBaseAdapter;
    /**
     * Loaded once in onCreate. It is shown only when opening history or favourites and only if
     * loading has finished, and it is destroyed in onDestroy.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on only while this activity is in front. onResume sets the flag again,
        // and onPause, onStop and onDestroy clear it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_translator_activity);

        // Loading starts at creation so the ad can be ready by the time a history or favourites
        // button is tapped.
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial));
        interstitialAd.loadAd();

        // Banner is added to the layout container here and destroyed in onDestroy.
        adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        // Both adapters are only constructed here. Every write path calls openToWrite on them
        // before inserting.
        historyDataBaseAdapter = new History_DB_Adapter(this);
        favouriteDataBaseAdapter = new Favourite_DB_Adapter(this);

        keyboardview = findViewById(R.id.keyboardView);
        btnTranslate = findViewById(R.id.btnTranslate);

        edtext = findViewById(R.id.edtext);
        // The drawer events read the focused view, and since Android 9 no view gets focus by itself.
        edtext.requestFocus();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);

        // The toggle wires the toolbar icon to the drawer, and syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.my_navigation_drawer_open, R.string.my_navigation_drawer_close);
        // Registers the toggle so the icon animates with the drawer. The listener added further
        // down runs alongside it.
        drawer.setDrawerListener(toggle);
        toggle.getDrawerArrowDrawable().setColor(Color.BLACK);
        toggle.syncState();

        // A launching intent may carry a "message" extra. Its text is prefilled into the source
        // field, and a missing extra or null value leaves the field untouched.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            String value = extra.getString("message");
            if (value != null) {
                edtext.setText(value);
            }
        }

        // Runs once at creation, so the system keyboard is hidden here only if the drawer is
        // already open at this point.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }


        // Every drawer callback hides the system keyboard, using the window token of whatever view
        // currently has focus.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            // Previous slide offset, kept so each slide event can tell its direction. For example,
            // moving from 0.3 to 0.5 counts as opening.
            private float lastOffset = 0f;

            @Override
            public void onDrawerStateChanged(int newState) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                boolean isOpening = slideOffset > lastOffset;
                boolean isClosing = slideOffset < lastOffset;

                if (isOpening) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } else if (isClosing) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                // Stored so the next slide event compares against this position.
                lastOffset = slideOffset;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });

        home_btn_ly = findViewById(R.id.home_btn_ly);

        moreapp_btn_ly = findViewById(R.id.moreapp_btn_ly);

        rateus_btn_ly = findViewById(R.id.rateus_btn_ly);

        share_btn_ly = findViewById(R.id.share_btn_ly);

        privacy_btn_ly = findViewById(R.id.privacy_btn_ly);

        // This screen is the home entry, so the item only closes the drawer.
        home_btn_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawers();
            }
        });

        moreapp_btn_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawers();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example Developer")));
            }
        });

        rateus_btn_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawers();
                // The store page is built from the running package name, so it follows whatever
                // application id the build uses.
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(rate);
            }
        });

        share_btn_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawers();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Share text is the app name from resources followed by the store link for this
                // package.
                String shareBody = "Try this awesome application " + getResources().getString(R.string.app_name) + " .click the link to download now" + " http://play.google.com/store/apps/details?id=" + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share using"));
            }
        });

        privacy_btn_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawers();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example")));
            }
        });


        edtexttranslate = findViewById(R.id.edtTextTranslate);
        back_iv = findViewById(R.id.Back_Iv);
        swaplanguage_iv = findViewById(R.id.SwapLanguage_Iv);
        copy_iv = findViewById(R.id.Copy_Iv);
        close_iv = findViewById(R.id.Close_Iv);
        share_iv = findViewById(R.id.Share_Iv);
        speakdown_iv = findViewById(R.id.SpeakDown_Iv);
        speech_iv = findViewById(R.id.SpeechtoText_Iv);
        speakup_iv = findViewById(R.id.SpeakUp_Iv);
        history_iv = findViewById(R.id.history_iv);
        favourite_iv = findViewById(R.id.favourite_iv);
        copyiv_first = findViewById(R.id.CopyIv_first);
        paste_iv = findViewById(R.id.Paste_Iv);
        addtofav_iv = findViewById(R.id.addtofav_Iv);

        // The keyboard is attached before keyInit runs because selectKeyboard leaves the custom
        // keyboard visible, and keyInit then applies the real visibility for the current language.
        selectKeyboard();

        onClickListeners();

        keyInit();

    }

    /**
     * Installs the touch hook, hides both keyboards, then shows the one that matches marathiSource.
     */
    private void keyInit() {
        // The touch hook is installed here and again in the English branch of
        // enableMarathiKeyboard, which also adds the focus listener.
        edtext.setOnTouchListener(this);
        // toggleSoftInput flips the system keyboard's state rather than forcing it hidden.
        hideDefaultKeyboard();
        hideKeyboard();
        enableMarathiKeyboard();
    }

    private void onClickListeners() {

        swaplanguage_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direction flips first, then the texts are exchanged only when both fields hold
                // text. Otherwise both are cleared; for example, "hello" with an empty translation
                // leaves both fields empty.
                OnSwapClicked();
                String a = edtext.getText().toString();
                String b = edtexttranslate.getText().toString();
                if (edtext.getText().toString().length() > 0 && edtexttranslate.getText().toString().length() > 0) {
                    edtexttranslate.setText(a);
                    edtext.setText(b);
                } else {
                    edtexttranslate.setText("");
                    edtext.setText("");
                }
                hideKeyboardFromDecorView(Main_Translator_Activity.this);
            }
        });


        btnTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both keyboards are put away before the progress dialog appears.
                disableKeyboard();
                hideKeyboard();
                try {
                    if (isConnected()) {
                        if (edtext.getText().toString().length() == 0) {
                            Toast.makeText(Main_Translator_Activity.this, "Please enter text..", Toast.LENGTH_SHORT).show();
                        } else {
                            // Direction is read from the hint that OnSwapClicked sets. "English"
                            // sends lan1 to lan2, "मराठी" sends lan2 to lan1, and any other hint
                            // falls back to lan1 to lan2.
                            if (edtext.getHint().toString().equalsIgnoreCase("English")) {
                                new Translate_process_task(Language_values.lan1, Language_values.lan2).execute();
                            } else if (edtext.getHint().toString().equalsIgnoreCase("मराठी")) {
                                new Translate_process_task(Language_values.lan2, Language_values.lan1).execute();
                            } else {
                                new Translate_process_task(Language_values.lan1, Language_values.lan2).execute();
                            }
                        }
                    } else {
                        Toast.makeText(Main_Translator_Activity.this, "No Internet connection..", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any exception while starting the task is only printed, and no toast is
                    // shown.
                    e.printStackTrace();
                }


            }
        });

        copy_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (edtexttranslate.getText().toString().length() == 0) {
                    Toast.makeText(Main_Translator_Activity.this, "Translation text is empty!", Toast.LENGTH_SHORT).show();
                } else {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is the source text and the clip body is the translation.
                    ClipData clip = ClipData.newPlainText(edtext.getText().toString(), edtexttranslate.getText().toString());
                    cm.setPrimaryClip(clip);
                    Toast.makeText(Main_Translator_Activity.this, "Text Copied", Toast.LENGTH_SHORT).show();
                }
            }
        });

        history_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(Main_Translator_Activity.this, History_Translation_Activity.class);
                startActivity(intent);
                // The target screen is started first, and the interstitial then appears over it if
                // it has loaded.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        });

        copyiv_first.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (edtext.getText().toString().length() == 0) {
                    Toast.makeText(Main_Translator_Activity.this, "Write Something..", Toast.LENGTH_SHORT).show();
                } else {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Text Label", edtext.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(Main_Translator_Activity.this, "Text Copied", Toast.LENGTH_SHORT).show();
                }
            }
        });

        paste_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Log.d("paste", "paste");
                    ClipboardManager clipboard = (ClipboardManager)
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    // If the clipboard holds no text, getText can return null and toString throws,
                    // which the catch below turns into the "Please Copy Text First" toast.
                    String text = clipboard.getText().toString();
                    edtext.setText(text);
                    // The cursor is placed after the pasted text; for a 5-character paste the
                    // selection goes to 5.
                    int posi = edtext.length();
                    Selection.setSelection(edtext.getText(), posi);
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Please Copy Text First", Toast.LENGTH_SHORT).show();
                }
            }
        });

        favourite_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(Main_Translator_Activity.this, Favourite_Translation_Activity.class);
                startActivity(intent);
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        });

        addtofav_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened for writing before the empty check, so this also happens when nothing is
                // saved.
                favouriteDataBaseAdapter.openToWrite();
                if (edtexttranslate.getText().toString().length() > 0) {
                    // Rows written here carry "1" as the last value, while onPostExecute writes
                    // history rows with "0". Both always record lan1 then lan2 whichever side is
                    // the source.
                    favouriteDataBaseAdapter.insert(edtext.getText().toString().trim(), edtexttranslate.getText().toString().trim(), Language_values.lan1, Language_values.lan2, "1");
                    favouriteDataBaseAdapter.Fav(edtext.getText().toString().trim(), edtexttranslate.getText().toString().trim(), Language_values.lan1, Language_values.lan2, "1");
                    Toast.makeText(Main_Translator_Activity.this, "Added To Favorite", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Main_Translator_Activity.this, "Translate something", Toast.LENGTH_SHORT).show();
                }
            }
        });

        share_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (edtexttranslate.getText().toString().length() == 0) {
                    Toast.makeText(Main_Translator_Activity.this, "Translation text is empty!", Toast.LENGTH_SHORT).show();
                } else {
                    // Shared body is the source text, then " - ", then the translation, e.g. "cat
                    // - x".
                    String shareBody = edtext.getText().toString() + " - " + edtexttranslate.getText().toString();
                    final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share Using.."));
                }
            }
        });

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both fields, hides the custom keyboard (key becomes 0), then hides the
                // system keyboard from the decor view.
                edtext.setText("");
                edtexttranslate.setText("");
                disableKeyboard();
                hideKeyboardFromDecorView(Main_Translator_Activity.this);
            }
        });

        speakup_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check for this path happens inside createTextToSpeechForSource.
                createTextToSpeechForSource();
            }
        });

        speakdown_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnected()) {
                    createTextToSpeechFortranslated();
                } else {
                    Toast.makeText(Main_Translator_Activity.this, "No Internet connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        speech_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnected()) {
                    // Recognition is gated on connectivity. The locale is picked inside
                    // promptSpeechInput from the current hint.
                    promptSpeechInput();
                } else {
                    Toast.makeText(Main_Translator_Activity.this, "No Internet connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Speaks the translation field with a locale opposite to the source language. An empty
     * translation or no connection only shows a toast and creates no engine.
     */
    protected void createTextToSpeechFortranslated() {
        if (isConnected()) {
            if (edtexttranslate.getText().toString().length() == 0) {
                Toast.makeText(this, "Translate something", Toast.LENGTH_SHORT).show();
            } else {
                // A new engine is created on each tap and the previous one is shut down. Speaking
                // waits for onInit because the engine starts asynchronously.
                if (text_to_speech != null) {
                    text_to_speech.shutdown();
                }
                text_to_speech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            // With marathiSource set, the target side is lan1, so that locale is used.
                            if (marathiSource) {
                                languageResult = text_to_speech.setLanguage(new Locale(Language_values.lan1));
                            } else {
                                languageResult = text_to_speech.setLanguage(new Locale(Language_values.lan2));
                            }
                            // Only these two codes block speech. Any other result, such as a
                            // language or country match, goes on to speak.
                            if (languageResult == TextToSpeech.LANG_MISSING_DATA ||
                                    languageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Toast.makeText(getApplicationContext(), "This Language_values is not supported",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                speakTranslation();
                            }
                        }
                    }
                });

            }

        } else {
            Toast.makeText(this, "No Internet connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * QUEUE_FLUSH drops anything still queued on the engine. It is called only from onInit after
     * setLanguage, so text_to_speech is set by then.
     */
    protected void speakTranslation() {
        text_to_speech.speak(edtexttranslate.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
    }

    protected void speakSource() {
        text_to_speech.speak(edtext.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * In each branch the flag is updated before enableMarathiKeyboard runs, because that method
     * reads it to choose which keyboard to show.
     */
    private void OnSwapClicked() {
        // marathiSource true means the source is the "मराठी" side and typed with the custom keyboard.
        // False means English and the system keyboard.
        if (marathiSource) {
            edtext.setHint("English");
            edtexttranslate.setHint("मराठी");
            swaplanguage_iv.setImageResource(R.drawable.atog);
            marathiSource = false;
            // enableKeyboard sets key to 1 and re-attaches the base layout. enableMarathiKeyboard
            // then takes the English branch and hides it again, and hideKeyboard finally hides the
            // system keyboard, so the swap ends with neither keyboard up.
            enableKeyboard();
            enableMarathiKeyboard();
            hideKeyboard();
        } else {
            marathiSource = true;
            edtext.setHint("मराठी");
            edtexttranslate.setHint("English");
            swaplanguage_iv.setImageResource(R.drawable.gtoa);
            // The custom keyboard is hidden first, and enableMarathiKeyboard then shows it again
            // with key set to 1 and the base layout reloaded.
            disableKeyboard();
            enableMarathiKeyboard();
        }
    }

    /**
     * The hint decides the recognizer locale: "English" requests en-IN and any other hint requests
     * mr-IN. The result comes back to onActivityResult under REQ_CODE_SPEECH_INPUT.
     */
    private void promptSpeechInput() {
        if (edtext.getHint().toString().equalsIgnoreCase("English")) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-IN");
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_notice));

            try {
                // ActivityNotFoundException is thrown when no app on the device handles the
                // recognize-speech intent, which turns into a toast here.
                startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
            } catch (ActivityNotFoundException a) {
                Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
            }

        } else {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "mr-IN");
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_notice));

            try {
                startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
            } catch (ActivityNotFoundException a) {
                Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Uses the decor view's token, so it works even when no view has focus. A null activity,
     * window or decor view makes it return without doing anything.
     */
    public static void hideKeyboardFromDecorView(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Builds a fresh Keyboard from the base layout on every call, so any alternate page chosen
     * with key code -106 is reset. The listener feeds the source field only, and key previews are
     * turned off.
     */
    public void selectKeyboard() {
        keyboardview.setPreviewEnabled(false);
        keyboard = new Keyboard(this, R.xml.hin_keyboard);
        // Always makes the view visible. Callers that want it hidden follow up with
        // disableKeyboard.
        keyboardview.setVisibility(View.VISIBLE);
        keyboardview.setKeyboard(keyboard);
        keyboardview.setOnKeyboardActionListener(new CustomKeyboardActionListener(this, edtext, keyboardview));
    }

    /**
     * Counts a network that is still connecting as online. No active network means
     * getActiveNetworkInfo returns null and the method returns false.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Index 0 is the recognizer's first candidate. It replaces the source text,
                    // and the cursor is moved to the end.
                    edtext.setText(result.get(0));
                    edtext.setSelection(edtext.getText().length());
                }
                break;
            }

            // Appends the first recognized phrase to the translation field after a space. "good"
            // plus "day" gives "good day", and an empty field plus "day" gives " day".
            case 101: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechtext = "";
                    if (edtexttranslate.getText().toString().length() > 0) {
                        speechtext = edtexttranslate.getText().toString();
                    }
                    speechtext = speechtext + " " + result.get(0);
                    edtexttranslate.setText(speechtext);
                    edtexttranslate.setSelection(edtexttranslate.getText().length());
                    // The break sits inside the if. When the result is not OK this is the last
                    // case anyway, so control still leaves the switch.
                    break;
                }
            }
        }
    }

    /**
     * Mirrors createTextToSpeechForTranslated but speaks the source field. The locale is lan2 when
     * marathiSource is set and lan1 otherwise, and an init failure is logged.
     */
    private void createTextToSpeechForSource() {
        if (isConnected()) {
            if (edtext.getText().toString().length() == 0) {
                Toast.makeText(this, "Translate something", Toast.LENGTH_SHORT).show();
            } else {
                if (text_to_speech != null) {
                    text_to_speech.shutdown();
                }
                text_to_speech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            if (marathiSource) {
                                languageResult = text_to_speech.setLanguage(new Locale(Language_values.lan2));
                            } else {
                                languageResult = text_to_speech.setLanguage(new Locale(Language_values.lan1));
                            }
                            if (languageResult == TextToSpeech.LANG_MISSING_DATA ||
                                    languageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Toast.makeText(getApplicationContext(), "This Language_values is not supported",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                speakSource();
                            }

                        } else {
                            Log.e("TTS", "Initilization Failed!");
                        }
                    }
                });

            }

        } else {
            Toast.makeText(this, "No Internet connection..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // While the custom keyboard is flagged visible, back only hides it and the activity stays.
        if (key == 1) {
            disableKeyboard();
        } else {
            // The start screen is launched with flags meant to reuse an existing instance, and
            // finish removes this screen from the back stack.
            Intent startMain = new Intent(getApplicationContext(), Start_Translation_Activity.class);
            startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    /**
     * Marks the custom keyboard as shown and reattaches the base layout, which also makes the view
     * visible.
     */
    private void enableKeyboard() {
        key = 1;
        selectKeyboard();
    }

    /**
     * key == 0 marks the custom keyboard as hidden.
     */
    public void disableKeyboard() {
        key = 0;
        keyboardview.setVisibility(View.GONE);
    }

    /**
     * Only touches on the source field are handled. With the drawer open, false is returned and
     * nothing else happens; other views get true, which consumes the event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == edtext) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                return false;
            } else {
                // Re-applies the keyboard for the current language on each touch, which the
                // English branch does by hiding the custom view and asking for the system
                // keyboard.
                hideKeyboard();
                enableMarathiKeyboard();
                Layout layout = ((EditText) view).getLayout();
                float x = event.getX() + edtext.getScrollX();
                float y = event.getY() + edtext.getScrollY();
                // The touch point plus scroll gives content coordinates. The line is found from y
                // and then the character offset from x; e.g. if the first line wraps after
                // "hello", a touch at the left edge of the second line gives offset 5.
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical((int) y), x);
                touchOffset = offset;
                // Returning false lets the EditText still handle the touch itself, such as placing
                // the cursor.
                return false;
            }
        } else {
            return true;
        }


    }

    /**
     * Registered by the English branch of enableMarathiKeyboard. Gaining focus re-applies the
     * keyboard choice, and losing focus does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == edtext) {
            if (hasFocus) {
                enableMarathiKeyboard();
            }
        }
    }

    /**
     * The ads and the speech engine are released before the window flag is cleared. stop halts any
     * speech in progress before shutdown frees the engine.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (text_to_speech != null) {
            text_to_speech.stop();
            text_to_speech.shutdown();
        }
        hideKeyboard();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Toggles the system keyboard, so it hides it when it is showing. It is called once from
     * keyInit.
     */
    private void hideDefaultKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0);
    }

    public void hideKeyboard() { // hide keyboard method.
        // Affects only the system input method and leaves the custom keyboard view as it is.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();

        // If no view currently has focus, create a new one, just so we can
        // grab a window token from it
        if (view == null) {
            view = new View(this);
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * With Marathi as the source, the custom keyboard is shown with key set to 1 and the system
     * keyboard is hidden. With English, the touch and focus listeners are reattached, the custom
     * keyboard is hidden and the system keyboard is requested implicitly.
     */
    public void enableMarathiKeyboard() {
        if (marathiSource) {
            enableKeyboard();
            hideKeyboard();
        } else {
            edtext.setOnTouchListener(this);
            edtext.setOnFocusChangeListener(this);
            disableKeyboard();
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /*------------------------------------------ONLINE TRANSLATION-------------------------------------------------*/
    private class Translate_process_task extends AsyncTask<String, Void, String> {
        /**
         * Modal dialog that cannot be cancelled by the user. It is dismissed on both the failure
         * path and the success path of onPostExecute.
         */
        private ProgressDialog pd;
        /**
         * result starts empty, is filled while parsing the reply, and is set to null on any
         * exception.
         */
        String translation = null, dictionaryTerm = null, result = "";
        String language1, language2;

        /**
         * language1 goes into the sl parameter and language2 into the tl parameter of the request.
         */
        public Translate_process_task(String language1, String language2) {
            this.language1 = language1;
            this.language2 = language2;
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Main_Translator_Activity.this);
            pd.setCancelable(false);
            pd.setMessage("Translating...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... text) {
            // The varargs are not used. The text is read straight from the source field while the
            // task runs.
            String json;
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpParams httpParams = httpClient.getParams();
                // Connect and read each wait at most 10 seconds. A timeout lands in the outer
                // catch and returns null.
                httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
                httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
                // Declares UTF-8 for content and sets a fixed user-agent string on every request.
                httpParams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
                HttpProtocolParams.setUserAgent(httpParams, "AndroidTranslate/2.5.3 2.5.3 (gzip)");
                // The host comes from the "translate.host" system property and falls back to the
                // default shown. The source is trimmed and URL-encoded, so "good morning" is sent
                // as "good+morning".
                HttpPost httpPost = new HttpPost(System.getProperty("translate.host", "https://translate.google.com") + "/translate_a/t?client=at&sc=1&v=2.0"
                        + "&sl=" + language1 + "&tl=" + language2 + "&ie=UTF-8&oe=UTF-8&text="
                        + URLEncoder.encode(edtext.getText().toString().trim(), "UTF-8"));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();
                InputStream is = httpEntity.getContent();
                // readLine keeps only the first line of the body, so the reply must be single-line
                // JSON for the parse below to see all of it.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
                json = reader.readLine();
                reader.close();
                // The connection manager is shut down once the line is read, because each task
                // builds its own client.
                httpClient.getConnectionManager().shutdown();
                JSONObject reply = new JSONObject(json);


                // Iterates over the count of top-level keys, but only steps 0 and 1 do any work. A
                // reply with one key runs only step 0.
                for (int i = 0; i < reply.length(); i++) {
                    if (i == 0) /*Get translation*/ {
                        JSONArray jsonArray = reply.getJSONArray("sentences");
                        StringBuilder translationBuilder = new StringBuilder();
                        // Concatenates each entry's "trans" field in order. The bound is length
                        // minus one, so with three entries x takes 0 and 1.
                        for (int x = 0; x < jsonArray.length() - 1; x++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(x);
                            translationBuilder.append(jsonObject.getString("trans"));
                        }
                        translation = translationBuilder.toString();

                        if (reply.has("dict")) {
                            // The first term of the first dictionary entry is added after a blank
                            // line; for translation "Hello" and term "hi" the result is
                            // "Hello\n\nhi".
                            dictionaryTerm = reply.getJSONArray("dict").getJSONObject(0).getJSONArray("terms").getString(0);
                            result = translation + "\n" + "\n" + dictionaryTerm;
                        } else {
                            result = translation;
                        }

                        System.out.println(translation);

                    } else if (i == 1)  /*Get means*/ {
                        try {
                            // Meanings come from the second dictionary entry, one per line. A
                            // reply without it throws here and the result from step 0 is kept.
                            JSONArray jArray = reply.getJSONArray("dict").getJSONObject(1).getJSONArray("terms");
                            StringBuilder means = new StringBuilder();
                            for (int j = 0; j < jArray.length(); j++) {
                                means.append(jArray.getString(j));
                                means.append("\n");
                            }
                            // Translation T, term D and meanings a and b give "T\n\nD\na\nb\n".
                            result = translation + "\n" + "\n" + dictionaryTerm + "\n" + means.toString();

                        } catch (Exception e) {
                            // no further meanings available; keep the result so far
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            // null if the request or parsing fails. onPostExecute then keeps the fields and history.
            return result;
        }

        @Override
        protected void onPostExecute(String translation) {
            // On failure, the dialog is dismissed and a toast is shown, and the method returns
            // before either field or the history is changed.
            if (translation == null) {
                pd.dismiss();
                Toast.makeText(Main_Translator_Activity.this, "Translation failed..", Toast.LENGTH_SHORT).show();
                return;
            }

            edtexttranslate.setText(translation);
            historyDataBaseAdapter.openToWrite();
            // Only sources shorter than 499 characters are written to history. The adapter is
            // closed inside that branch only.
            if (edtext.getText().toString().length() < 499) {
                historyDataBaseAdapter.insert(edtext.getText().toString().trim(), translation.trim(), Language_values.lan1, Language_values.lan2, "0");
                historyDataBaseAdapter.close();
            }
            pd.dismiss();
        }

    }

    /**
     * Bridges the custom KeyboardView to the source field. Character output arrives through
     * onText, and onKey handles layout switching and the enter and delete keys.
     */
    public class CustomKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        private Activity mTargetActivity;
        EditText editText;
        KeyboardView displayKeyboardView;

        public CustomKeyboardActionListener(Activity activity, EditText edtText, KeyboardView keyboardView) {
            mTargetActivity = activity;
            editText = edtText;
            displayKeyboardView = keyboardView;
        }

        public void onKey(int keyCode, int[] keyCodes) {
            text = editText.getText();
            selectionStart = editText.getSelectionEnd();
            switch (keyCode) {
                // -106 switches the view to the hin_keyboard1 layout and -107 switches it back to
                // hin_keyboard. Each switch builds a new Keyboard object.
                case -106:
                    displayKeyboardView.setKeyboard(new Keyboard(mTargetActivity, R.xml.hin_keyboard1));
                    break;
                case -107:
                    displayKeyboardView.setKeyboard(new Keyboard(mTargetActivity, R.xml.hin_keyboard));
                    break;

                // Enter and delete become a synthetic ACTION_DOWN key event dispatched through the
                // activity to the focused view. The flags mark it as coming from a soft keyboard
                // and keep touch mode.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DEL:
                    long eventTime = System.currentTimeMillis();
                    KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    mTargetActivity.dispatchKeyEvent(event);
                    break;
            }
        }


        /**
         * This and the other empty callbacks exist because the listener interface requires them.
         * Presses, releases and swipes do nothing.
         */
        public void onPress(int arg0) {
        }

        public void onRelease(int primaryCode) {
        }

        public void onText(CharSequence text) {

            // Insertion point is the selection end. Any selected range is kept, and the new text
            // goes after it.
            int end = editText.getSelectionEnd();

            String st = editText.getText().toString().substring(0, end);
            String ed = editText.getText().toString().substring(end);

            // setText replaces the whole content and resets the cursor, which is why the selection
            // is set again below.
            editText.setText(st + text + ed);

            // The cursor moves past the inserted text. Example: "ab|c" plus "x" gives "abxc" with
            // the cursor at 3.
            editText.setSelection(end + text.length());
        }

        public void swipeDown() {
        }

        public void swipeLeft() {
        }

        public void swipeRight() {
        }

        public void swipeUp() {
        }
    }


}
