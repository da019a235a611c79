/*
 * Last welcome page, with an orange background. Its layout holds three text views that slide
 * sideways at different rates while the pager scrolls. The views are looked up in onCreateView, so
 * onPageScrolled depends on the view having been created first.
 */
package welcome.page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util3.LogUtils;

import com.dalderia.mall.R;

/**
 * 引导页最后一张图页面
 */
public class PageFiveFragment extends PageFragment {

    public static final String LOG_TAG = LogUtils.makeLogTag("WelcomePageFiveFragment");

    /**
     * Assigned in the constructor and also read by the adapter's color table.
     */
    public static final int PAGE_COLOR = Color.parseColor("#FF9800");

    // 测试动画
    private TextView textTest;
    private TextView textTest2;
    private TextView textTest3;

    /**
     * Every instance carries its color from construction, before it has arguments or views.
     */
    public PageFiveFragment() {
        setPageColor(PAGE_COLOR);
    }

    /**
     * 生成并初始化实例对象
     *
     * @param param 参数
     * @return PageFragment
     */
    public static PageFiveFragment newInstance(int param) {
        // The position goes into arguments rather than a field, so it is restored when the system
        // recreates the fragment.
        PageFiveFragment fragment = new PageFiveFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_POSITION, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the pager adds the view to its container.
        View rootView = inflater.inflate(R.layout.fragment_welcome_page_five, container, false);

        textTest = (TextView) rootView.findViewById(R.id.text_test);
        textTest2 = (TextView) rootView.findViewById(R.id.text_test_2);
        textTest3 = (TextView) rootView.findViewById(R.id.text_test_3);

        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Logs on every scroll callback, which can fire many times per swipe.
        LogUtils.d(LOG_TAG,
                String.format("onPageScrolled: position = %d, positionOffset = %f, positionOffsetPixels = %d",
                        position, positionOffset, positionOffsetPixels));

        // Each view keeps its width (right minus left) while its left edge moves to a fraction of
        // the scroll offset: one half, one third and one quarter. For an offset of 300 px, the
        // left edges move to 150, 100 and 75. Right must be set first because it is computed from
        // the current left; integer division truncates, so 301 also gives 150.
        textTest.setRight(textTest.getRight() - textTest.getLeft() + positionOffsetPixels/2);
        textTest.setLeft(positionOffsetPixels/2);
        textTest2.setRight(textTest2.getRight() - textTest2.getLeft() + positionOffsetPixels/3);
        textTest2.setLeft(positionOffsetPixels/3);
        textTest3.setRight(textTest3.getRight() - textTest3.getLeft() + positionOffsetPixels/4);
        textTest3.setLeft(positionOffsetPixels/4);
    }
}
