/*
 * Builds a dialog whose only content is an image running a frame animation, which create() starts
 * before returning. The dialog has no buttons, so showing and dismissing it is left to the caller.
 */
package com.fenronix.wirelessdongguan.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenronix.wirelessdongguan.R;

public class PlayAudioDialog extends Dialog {
    Context context;

    public PlayAudioDialog(Context context) {
        super(context);
    }

    public PlayAudioDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private ImageView audioImage;

        public Builder(Context context) {
            this.context = context;
        }

        public PlayAudioDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PlayAudioDialog dialog = new PlayAudioDialog(context, R.style.Dialog);

            View layout = inflater.inflate(R.layout.dialog_play_audio, null);

            audioImage = (ImageView) layout.findViewById(R.id.audioImage);
            // The animation resource is set as the background and then read back as an
            // AnimationDrawable; the cast holds only while that resource is an animation-list.
            audioImage.setBackgroundResource(R.anim.voice_play_anim);
            AnimationDrawable anim = (AnimationDrawable) audioImage
                    .getBackground();
            anim.start();

            dialog.setContentView(layout);

            return dialog;
        }
    }
}
