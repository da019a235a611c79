/*
 * Shows a swipeable banner of slides with a dot indicator and automatic advance; each page is a
 * fragment that loads one image and runs its slide's action on tap. bindData copies the slides
 * into a holder-owned list, builds a new FragmentStatePagerAdapter over it, attaches it to the
 * pager and indicator, and starts a delayed timer. The timer is a Handler that posts one message
 * code to itself; each message moves the pager on by one page, wrapping from the last page to the
 * first, and schedules the next message. Any page selection, whether by swipe or by the timer,
 * restarts the countdown.
 */
package home.modules;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentFrameLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util3.ViewUtils2;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.module.index.BaseModuleViewHolder;
import com.dalderia.mall.module.index.HomeModuleModel;
import com.dalderia.mall.module.index.HomeModulesAdapter;
import com.dalderia.mall.module.index.model.SlideModel;
import com.dalderia.mall.module.index.model.SlidesModel;
import com.dalderia.mall.widget.CircleIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Home Module: Slides
 */

public class SlidesHolder extends BaseModuleViewHolder<SlidesModel> implements ViewPager.OnPageChangeListener {

    /**
     * Delay between automatic page turns in milliseconds, used when the model gives no positive
     * duration.
     */
    private static final long DEFAULT_DURATION = 5000L;

    private static class AutoScrollHandler extends Handler {
        private static final int MSG_SCROLL = 213283;

        /**
         * Held weakly so that a pending message does not keep the pager and its views alive.
         */
        private WeakReference<ViewPager> pagerRef;
        private long delay;

        public AutoScrollHandler(ViewPager pager, long delay) {
            pagerRef = new WeakReference<>(pager);
            this.delay = delay;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL: {
                    ViewPager pager = pagerRef.get();
                    // The timer ends when the pager has been collected, is no longer attached to a
                    // window (no handler), or has at most one page.
                    if (pager == null || pager.getHandler() == null ||
                            pager.getAdapter().getCount() <= 1) {
                        stop();
                        break;
                    }
                    int index = pager.getCurrentItem();
                    // With 4 pages, index 3 wraps to page 0 with a smooth scroll, and indexes 0 to
                    // 2 move to index + 1.
                    if (index >= pager.getAdapter().getCount() - 1) {
                        pager.setCurrentItem(0, true);
                    } else {
                        pager.setCurrentItem(++index);
                    }
                    // Schedules the next turn, so the loop keeps going until stop() removes
                    // pending messages.
                    sendEmptyMessageDelayed(MSG_SCROLL, delay);
                    break;
                }
                default:
                    break;
            }
        }

        public void reset() {
            stop();
            start(false);
        }

        public void setDuration(long duration) {
            delay = duration;
        }

        public void setViewPager(ViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        /**
         * Any pending message is removed first, so only the new one is queued. When immediately is
         * true the message is sent at once; otherwise it is sent after the current delay.
         */
        public void start(boolean immediately) {
            stop();
            if (pagerRef.get() == null) {
                return;
            }
            if (immediately) {
                sendEmptyMessage(MSG_SCROLL);
            } else {
                sendEmptyMessageDelayed(MSG_SCROLL, delay);
            }
        }

        public void stop() {
            removeMessages(MSG_SCROLL);
        }
    }

    public static class SlideFragment extends Fragment implements View.OnClickListener {
        public static final String ARG_ITEM = "item";
        private static final String KEY_ITEM = "item";

        private SlideModel slide;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arguments = getArguments();
            // The saved slide is used only when the arguments also carry one. Otherwise, or when
            // nothing was saved, the slide comes from the arguments, and it stays null if there
            // are no arguments.
            if (savedInstanceState != null && arguments != null &&
                    arguments.getParcelable(ARG_ITEM) != null) {
                slide = savedInstanceState.getParcelable(KEY_ITEM);
            } else if (arguments != null) {
                slide = arguments.getParcelable(ARG_ITEM);
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_home_module_slides_item, container, false);
            view.setOnClickListener(this);
            return view;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saves the slide so that a recreated fragment can restore it in onCreate.
            outState.putParcelable(KEY_ITEM, slide);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            // With no slide, the page shows the default drawable instead of loading an image.
            if (slide != null) {
                Glide.with(getContext())
                        .load(slide.getImageUrl())
                        .crossFade()
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.ic_default);
            }
        }

        @Override
        public void onClick(View v) {
            performAction(getContext(), slide.getAction());
        }
    }

    /**
     * This inner class is non-static, so each instance belongs to one holder. It reads the list by
     * reference, so getCount reflects changes made to that list.
     */
    public class SlidesPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<SlideModel> slides;

        public SlidesPagerAdapter(FragmentManager fm, ArrayList<SlideModel> slides) {
            super(fm);
            this.slides = slides;
        }

        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built for each position and receives its slide only through
            // arguments, so a fragment the framework recreates can find the slide again.
            SlideFragment fragment = new SlideFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable(SlideFragment.ARG_ITEM, slides.get(position));
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    private ViewPager pager;
    private CircleIndicator indicator;

    private SlidesPagerAdapter pagerAdapter;
    private AutoScrollHandler handler;
    private PercentFrameLayout layout;

    private ArrayList<SlideModel> slides = new ArrayList<>();

    public SlidesHolder(@NonNull HomeModulesAdapter adapter, @NonNull ViewGroup root) {
        super(adapter, SlidesModel.TYPE_REFERENCE, root, R.layout.layout_home_module_slides);
        layout = (PercentFrameLayout) itemView;
        pager = (ViewPager) itemView.findViewById(R.id.view_pager);
        // The pager adapter adds page fragments to the container by its view id, so each holder's
        // pager gets its own id to keep the pages of several slide modules apart.
        pager.setId(ViewUtils2.generateViewId());// set new viewId
        indicator = (CircleIndicator) itemView.findViewById(R.id.indicator);
        handler = new AutoScrollHandler(pager, DEFAULT_DURATION);
    }

    @Override
    public int getType() {
        return HomeModuleModel.TYPE_SLIDES;
    }

    @Override
    protected void bindData(@Nullable SlidesModel data) {
        slides.clear();
        if (data != null) {
            // A ratio of 0 or less hides both the pager and the indicator, though the slides are
            // still copied.
            if (data.getRatio() > 0f) {
                pager.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.VISIBLE);
                PercentFrameLayout.LayoutParams layoutParams = (PercentFrameLayout.LayoutParams)
                        pager.getLayoutParams();
                // The percent aspectRatio is width over height, so a model ratio of 0.5 sets 2, a
                // pager twice as wide as it is tall.
                layoutParams.getPercentLayoutInfo().aspectRatio = 1 / data.getRatio();
                pager.setLayoutParams(layoutParams);
            } else {
                pager.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
            }
            if (data.getSlideList() != null) {
                slides.addAll(data.getSlideList());
            }
            // start(false) below reads this delay, so the first turn after binding already uses
            // it.
            handler.setDuration(data.getDuration() > 0 ? data.getDuration() : DEFAULT_DURATION);
        }

        // A new adapter is built on each bind. With null data the list stays empty and the pager
        // shows no pages.
        pagerAdapter = new SlidesPagerAdapter(getFragmentManager(), slides);
        pager.setAdapter(pagerAdapter);
        // The listener is registered once per holder; page selections reset the countdown.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        indicator.setViewPager(pager);
        // Starts with a delay, so the first turn comes one full delay after binding.
        handler.start(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        handler.reset();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }
}
