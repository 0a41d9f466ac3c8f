/*
 * Runs a timed scanning screen. A timer shows the source path of each installed app in turn, while
 * posted callbacks add and remove rows for randomly picked installed apps. Those rows are held in
 * junkItems and shown through JunkAppAdapter, so each list change is paired with a notify call on
 * the adapter. After eight seconds the junk total from the launching intent appears. A scale and
 * ripple animation then plays, an ad is shown and the activity closes.
 */
package com.talsato.megaphonecleaner;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsato.megaphonecleaner.ads.AdHelper;
import com.talsato.megaphonecleaner.model.AppInfoItem;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScanningJunk extends BaseActivity {

    TextView filesText;
    ImageView animationImage,centerImage;
    TextView scanningText;
    Timer scanTimer;
    int spareCounter = 0;
    JunkAppAdapter adapter;
    RecyclerView recyclerView;
    List<ApplicationInfo> installedApps;
    PackageManager packageManager;
    public List<AppInfoItem> junkItems;

    /**
     * Index of the next installedApps entry for the timer to show. It only grows, and the timer
     * stops once it reaches the list size.
     */
    int scanIndex = 0;

    private void showBrightnessTip(){
        addTip("Limit Brightness Upto 80%",0);
    }
    private void showPerformanceTip(){
        addTip("Decrease Device Performance",1);
    }
    private void showBatteryTip(){
        addTip("Close All Battery Consuming Apps",2);
    }
    private void showServicesTip(){
        addTip("Closes System Services like Bluetooth,Screen Rotation,Sync etc.",3);
    }

    /**
     * Every dismiss removes position 0, the oldest row still shown, so the calls at 5, 6 and 7
     * seconds take off the rows added at 1, 2 and 3 seconds.
     */
    private void dismissBrightnessTip(){
        removeTip(0);
    }
    private void dismissPerformanceTip(){
        removeTip(0);
    }
    private void dismissBatteryTip(){
        removeTip(0);
    }

    /**
     * Removes the row still left from the fourth tip and hides the spinner. It shows the figure
     * read from the "junk" string extra, then starts the closing animation.
     */
    private void showJunkTotal(Bundle instance){
        removeTip(0);

        ProgressBar progressBar=(ProgressBar)findViewById(R.id.spin_kit);
        com.github.ybq.android.spinkit.style.WanderingCubes wander= new com.github.ybq.android.spinkit.style.WanderingCubes();
        progressBar.setIndeterminateDrawable(wander);
        progressBar.setVisibility(View.GONE);
        scanningText.setPadding(20,0,0,0);
        // TextView.setTextAppearance(int) exists only from API 23, so older devices use the form
        // that also takes a Context; both branches set the same text.
        if(Build.VERSION.SDK_INT<23){
            scanningText.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
            scanningText.setText(instance.getString("junk")+" MB of Junk Files Are Cleared");
        }
        else {
            scanningText.setTextAppearance(android.R.style.TextAppearance_Medium);
            scanningText.setText(instance.getString("junk")+" MB of Junk Files Are Cleared");
        }
        startRippleAnimation();
        filesText.setText("");
    }

    /**
     * Applies the animator's current value to both axes so the image grows evenly; with the
     * overshoot interpolator the value passes 1 briefly before settling.
     */
    private void scaleCenterImage(ValueAnimator animation) {
        centerImage.setScaleX((Float) animation.getAnimatedValue());
        centerImage.setScaleY((Float) animation.getAnimatedValue());

    }

    private void startRippleAnimation() {

        final RippleBackground rippleView = (RippleBackground) findViewById(R.id.content);
        // Bouncy animation
        ValueAnimator scaleAnimation = ValueAnimator.ofFloat(0f,1f);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setDuration(2000);
        scaleAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d("d", "LogData->onAnimationStart(): ");
                centerImage.setVisibility(View.VISIBLE);
                animationImage.setVisibility(View.GONE);
                rippleView.startRippleAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once the 2000 ms scale ends, stopping the ripple and showing the ad before
                // the activity closes.
                rippleView.stopRippleAnimation();
                AdHelper.Companion.showAd();
                // Finishing is posted to the handler rather than called here, so it runs after
                // this animation callback has returned.
                new Handler().postDelayed(this::finishActivity, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            private void finishActivity() {
                finish();
            }
        });
        scaleAnimation.addUpdateListener(this::scaleCenterImage);
        scaleAnimation.start();
    }

    /**
     * Draws a divider under each visible row, spanning the list's width inside its left and right
     * padding.
     */
    public class DividerDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;

        public DividerDecoration(Context context) {

            divider = Build.VERSION.SDK_INT>= 21 ? context.getResources().getDrawable(R.drawable.line_divvide,context.getTheme())
                    : context.getResources().getDrawable(R.drawable.line_divvide);

        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read here but used only when showJunkTotal runs eight seconds later.
        Bundle instance=getIntent().getExtras();
        setContentView(R.layout.scanning_junk);
        filesText=(TextView)findViewById(R.id.files);
        animationImage=(ImageView)findViewById(R.id.animation_img);
        centerImage=(ImageView)findViewById(R.id.centerImage);
        scanningText=(TextView)findViewById(R.id.scanning);

        recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        junkItems= new ArrayList<>();
        AdHelper.Companion.initialize(this);
        AdHelper.Companion.loadAllAdsIfNeeded();

        com.bumptech.glide.Glide.with(this).load(R.drawable.junk_cleaner_gif).into(animationImage);
        packageManager = getPackageManager();
        // Flag 0 asks for no extra data. The list is fetched once and shared by the path timer and
        // addTip.
        installedApps = packageManager.getInstalledApplications(0);
        scanTimer=new Timer();
        // Fires every 80 ms after an 80 ms delay and shows one installed app per tick. With 100
        // apps the paths run for about 8 seconds before the timer stops itself.
        scanTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                // Timer tasks run on the timer's own thread, so the text update is handed to the
                // UI thread.
                ScanningJunk.this.runOnUiThread(this::updateFileName);
            }

            private void updateFileName() {
                if(scanIndex < installedApps.size()) {
                    filesText.setText("" + installedApps.get(scanIndex).sourceDir);
                    scanIndex++;
                }
                else {
                    // Cancelling from inside the task stops later ticks, and purge drops the
                    // cancelled task from the timer's queue.
                    scanTimer.cancel();
                    scanTimer.purge();
                }
            }
        }, 80, 80);
        
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInLeftAnimator());
        recyclerView.addItemDecoration(new DividerDecoration(this));

        // The adapter must exist before the first posted tip at 1000 ms, since addTip calls it.
        adapter= new JunkAppAdapter(junkItems);
        LinearLayoutManager manager= new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInUpAnimator (new OvershootInterpolator(1f)));//add animation to the recyclerview
        recyclerView.computeHorizontalScrollExtent();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        recyclerView.addItemDecoration(new DividerDecoration(this));//add divider line

        // These handlers are created on the main thread, so each step runs on the UI thread at its
        // delay from now. Four tips add rows at 1 to 4 s, giving a list size of 4. Three
        // dismissals at 5 to 7 s leave one row, and showJunkTotal at 8 s removes it.
        new Handler().postDelayed(
                this::showBrightnessTip, 1000
        );
        new Handler().postDelayed(
                this::showPerformanceTip, 2000
        );
        new Handler().postDelayed(
                this::showBatteryTip, 3000
        );
        new Handler().postDelayed(
                this::showServicesTip, 4000
        );
        new Handler().postDelayed(
                this::dismissBrightnessTip, 5000
        );
        new Handler().postDelayed(
                this::dismissPerformanceTip, 6000
        );
        new Handler().postDelayed(
                this::dismissBatteryTip, 7000
        );

        new Handler().postDelayed(
                () -> showJunkTotal(instance), 8000
        );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the path timer so no further ticks reach the views of a destroyed activity.
        scanTimer.cancel();
    }

    /**
     * Builds a row for a randomly chosen installed app, appends it to junkItems and tells the
     * adapter a row was inserted at position i.
     */
    public void addTip(String text, int i) {
        int max = installedApps.size()-1;
        int min = 0;
        // Picks an index from 0 to size-1. Math.random() is below 1, so with 50 apps the cast
        // gives at most 49. An empty app list gives max -1 and index 0, and the get below then
        // throws.
        int randomNum = (int)(Math.random() * (max - min + 1) + min);
        AppInfoItem item= new AppInfoItem();

        String installedPackages= installedApps.get(randomNum).packageName;

        // A lookup failure is only printed. The item is still added with its data directory and
        // with any label or icon set before the failure.
        try {
            String appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(installedPackages, PackageManager.GET_META_DATA)).toString();
            item.setLabel(appName);
            ApplicationInfo applicationInfo= packageManager.getApplicationInfo(installedPackages,PackageManager.GET_META_DATA);
            Drawable drawable = getPackageManager().getApplicationIcon(installedApps.get(randomNum).packageName);
            item.setIcon(drawable);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        item.setDataDir(installedApps.get(randomNum).dataDir);
        junkItems.add(item);
        adapter.notifyItemInserted(i);

    }

    /**
     * Signals the removal at position i to the adapter and then drops that entry from junkItems; i
     * must be a valid index or remove throws.
     */
    public void removeTip(int i) {
        adapter.notifyItemRemoved(i);
        junkItems.remove(i);
    }
}
