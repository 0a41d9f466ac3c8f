// Stand-in for the DecoView ring-chart library, which no registry here serves. Events run on the
// main looper after their delay; each visible series is drawn as an arc up to its position.
package com.hookedonplay.decoviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {
    private static final long DEFAULT_MOVE_DURATION = 3000;
    private final List<SeriesItem> series = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Adds a series and returns its index. */
    public int addSeries(SeriesItem item) {
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    /** Adds an event, which starts after its delay. */
    public void addEvent(DecoEvent event) {
        handler.postDelayed(() -> start(event), event.delay);
    }

    private void start(DecoEvent event) {
        if (event.listener != null) {
            event.listener.onEventStart(event);
        }
        if (event.type == DecoEvent.EventType.EVENT_SHOW) {
            for (int i = 0; i < series.size(); i++) {
                if (event.index < 0 || event.index == i) {
                    series.get(i).visible = event.visible;
                }
            }
            invalidate();
            // A show event changes visibility at once, and only its end callback waits for the
            // duration, whereas DecoView animates the series into view.
            handler.postDelayed(() -> end(event), Math.max(event.duration, 0));
            return;
        }
        SeriesItem item = series.get(event.index);
        ValueAnimator animator = ValueAnimator.ofFloat(item.position, event.endPosition);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(event.duration < 0 ? DEFAULT_MOVE_DURATION : event.duration);
        animator.addUpdateListener(step -> {
            item.moveTo((Float) step.getAnimatedValue(), step.getAnimatedFraction());
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end(event);
            }
        });
        animator.start();
    }

    private void end(DecoEvent event) {
        if (event.listener != null) {
            event.listener.onEventEnd(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (SeriesItem item : series) {
            if (!item.visible) {
                continue;
            }
            float inset = item.lineWidth / 2;
            ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
            paint.setColor(item.color);
            paint.setStrokeWidth(item.lineWidth);
            canvas.drawArc(ring, -90, 360 * (item.position - item.min) / (item.max - item.min), false, paint);
        }
    }
}
