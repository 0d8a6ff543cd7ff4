/*
 * Checks that TTSUtil speaks only while the voice preference is on. It reaches the singleton's
 * TextToSpeech through reflection and watches the Robolectric shadow's list of spoken texts.
 */
package cn.elnenix.cjmc.baidutts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.elnenix.cjtitlegis.storage.PreferenceCache;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TTSUtilTest {

    @Test
    public void speaksOnlyWhileTheVoiceIsOn() throws Exception {
        TTSUtil util = TTSUtil.getSingleton();
        // The engine is read from the private field tts, so renaming that field breaks this test.
        Field f = TTSUtil.class.getDeclaredField("tts");
        f.setAccessible(true);
        ShadowTextToSpeech tts = shadowOf((TextToSpeech) f.get(util));
        // Fires the init callback by hand with SUCCESS, so the utility sees a ready engine before
        // any speak call.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // Counts what is already spoken, so the check below sees only what the muted speak and
        // addVoiceMessage calls add, which must be nothing.
        int spoken = tts.getSpokenTextList().size();
        PreferenceCache.putVoice(false);
        assertFalse(util.speak("前方300米有沉船。"));
        util.addVoiceMessage("您已进入武桥水道");
        assertEquals(spoken, tts.getSpokenTextList().size());

        PreferenceCache.putVoice(true);
        assertTrue(util.speak("前方300米有沉船。"));
        assertEquals("前方300米有沉船。", tts.getLastSpokenText());
    }
}
