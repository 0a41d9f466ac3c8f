// Stand-in for DecoView's event, which no registry here serves: after its delay it shows the
// series or moves one series to an end position over its duration.
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {
    public final EventType type;
    public final boolean visible;
    public final float endPosition;
    public final long delay, duration;
    /** The series the event applies to; -1 for all of them. */
    public final int index;
    public final ExecuteEventListener listener;

    private DecoEvent(Builder builder) {
        type = builder.type;
        visible = builder.visible;
        endPosition = builder.endPosition;
        delay = builder.delay;
        duration = builder.duration;
        index = builder.index;
        listener = builder.listener;
    }

    /** The event builder. */
    public static class Builder {
        private final EventType type;
        private boolean visible;
        private float endPosition;
        private long delay, duration = -1;
        private int index = -1;
        private ExecuteEventListener listener;

        public Builder(EventType type, boolean visible) {
            this.type = type;
            this.visible = visible;
        }

        public Builder(float endPosition) {
            this.type = EventType.EVENT_MOVE;
            this.endPosition = endPosition;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setListener(ExecuteEventListener listener) {
            this.listener = listener;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }

    /** The event types. */
    public enum EventType {
        EVENT_SHOW,
        EVENT_MOVE
    }

    /** Told when the event starts and ends. */
    public interface ExecuteEventListener {
        void onEventStart(DecoEvent event);

        void onEventEnd(DecoEvent event);
    }
}
