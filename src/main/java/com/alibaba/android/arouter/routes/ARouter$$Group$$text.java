package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.web.TextActivity;

import java.util.Map;

/** Route table of group "text", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$text implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/text/TextActivity", RouteMeta.build(RouteType.ACTIVITY, TextActivity.class, "/text/TextActivity", "text", null, -1, Integer.MIN_VALUE));
    }
}
