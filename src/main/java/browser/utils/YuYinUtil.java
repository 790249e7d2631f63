/*
 * Starts one round of speech recognition from an activity and posts the first phrase heard on the
 * EventBus as a TOURLDECTIP HomeActivityEvent. When the device offers no recogniser, it posts a
 * ShowToastMessageEvent instead. The single shared instance keeps only a context for the toast's
 * text. Each start makes its own SpeechRecognizer tied to the given activity and destroys it once
 * a result or an error arrives.
 */
package browser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.ShowToastMessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Voice input: what the device's speech recogniser hears is searched for. The recogniser is a
 * service of the device; without one, the user is told so.
 */
public class YuYinUtil {
    private static YuYinUtil instance;
    private final Context context;

    private YuYinUtil(Context context) {
        // Keeping the application context rather than the caller's lets the shared instance
        // outlive the activity it was first asked from.
        this.context = context.getApplicationContext();
    }

    public static synchronized YuYinUtil getInstance(Context context) {
        // Only the first call's context is kept; later calls return the same instance whatever
        // they pass.
        if (instance == null) {
            instance = new YuYinUtil(context);
        }
        return instance;
    }

    public void start(Activity activity) {
        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
            EventBus.getDefault().post(new ShowToastMessageEvent(context.getString(com.norvanex.modulemain.R.string.voice_unavailable)));
            return;
        }
        SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                // Only the first entry is searched for; a missing or empty list posts nothing, but
                // the recogniser is still destroyed.
                ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (heard != null && !heard.isEmpty()) {
                    EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.TOURLDECTIP, heard.get(0)));
                }
                recognizer.destroy();
            }

            @Override
            public void onError(int error) {
                // An error, such as no speech heard, ends the session without posting any event.
                recognizer.destroy();
            }

            // The remaining callbacks are required by RecognitionListener and left empty, so
            // partial results and sound levels are ignored.
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        // LANGUAGE_MODEL_FREE_FORM asks for free dictation rather than web-search phrasing;
        // listening starts at once.
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
    }
}
