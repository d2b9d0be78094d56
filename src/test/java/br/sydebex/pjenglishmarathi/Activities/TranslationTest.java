package br.sydebex.pjenglishmarathi.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import br.sydebex.pjenglishmarathi.Adapter.Favourite_DB_Adapter;
import br.sydebex.pjenglishmarathi.Adapter.History_DB_Adapter;
import br.sydebex.pjenglishmarathi.R;
import translationservice.TranslationServer;

/**
 * Translation both ways through the stand-in service, and the history and favourites it feeds.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {
    private static HttpServer server;
    private Main_Translator_Activity main;
    private EditText source, target;

    @BeforeClass
    public static void startService() throws Exception {
        server = TranslationServer.start(0);
        System.setProperty("translate.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopService() {
        server.stop(0);
    }

    @Before
    public void openTranslator() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.setupActivity(Main_Translator_Activity.class);
        source = main.findViewById(R.id.edtext);
        target = main.findViewById(R.id.edtTextTranslate);
    }

    private void translate(String text) {
        source.setText(text);
        main.findViewById(R.id.btnTranslate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String[] row(Cursor rows) {
        return new String[]{rows.getString(1), rows.getString(2), rows.getString(3), rows.getString(4), rows.getString(5)};
    }

    @Test
    public void englishToMarathiIsShownAndWrittenToHistory() {
        translate("I drink water.");
        assertEquals("मी पितो पाणी.", target.getText().toString());
        Cursor rows = new History_DB_Adapter(main).openToWrite().getAll();
        rows.moveToFirst();
        assertEquals("[I drink water., मी पितो पाणी., en, mr, 0]", java.util.Arrays.toString(row(rows)));
    }

    @Test
    public void marathiToEnglishAfterSwap() {
        main.findViewById(R.id.SwapLanguage_Iv).performClick();
        translate("मी पाणी पितो");
        assertEquals("I water drink", target.getText().toString());
    }

    @Test
    public void singleWordShowsItsSenses() {
        translate("light");
        assertEquals("प्रकाश\n\nप्रकाश\nहलका\n", target.getText().toString());
    }

    @Test
    public void emptySourceOrNoNetworkSendsNothing() {
        translate("");
        assertEquals("Please enter text..", ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        translate("water");
        assertEquals("No Internet connection..", ShadowToast.getTextOfLatestToast());
        assertEquals("", target.getText().toString());
        assertEquals(0, new History_DB_Adapter(main).openToWrite().getAll().getCount());
    }

    @Test
    public void failedRequestKeepsTheTranslationAndHistory() {
        translate("water");
        String shown = target.getText().toString();
        String host = System.getProperty("translate.host");
        System.setProperty("translate.host", host + "/missing");
        try {
            translate("tea");
        } finally {
            System.setProperty("translate.host", host);
        }
        assertEquals("Translation failed..", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, target.getText().toString());
        assertEquals(1, new History_DB_Adapter(main).openToWrite().getAll().getCount());
    }

    /** Opens the screen that the control starts and returns its list; no interstitial comes with it. */
    private ListView openList(int control, Class<? extends History_Translation_Activity> screen) {
        main.findViewById(control).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
        History_Translation_Activity list = Robolectric.buildActivity(screen, opened).setup().get();
        return (ListView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String item(ListView list, int position) {
        android.view.View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(android.R.id.text1)).getText() + " = "
                + ((TextView) view.findViewById(android.R.id.text2)).getText();
    }

    @Test
    public void favouriteIsListedAndMarksItsHistoryRow() {
        main.findViewById(R.id.addtofav_Iv).performClick();
        assertEquals("Translate something", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new Favourite_DB_Adapter(main).openToWrite().getAll().getCount());

        translate("I drink water");
        main.findViewById(R.id.addtofav_Iv).performClick();
        Cursor history = new History_DB_Adapter(main).openToWrite().getAll();
        history.moveToFirst();
        assertEquals("1", history.getString(5));
        ListView favourites = openList(R.id.favourite_iv, Favourite_Translation_Activity.class);
        assertEquals(1, favourites.getCount());
        assertEquals("I drink water = मी पितो पाणी", item(favourites, 0));
    }

    @Test
    public void historyListsNewestFirstAndATappedRowComesBack() {
        translate("good tea");
        translate("bad milk");
        ListView history = openList(R.id.history_iv, History_Translation_Activity.class);
        assertEquals("bad milk = वाईट दूध", item(history, 0));
        assertEquals("good tea = चांगला चहा", item(history, 1));

        shadowOf(history).performItemClick(1);
        Activity screen = (Activity) history.getContext();
        Intent back = shadowOf(screen).getNextStartedActivity();
        Main_Translator_Activity again = Robolectric.buildActivity(Main_Translator_Activity.class, back).setup().get();
        assertEquals("good tea", ((EditText) again.findViewById(R.id.edtext)).getText().toString());
    }
}
