// Stand-in for DecoView's event, which no registry here serves: after its delay it shows the
// series or moves one series to an end position over its duration.
package com.hookedonplay.decoviewlib.c;

public class a_2 {
    public final c_2 type;
    public final boolean visible;
    public final float endPosition;
    public final long delay, duration;
    /** The series the event applies to; -1 for all of them. */
    public final int index;
    public final d_2 listener;

    private a_2(b_2 builder) {
        type = builder.type;
        visible = builder.visible;
        endPosition = builder.endPosition;
        delay = builder.delay;
        duration = builder.duration;
        index = builder.index;
        listener = builder.listener;
    }

    /** The event builder. */
    public static class b_2 {
        private final c_2 type;
        private boolean visible;
        private float endPosition;
        private long delay, duration = -1;
        private int index = -1;
        private d_2 listener;

        public b_2(c_2 type, boolean visible) {
            this.type = type;
            this.visible = visible;
        }

        public b_2(float endPosition) {
            this.type = c_2.EVENT_MOVE;
            this.endPosition = endPosition;
        }

        public b_2 p(long delay) {
            this.delay = delay;
            return this;
        }

        public b_2 q(long duration) {
            this.duration = duration;
            return this;
        }

        public b_2 r(int index) {
            this.index = index;
            return this;
        }

        public b_2 s(d_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 o() {
            return new a_2(this);
        }
    }

    /** The event types. */
    public enum c_2 {
        EVENT_SHOW,
        EVENT_MOVE
    }

    /** Told when the event starts (a) and ends (b). */
    public interface d_2 {
        void a(a_2 event);

        void b(a_2 event);
    }
}
