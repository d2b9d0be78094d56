package br.sydebex.pjenglishmarathi.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.sydebex.pjenglishmarathi.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTranslatorAndBackReturnsToIt() {
        Start_Translation_Activity start = Robolectric.setupActivity(Start_Translation_Activity.class);
        ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(Main_Translator_Activity.class.getName(), opened.getComponent().getClassName());

        Main_Translator_Activity main = Robolectric.buildActivity(Main_Translator_Activity.class, opened).setup().get();
        assertEquals("English", ((EditText) main.findViewById(R.id.edtext)).getHint().toString());
        assertEquals("मराठी", ((EditText) main.findViewById(R.id.edtTextTranslate)).getHint().toString());
        assertEquals(View.GONE, main.findViewById(R.id.keyboardView).getVisibility());
        assertTrue(((LinearLayout) main.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        main.onBackPressed();
        assertEquals(Start_Translation_Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
