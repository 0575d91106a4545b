package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.info.InfoActivity;

import java.util.Map;

/** Route table of group "info", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$info implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/info/InfoActivity", RouteMeta.build(RouteType.ACTIVITY, InfoActivity.class, "/info/InfoActivity", "info", null, -1, Integer.MIN_VALUE));
    }
}
