/*
 * Runs a full-screen onboarding pager. A logo fades out, and while the user swipes, the background
 * and status-bar colour blend between the colours of adjacent pages and a progress bar tracks the
 * position. onCreate wires up the WelcomePagerAdapter, the listeners and the colour evaluator.
 * onPageScrolled looks up the two visible PageFragments, mixes their colours and forwards the
 * scroll to them, and onPageSelected switches which buttons are visible. Skip and Done both record
 * through HomePreferences that the welcome was shown before finishing, and back presses are
 * swallowed, so only those buttons leave the screen.
 */
package com.dalderia.mall.module.welcome;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import welcome.adapter.WelcomePagerAdapter;

import welcome.page.PageFragment;

import app.util3.HomePreferences;
import app.util3.LogUtils;
import app.util3.ViewUtils;

import com.dalderia.mall.R;

public class WelcomeActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = LogUtils.makeLogTag("WelcomeActivity");
    private View backgroundView;
    private ViewPager pager;
    private ProgressBar progressBar;
    private View logoContainer;
    private AppCompatButton nextButton;
    private AppCompatButton doneButton;
    private AppCompatButton skipButton;
    private WelcomePagerAdapter pagerAdapter;
    /**
     * Cached once in onCreate from the adapter, so the scroll and selection callbacks assume the
     * page count never changes.
     */
    private int pageCount;
    private ArgbEvaluator colorEvaluator;
    /**
     * Set only by onPageSelected and starts at 0. The Next button reads it to decide whether there
     * is a page to advance to.
     */
    private int currentPage;
    private static final long fadeOutDuration = 3000L;// Time it will take for logo to fade out

    /**
     * Both exit paths call this before finish(), so the preference is stored whichever button the
     * user leaves by.
     */
    private void recordWelcomeShown() {
        HomePreferences.updateLastWelcomeDisplayVersion(this);
    }

    private void updateBackgroundColor(int currentFragmentColor, int nextFragmentColor, float positionOffset) {
        // positionOffset runs from 0 toward 1 during a swipe: at 0 the result is the current
        // page's colour, and near 1 it approaches the next page's colour. evaluate returns an
        // Object, so the cast unboxes the ARGB int.
        int color = (int) colorEvaluator.evaluate(positionOffset, currentFragmentColor, nextFragmentColor);
        backgroundView.setBackgroundColor(color);
        // Window.setStatusBarColor exists only from API 21, so older devices change just the
        // background view.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color); // Update status bar for Lollipop devices.
        }
    }

    @Override
    public void onBackPressed() {
        // Stop the user from going back.
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_skip: {
                recordWelcomeShown();
                finish();
                break;
            }
            case R.id.button_next: {
                // With 4 pages, currentPage 2 scrolls to page 3, while currentPage 3 fails 3 < 3
                // and nothing happens. The animated scroll then fires onPageSelected, which
                // updates currentPage.
                if (currentPage < (pagerAdapter.getCount() - 1)) {
                    pager.setCurrentItem(currentPage + 1, true);
                }
                break;
            }
            case R.id.button_done: {
                recordWelcomeShown();
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this and the
        // fullscreen flag come before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_new);

        // Initialize layout
        pager = (ViewPager) findViewById(R.id.view_page_welcome);
        progressBar =  (ProgressBar) findViewById(R.id.progress_welcome);
        backgroundView = findViewById(R.id.welcome_background);
        logoContainer = findViewById(R.id.welcome_logo_container);
        nextButton = (AppCompatButton) findViewById(R.id.button_next);
        doneButton = (AppCompatButton) findViewById(R.id.button_done);
        skipButton = (AppCompatButton) findViewById(R.id.button_skip);

        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new WelcomePagerAdapter(fragmentManager);
        pager.setAdapter(pagerAdapter);
        pageCount = pagerAdapter.getCount();
        pager.addOnPageChangeListener(this);
        // Each page spans 100 progress units, so 3 pages give a maximum of 300 and onPageScrolled
        // can show fractional positions.
        progressBar.setMax(pagerAdapter.getCount() * 100);
        nextButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        colorEvaluator = new ArgbEvaluator();

        // When the fade ends, the listener sets the logo container to GONE so it stops taking up
        // layout space over the pager.
        Animation fadeOut = ViewUtils.getFadeOutAnimation(this, fadeOutDuration, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logoContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        logoContainer.startAnimation(fadeOut);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only positions that have a following page are handled, because the blend needs two
        // colours. While the last page is settled, the bar keeps its last value.
        if (position < (pageCount - 1) && position >= 0) {
            PageFragment current = WelcomePagerAdapter
                    .findWelcomeFragment(getSupportFragmentManager(), R.id.view_page_welcome, position);
            PageFragment next = WelcomePagerAdapter
                    .findWelcomeFragment(getSupportFragmentManager(), R.id.view_page_welcome, position + 1);
            // If either fragment lookup returns null, the colour blend and the fragment callbacks
            // are skipped for this frame, but the progress below still updates.
            if (current != null && next != null) {
                updateBackgroundColor(current.getPageColor(), next.getPageColor(), positionOffset);
                current.onPageScrolled(position, positionOffset, positionOffsetPixels);
                next.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // Adds 0.5 and truncates, which rounds to the nearest unit. With 3 pages, position 0
            // at offset 0.25 gives 125, and position 1 at offset 0.999 gives 299.9 + 0.5,
            // truncated to 300, the maximum.
            progressBar.setProgress((int)(((position + 1.0f + positionOffset) * 100) + 0.5f));
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;

        // Only the second-last and last pages change button visibility, and every other page keeps
        // whatever state was set before. Swiping back from the last page to the second-last brings
        // Next and Skip back and hides Done.
        if (currentPage == (pageCount - 2)) {
            // Second last page. Show next button and hide done button.
            nextButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
            skipButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else if (currentPage == (pageCount - 1)) {
            // Last page. hide next button and show done button.
            nextButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }
}
