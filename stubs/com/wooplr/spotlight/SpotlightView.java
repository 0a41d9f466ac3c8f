// Stand-in for the Spotlight intro-overlay library, which no registry here serves. show() lays a
// full-screen view in the mask colour over the activity, with the heading and sub-heading below
// the target; a touch removes it when dismissOnTouch is set. Each usageId is shown only once.
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpotlightView extends FrameLayout {

    private SpotlightView(Context context) {
        super(context);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * The three durations, lineAndArcColor, performClick, dismissOnBackPress and
         * enableDismissAfterShown are stored but never read in this stub, whereas Spotlight uses
         * them for its reveal animation, its line and arc, and its dismissal.
         */
        private long introAnimationDuration, fadeinTextDuration, lineAnimDuration;
        private boolean performClick, dismissOnTouch, dismissOnBackPress, enableDismissAfterShown;
        private int headingTvColor, headingTvSize, subHeadingTvColor, subHeadingTvSize, maskColor, lineAndArcColor;
        private String headingTvText, subHeadingTvText, usageId;
        private View target;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder introAnimationDuration(long duration) {
            introAnimationDuration = duration;
            return this;
        }

        public Builder performClick(boolean click) {
            performClick = click;
            return this;
        }

        public Builder fadeinTextDuration(long duration) {
            fadeinTextDuration = duration;
            return this;
        }

        public Builder headingTvColor(int color) {
            headingTvColor = color;
            return this;
        }

        public Builder headingTvSize(int size) {
            headingTvSize = size;
            return this;
        }

        public Builder headingTvText(String text) {
            headingTvText = text;
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            subHeadingTvColor = color;
            return this;
        }

        public Builder subHeadingTvSize(int size) {
            subHeadingTvSize = size;
            return this;
        }

        public Builder subHeadingTvText(String text) {
            subHeadingTvText = text;
            return this;
        }

        public Builder maskColor(int color) {
            maskColor = color;
            return this;
        }

        public Builder target(View view) {
            target = view;
            return this;
        }

        public Builder lineAnimDuration(long duration) {
            lineAnimDuration = duration;
            return this;
        }

        public Builder lineAndArcColor(int color) {
            lineAndArcColor = color;
            return this;
        }

        public Builder dismissOnTouch(boolean dismiss) {
            dismissOnTouch = dismiss;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismiss) {
            dismissOnBackPress = dismiss;
            return this;
        }

        public Builder enableDismissAfterShown(boolean enable) {
            enableDismissAfterShown = enable;
            return this;
        }

        public Builder usageId(String id) {
            usageId = id;
            return this;
        }

        public void show() {
            SharedPreferences shown = activity.getSharedPreferences("spotlight", Context.MODE_PRIVATE);
            if (shown.getBoolean(usageId, false)) {
                return;
            }
            shown.edit().putBoolean(usageId, true).apply();
            SpotlightView overlay = new SpotlightView(activity);
            // The mask fills the whole window with no cut-out around the target, unlike Spotlight,
            // which leaves the target visible in a circle.
            overlay.setBackgroundColor(maskColor);
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.addView(text(headingTvText, headingTvColor, headingTvSize));
            texts.addView(text(subHeadingTvText, subHeadingTvColor, subHeadingTvSize));
            overlay.addView(texts);
            // Once the target is laid out, the texts move just below it.
            target.post(() -> {
                int[] location = new int[2];
                target.getLocationInWindow(location);
                texts.setY(location[1] + target.getHeight());
            });
            if (dismissOnTouch) {
                // The touch removes the overlay at once with no exit animation. When
                // dismissOnTouch is false this stub gives no way to remove it, since back presses
                // are ignored.
                overlay.setOnClickListener(view -> ((ViewGroup) view.getParent()).removeView(view));
            }
            ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private TextView text(String text, int color, int size) {
            TextView view = new TextView(activity);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(size);
            return view;
        }
    }
}
