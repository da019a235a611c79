package home.modules;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.alibaba.fastjson.TypeReference;
import com.dalderia.mall.R;
import com.dalderia.mall.module.index.BaseModuleViewHolder;
import com.dalderia.mall.module.index.HomeModuleModel;
import com.dalderia.mall.module.index.HomeModulesAdapter;

/**
 * Home Module: Unknown
 */

public class UnknownHolder extends BaseModuleViewHolder<Object> {

    /**
     * Type used for the generic data of modules that are not recognised; the holder never reads
     * that data.
     */
    public static final TypeReference<Object> TYPE_REFERENCE = new TypeReference<Object>() {
    };

    public UnknownHolder(@NonNull HomeModulesAdapter adapter,
                         @NonNull ViewGroup root) {
        super(adapter, TYPE_REFERENCE, root, R.layout.layout_home_module_unknown);
    }

    @Override
    public int getType() {
        // TYPE_UNKNOWN is Integer.MAX_VALUE, apart from the small numbers of the other
        // module holders.
        return HomeModuleModel.TYPE_UNKNOWN;
    }

    @Override
    protected void bindData(Object data) {
        // do nothing
    }

    @Override
    public void bind(HomeModuleModel data) {
        // unknown modules are not bound
    }

    @Override
    protected void applyMargins() {
        // no margins are applied
    }
}
