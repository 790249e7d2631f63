/*
 * Controls an embedded player: play, pause, hide, release, sizing with float margins, and a media
 * session returned as Object.
 */
package webview;

import com.norvanex.modulebase.events.RemovePlayViewEvent;

public interface VideoView {
    void onRemovePlayView(RemovePlayViewEvent removePlayViewEvent);

    void setPlaying(boolean playing);

    Object getMediaSession();

    void setLayout(int width, float leftMargin, float topMargin, float btnWidth, float btnHeight);

    void release();

    void hide();

    void play();

    void pause();
}
