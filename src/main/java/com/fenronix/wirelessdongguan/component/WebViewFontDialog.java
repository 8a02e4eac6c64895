/*
 * Builds a dialog with font and background views and a brightness slider, and ties the slider to
 * screen brightness. Builder.create inflates the layout and keeps the views it finds in public
 * fields for the caller to wire. It also starts the slider at the current system brightness and
 * switches the system brightness mode to manual. Releasing the slider writes the new level to
 * system settings and to the hosting window. The Builder's context must be an Activity, because
 * every settings helper casts it.
 */
package com.fenronix.wirelessdongguan.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

public class WebViewFontDialog extends Dialog {

	@SuppressWarnings("unused")
	Context context;

	public WebViewFontDialog(Context context) {
		super(context);
	}

	public WebViewFontDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The view fields are set by create(), so they are null until it has run.
	 */
	public static class Builder {

		private Context context;
		public TextView onrefreshTimeTextSmall, onrefreshTimeTextBig,
				onrefreshTimeTextMedium, onrefreshTimeTextSuperBig;
		public ImageView bgWhite, bgGreen, bgYellow, bgGray;
		public SeekBar lightSeekBar;

		public Builder(Context context) {
			this.context = context;
		}

		public WebViewFontDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final WebViewFontDialog dialog = new WebViewFontDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_webview_fontsetting,
					null);
			dialog.setContentView(layout);

			onrefreshTimeTextSmall = (TextView) layout
					.findViewById(R.id.onrefreshTimeTextSmall);
			onrefreshTimeTextBig = (TextView) layout
					.findViewById(R.id.onrefreshTimeTextBig);
			onrefreshTimeTextMedium = (TextView) layout
					.findViewById(R.id.onrefreshTimeTextMedium);
			onrefreshTimeTextSuperBig = (TextView) layout
					.findViewById(R.id.onrefreshTimeTextSuperBig);
			bgWhite = (ImageView) layout.findViewById(R.id.bgWhite);
			bgGreen = (ImageView) layout.findViewById(R.id.bgGreen);
			bgYellow = (ImageView) layout.findViewById(R.id.bgYellow);
			bgGray = (ImageView) layout.findViewById(R.id.bgGray);

			lightSeekBar = (SeekBar) layout.findViewById(R.id.lightSeekBar);
			// The stored level is read before the mode is switched, which seeds the slider. If the
			// read fails, progress starts at 255.
			lightSeekBar.setProgress(getScreenBrightness());
			// This happens on every create, even if the slider is never moved.
			setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			lightSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

							setScreenBrightness(seekBar.getProgress());
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

						}
					});

			return dialog;
		}

		private void setScreenMode(int value) {
			try {
				android.provider.Settings.System.putInt(((Activity) context)
						.getContentResolver(), "screen_brightness_mode", value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private int getScreenBrightness() {
			int value = 0;
			try {
				value = android.provider.Settings.System.getInt(
						((Activity) context).getContentResolver(),
						"screen_brightness");
			} catch (Exception e) {
				// Falls back to the top level so the slider starts full instead of at 0.
				value = 255;
			}
			return value;
		}

		private void setScreenBrightness(int value) {
			try {
				android.provider.Settings.System.putInt(((Activity) context)
						.getContentResolver(), "screen_brightness", value);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The window is still changed even when the settings write above failed.
			Window localWindow = ((Activity) context).getWindow();
			WindowManager.LayoutParams localLayoutParams = localWindow
					.getAttributes();
			// Maps progress onto the window's 0..1 scale: for example 128 / 255 ≈ 0.50, and 255
			// gives 1.0.
			float f = value / 255.0F;
			localLayoutParams.screenBrightness = f;
			localWindow.setAttributes(localLayoutParams);
		}
	}
}
