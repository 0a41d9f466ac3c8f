// Stand-in for DecoView's data series, which no registry here serves: a range, a colour, a line
// width and a current position, whose moves are reported to its listeners.
package com.hookedonplay.decoviewlib.charts;

import java.util.ArrayList;
import java.util.List;

public class SeriesItem {
    public final int color;
    public final float min, max, lineWidth;
    public float position;
    public boolean visible;
    private final List<SeriesItemListener> listeners = new ArrayList<>();

    private SeriesItem(Builder builder) {
        color = builder.color;
        min = builder.min;
        max = builder.max;
        position = builder.initial;
        visible = builder.visible;
        lineWidth = builder.lineWidth;
    }

    public void addArcSeriesItemListener(SeriesItemListener listener) {
        listeners.add(listener);
    }

    /** Moves the series and tells each listener the fraction done and the percent filled. */
    public void moveTo(float newPosition, float fraction) {
        position = newPosition;
        float percentFilled = (position - min) / (max - min) * 100f;
        for (SeriesItemListener listener : listeners) {
            listener.onSeriesItemDisplayProgress(fraction);
            listener.onSeriesItemAnimationProgress(position, percentFilled);
        }
    }

    /** The series builder. */
    public static class Builder {
        private final int color;
        private float min = 0, max = 100, initial = 0, lineWidth = 10;
        private boolean visible = true;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float min, float max, float initial) {
            this.min = min;
            this.max = max;
            this.initial = initial;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }

    /** The series listener. */
    public interface SeriesItemListener {
        void onSeriesItemDisplayProgress(float fraction);

        void onSeriesItemAnimationProgress(float position, float percentFilled);
    }
}
