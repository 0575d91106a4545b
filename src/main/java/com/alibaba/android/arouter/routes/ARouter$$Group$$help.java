package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.login.select.UserSelectActivity;

import java.util.Map;

/** Route table of group "help", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$help implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/help/UserSelectActivity", RouteMeta.build(RouteType.ACTIVITY, UserSelectActivity.class, "/help/UserSelectActivity", "help", null, -1, Integer.MIN_VALUE));
    }
}
