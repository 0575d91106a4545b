package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.luck.LuckActivity;

import java.util.Map;

/** Route table of group "luck", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$luck implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/luck/LuckActivity", RouteMeta.build(RouteType.ACTIVITY, LuckActivity.class, "/luck/LuckActivity", "luck", null, -1, Integer.MIN_VALUE));
    }
}
