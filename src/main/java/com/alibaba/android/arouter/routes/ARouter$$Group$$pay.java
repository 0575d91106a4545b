/*
 * Registers the two activity routes of the "pay" path group; ResultActivity comes from a receive
 * sub-package but is reached as "/pay/ResultActivity", because the path, not the package, decides
 * the group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.pay.PayActivity;
import com.lormetra.xdoctor.ui.activity.receive.result.ResultActivity;

import java.util.Map;

/** Route table of group "pay", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$pay implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Keyed by the exact path, with null parameter types, priority -1 and extra
        // Integer.MIN_VALUE.
        atlas.put("/pay/PayActivity", RouteMeta.build(RouteType.ACTIVITY, PayActivity.class, "/pay/PayActivity", "pay", null, -1, Integer.MIN_VALUE));
        atlas.put("/pay/ResultActivity", RouteMeta.build(RouteType.ACTIVITY, ResultActivity.class, "/pay/ResultActivity", "pay", null, -1, Integer.MIN_VALUE));
    }
}
