package cn.elnenix.cjmc.baidutts;

import android.speech.tts.TextToSpeech;

import com.elnenix.cjtitlegis.CJGISApp;
import com.elnenix.cjtitlegis.storage.PreferenceCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Voice output on Android's TextToSpeech. Silent while the voice switch (PreferenceCache.isVoice)
 * is off.
 */
public class TTSUtil implements TextToSpeech.OnInitListener {

    private static TTSUtil ttsUtil;

    private TextToSpeech tts;
    private boolean ready = false;
    /**
     * Messages queued before the engine finished starting; spoken once it is ready.
     */
    private final List<String> pending = new ArrayList<>();

    private TTSUtil() {
        tts = new TextToSpeech(CJGISApp.getAppContext(), this);
    }

    public static synchronized TTSUtil getSingleton() {
        if (ttsUtil == null) {
            ttsUtil = new TTSUtil();
        }
        return ttsUtil;
    }

    @Override
    public synchronized void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) return;
        tts.setLanguage(Locale.CHINA);
        ready = true;
        for (String text : pending) {
            addVoiceMessage(text);
        }
        pending.clear();
    }

    /**
     * Queues the text after whatever is being spoken.
     */
    public synchronized void addVoiceMessage(String text) {
        if (!PreferenceCache.isVoice()) return;
        if (!ready) {
            pending.add(text);
            return;
        }
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }

    /**
     * Speaks the text now. Returns false, speaking nothing, when the voice is off, the engine is
     * not ready or it is still speaking.
     */
    public synchronized boolean speak(String text) {
        if (!PreferenceCache.isVoice() || !ready || tts.isSpeaking()) return false;
        return tts.speak(text, TextToSpeech.QUEUE_ADD, null, null) == TextToSpeech.SUCCESS;
    }
}
