package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.scan.ScanActivity;

import java.util.Map;

/** Route table of group "scan", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$scan implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/scan/ScanActivity", RouteMeta.build(RouteType.ACTIVITY, ScanActivity.class, "/scan/ScanActivity", "scan", null, -1, Integer.MIN_VALUE));
    }
}
