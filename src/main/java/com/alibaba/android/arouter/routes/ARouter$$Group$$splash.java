package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.splash.SplashActivity;

import java.util.Map;

/** Route table of group "splash", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$splash implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/splash/SplashActivity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/splash/SplashActivity", "splash", null, -1, Integer.MIN_VALUE));
    }
}
