/*
 * Third welcome page: its constructor sets a green background color and it only inflates its
 * layout. Its position reaches the base class through the arguments written in newInstance.
 */
package welcome.page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalderia.mall.R;

/**
 * 引导页第三张图页面
 */
public class PageThreeFragment extends PageFragment {

    /**
     * Read by the adapter's color table at index 2.
     */
    public static final int PAGE_COLOR = Color.parseColor("#4CAF50");

    public PageThreeFragment() {
        setPageColor(PAGE_COLOR);
    }

    /**
     * 生成并初始化实例对象
     *
     * @param param 参数
     * @return PageFragment
     */
    public static PageThreeFragment newInstance(int param) {
        // The position travels in arguments, so it survives the system recreating the fragment;
        // the base onCreate reads it back.
        PageThreeFragment fragment = new PageThreeFragment();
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
        // Inflated without attaching; the pager adds it to the container.
        return inflater.inflate(R.layout.fragment_welcome_page_three, container, false);
    }

}
