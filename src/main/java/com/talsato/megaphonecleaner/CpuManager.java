/*
 * Runs a timed CPU-cooling screen. onCreate shows a scanning animation and a horizontal list
 * backed by CpuCoolerFragment's static overheatingApps, then posts seven steps on the handler. The
 * steps from 900 ms on call removeTip, which drops the head of that shared list and animates its
 * row out, while showTip only refreshes a row. The 5500 ms step starts the ripple and calls
 * showCompletion, whose scale animation ends by showing an ad and finishing the activity.
 * onDestroy clears the handler, so steps that have not yet run never touch the shared list once
 * the screen is gone.
 */
package com.talsato.megaphonecleaner;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talsato.megaphonecleaner.booster.CpuCoolerFragment;
import com.talsato.megaphonecleaner.model.AppInfoItem;
import com.talsato.megaphonecleaner.ads.AdHelper;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.List;

public class CpuManager extends BaseActivity {
    JunkAppAdapter adapter;
    RecyclerView recyclerView;
    TextView statusText;
    ImageView heartImage;
    ImageView cpuImage;
    ImageView scanImage;
    RelativeLayout tipsLayout;
    List<AppInfoItem> items = null;
    /**
     * Posts the timed steps, so that onDestroy can drop the ones still pending.
     */
    Handler handler = new Handler();

    /**
     * Refreshes the adapter item at position i, which adds no row, and swallows any failure, so a
     * position the adapter can't handle doesn't abort the timed sequence in onCreate.
     */
    public void showTip(String str, int i) {
        try {
            this.adapter.notifyItemChanged(i);
        } catch (Exception ignored) {
        }
    }

    /**
     * Tells the adapter that row i is gone, then drops index i from the static overheatingApps
     * that the adapter was built over in onCreate. Any exception from that remove, such as one for
     * an index past the end of an empty list, is swallowed and the sequence carries on.
     */
    public void removeTip(int i) {
        this.adapter.notifyItemRemoved(i);
        try {
            CpuCoolerFragment.overheatingApps.remove(i);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cpu_scanner);
        this.scanImage = (ImageView) findViewById(R.id.scann);
        this.cpuImage = (ImageView) findViewById(R.id.cpu);
        this.statusText = (TextView) findViewById(R.id.cpucooler);
        this.heartImage = (ImageView) findViewById(R.id.heart);
        this.tipsLayout = (RelativeLayout) findViewById(R.id.rel);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.items = new ArrayList();
        AdHelper.Companion.initialize(this);
        AdHelper.Companion.loadAllAdsIfNeeded();
        Glide.with(this).load(R.drawable.cpu_cooling_gif).into(this.scanImage);
        this.recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInLeftAnimator());
        // Built over the same static overheatingApps list that removeTip removes from.
        this.adapter = new JunkAppAdapter(CpuCoolerFragment.overheatingApps);
        // Horizontal and not reversed, so position 0 is the leftmost row, which each removeTip(0)
        // takes away.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Replaces the SlideInLeftAnimator set above, so only this slide-up animator, with an
        // overshoot tension of 1.0, plays the removals.
        this.recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInUpAnimator(new OvershootInterpolator(1.0f)));
        this.recyclerView.computeHorizontalScrollExtent();
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // The handler is created on the main thread with the activity, so each Runnable runs there
        // and can touch views. Delays count from onCreate: 0, 900, 1800, 2700, 3700, 4400 and 5500 ms.
        try {
            handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    CpuManager.this.showTip("Limit Brightness Upto 80%", 0);
                }
            }, 0L);
            handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    CpuManager.this.removeTip(0);
                    CpuManager.this.showTip("Decrease Device Performance", 1);
                }
            }, 900L);
            handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    CpuManager.this.removeTip(0);
                    CpuManager.this.showTip("Close All Battery Consuming Apps", 2);
                }
            }, 1800L);
            handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    CpuManager.this.removeTip(0);
                    CpuManager.this.showTip("Closes System Services like Bluetooth,Screen Rotation,Sync etc.", 3);
                }
            }, 2700L);
            handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    CpuManager.this.removeTip(0);
                    CpuManager.this.showTip("Closes System Services like Bluetooth,Screen Rotation,Sync etc.", 4);
                }
            }, 3700L);
            handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    CpuManager.this.removeTip(0);
                    CpuManager.this.showTip("Closes System Services like Bluetooth,Screen Rotation,Sync etc.", 5);
                }
            }, 4400L);
            // Six steps (900 ms through 5500 ms) each call removeTip(0), so a list of 8 apps ends
            // with 2. Here showTip runs before the removal, the reverse of the earlier steps.
            handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    CpuManager.this.showTip("Closes System Services like Bluetooth,Screen Rotation,Sync etc.", 6);
                    CpuManager.this.removeTip(0);
                    RippleBackground rippleBackground = (RippleBackground) CpuManager.this.findViewById(R.id.content);
                    ImageView imageView = (ImageView) CpuManager.this.findViewById(R.id.centerImage);
                    rippleBackground.startRippleAnimation();
                    // This only starts the animator and returns. finish comes about 2000 ms later
                    // from the animator's end, after the tips are hidden and the status text is
                    // set below.
                    CpuManager.this.showCompletion();
                    CpuManager.this.tipsLayout.setVisibility(View.GONE);
                    CpuManager.this.statusText.setText("Cooled CPU to 25.3°C");
                }
            }, 5500L);
        } catch (Exception ignored) {
        }
    }

    /**
     * Swaps the CPU and scan images to their done state and scales scanImage from 0 to 1 over 2000
     * ms. OvershootInterpolator pushes the value past 1 before it settles, so the image briefly
     * grows beyond full size. At the end the listener stops the ripple that the last step started,
     * shows an ad and closes the screen.
     */
    private void showCompletion() {
        this.cpuImage.setImageResource(R.drawable.green_circle);
        this.scanImage.setImageResource(R.drawable.task_complete);
        final RippleBackground rippleBackground = (RippleBackground) findViewById(R.id.content);
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        ofFloat.setInterpolator(new OvershootInterpolator());
        ofFloat.setDuration(2000L);
        ofFloat.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
                // Resource id 0 clears both the image and the background, hiding the heart for the
                // rest of the screen.
                CpuManager.this.heartImage.setImageResource(0);
                CpuManager.this.heartImage.setBackgroundResource(0);
            }

            private void finishActivity() {
                CpuManager.this.finish();
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                rippleBackground.stopRippleAnimation();
                AdHelper.Companion.showAd();
                // This post uses a fresh Handler rather than the field, so onDestroy's
                // removeCallbacksAndMessages does not cancel it. Even with a delay of 0, finish
                // runs on a later pass of the main loop, after this callback returns.
                new Handler().postDelayed(() -> finishActivity(), 0L);
            }
        });
        // Called once per animation frame with the current interpolated value.
        ofFloat.addUpdateListener(valueAnimator -> CpuManager.this.applyScale(valueAnimator));
        ofFloat.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Steps still pending when the screen is left would shrink the shared list and show an ad.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Applies the same value to both axes, so scanImage scales evenly. The value is a boxed Float
     * because the animator was made with ofFloat, and it rises above 1.0 during the overshoot.
     */
    private void applyScale(ValueAnimator valueAnimator) {
        this.scanImage.setScaleX((Float) valueAnimator.getAnimatedValue());
        this.scanImage.setScaleY((Float) valueAnimator.getAnimatedValue());
    }
}
