/*
 * Supplies the layout for one pager page and, in initComponents, finds the scan row and attaches a
 * click listener to it. onActivityResult matches the REQUEST_SCAN code and falls through for any
 * other code. onPageSelected defers to the pager base class.
 */
package app.discover;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalderia.mall.R;
import com.dalderia.mall.module.main.PagerBaseFragment;

public class DiscoverPageFragment extends PagerBaseFragment {

    /**
     * The request code that onActivityResult matches in its scan branch.
     */
    public static final int REQUEST_SCAN = 0x123;

    private RelativeLayout scanLayout;

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_discover_page;
    }

    @Override
    public void initComponents(View root) {
        scanLayout = (RelativeLayout) root.findViewById(R.id.rl_discover_scan);
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        // Page selection is handled by PagerBaseFragment.
        super.onPageSelected(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SCAN:
                if (getActivity() != null) {
                }
                break;
            default:
                break;
        }
    }
}
