/*
 * Declares the controls a player view expects from its media controller: anchoring, binding a
 * player, enabling, showing and hiding.
 */
package com.hx.ijkplayer_demo.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController
{
	public void hide();

	boolean isShowing();

	void setAnchorView(View view);

	void setEnabled(boolean enabled);

	void setMediaPlayer(MediaController.MediaPlayerControl player);

	void show();

	void show(int timeout);

	void showOnce(View view);
}
