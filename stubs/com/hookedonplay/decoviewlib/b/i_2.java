// Stand-in for DecoView's data series, which no registry here serves: a range, a colour, a line
// width and a current position, whose moves are reported to its listeners.
package com.hookedonplay.decoviewlib.b;

import java.util.ArrayList;
import java.util.List;

public class i_2 {
    public final int color;
    public final float min, max, lineWidth;
    public float position;
    public boolean visible;
    private final List<d_2> listeners = new ArrayList<>();

    private i_2(b_2 builder) {
        color = builder.color;
        min = builder.min;
        max = builder.max;
        position = builder.initial;
        visible = builder.visible;
        lineWidth = builder.lineWidth;
    }

    public void a(d_2 listener) {
        listeners.add(listener);
    }

    /** Moves the series and tells each listener the fraction done and the percent filled. */
    public void moveTo(float newPosition, float fraction) {
        position = newPosition;
        float percentFilled = (position - min) / (max - min) * 100f;
        for (d_2 listener : listeners) {
            listener.a(fraction);
            listener.b(position, percentFilled);
        }
    }

    /** The series builder. */
    public static class b_2 {
        private final int color;
        private float min = 0, max = 100, initial = 0, lineWidth = 10;
        private boolean visible = true;

        public b_2(int color) {
            this.color = color;
        }

        public b_2 w(float min, float max, float initial) {
            this.min = min;
            this.max = max;
            this.initial = initial;
            return this;
        }

        public b_2 u(boolean visible) {
            this.visible = visible;
            return this;
        }

        public b_2 v(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public i_2 t() {
            return new i_2(this);
        }
    }

    /** The series listener. */
    public interface d_2 {
        void a(float fraction);

        void b(float position, float percentFilled);
    }
}
