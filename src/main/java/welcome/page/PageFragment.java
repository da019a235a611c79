/*
 * Base for the welcome pages. It holds each page's background color, which subclass constructors
 * set, and its pager position. onCreate restores the position from the PARAM_POSITION argument
 * that every newInstance factory writes. onPageScrolled is an empty hook that subclasses override
 * to react to pager scrolling.
 */
package welcome.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 引导页Fragment基类
 */
public abstract class PageFragment extends Fragment {

    /**
     * Argument key shared by every factory and by onCreate.
     */
    public static final String PARAM_POSITION = "param_position";

    private int position;
    private int pageColor;

    public int getPageColor() {
        return pageColor;
    }

    public void setPageColor(int pageColor) {
        this.pageColor = pageColor;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the position keeps its default of 0.
        if (getArguments() != null) {
            setPosition(getArguments().getInt(PARAM_POSITION));
        }
    }

    /**
     * Does nothing by default; only the fifth page moves views here.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

}
