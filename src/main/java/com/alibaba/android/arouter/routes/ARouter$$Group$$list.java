package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.mine.wallet.red.RedPackageActivity;

import java.util.Map;

/** Route table of group "list", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$list implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/list/RedPackageActivity", RouteMeta.build(RouteType.ACTIVITY, RedPackageActivity.class, "/list/RedPackageActivity", "list", null, -1, Integer.MIN_VALUE));
    }
}
