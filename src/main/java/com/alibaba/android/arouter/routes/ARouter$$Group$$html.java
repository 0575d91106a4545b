package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.web.HtmlActivity;

import java.util.Map;

/** Route table of group "html", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$html implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/html/HtmlActivity", RouteMeta.build(RouteType.ACTIVITY, HtmlActivity.class, "/html/HtmlActivity", "html", null, -1, Integer.MIN_VALUE));
    }
}
