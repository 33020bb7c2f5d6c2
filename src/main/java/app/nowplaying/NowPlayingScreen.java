/*
 * Lists the selectable now-playing layouts, each with a title string resource, an icon drawable
 * and a numeric id.
 */
package app.nowplaying;

import com.pocket.radiostation.R;

public enum NowPlayingScreen {
	NORMAL(R.string.now_play_normal, R.drawable.np_1, 0),
	CIRCLE(R.string.rounded_image, R.drawable.np_2, 1),
	CLASSIC(R.string.classic, R.drawable.np_3, 2),
	GRADIENT(R.string.gradient_color, R.drawable.np_4, 3),
	BLUR(R.string.blur, R.drawable.np_5, 4),
	FULL_BLUR(R.string.full_blur, R.drawable.np_6, 5),
	FULL_COLOR(R.string.full_Color, R.drawable.np_7, 6),
	DJ(R.string.now_play_dj, R.drawable.np_8, 7),
	CIRCLE_2(R.string.circle, R.drawable.np_9, 8);

	public final int titleRes;

	public final int iconRes;

	/**
	 * AppPrefs stores this id and matches it back on load, so ids must stay unique and unchanged
	 * once saved.
	 */
	public final int screenId;

	NowPlayingScreen(int titleRes, int iconRes, int screenId) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.screenId = screenId;
	}
}
