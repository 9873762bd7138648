/*
 * Launches the app through AppStart.launch and checks the first screen is Agreement, running under
 * CmgameApplication, with its web view present. Tapping agree must start CarrotFantasy and finish
 * the agreement screen. The game activity must then build under the same application.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvotra.iceworld.Agreement;
import com.talvotra.iceworld.CarrotFantasy;
import com.talvotra.iceworld.CmgameApplication;
import com.talvotra.iceworld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsAgreementAndAgreeStartsTheGame() throws Exception {
        Activity agreement = AppStart.launch();
        assertTrue(agreement instanceof Agreement);
        assertTrue(agreement.getApplication() instanceof CmgameApplication);
        assertNotNull(agreement.findViewById(R.id.android_webview));

        agreement.findViewById(R.id.btn_agree).performClick();
        // Robolectric only records the start, so the test builds CarrotFantasy itself from this
        // intent below.
        Intent next = shadowOf(agreement).getNextStartedActivity();
        assertEquals(CarrotFantasy.class.getName(), next.getComponent().getClassName());
        assertTrue(agreement.isFinishing());
        CarrotFantasy game = Robolectric.buildActivity(CarrotFantasy.class, next).setup().get();
        assertTrue(game.getApplication() instanceof CmgameApplication);
    }
}
