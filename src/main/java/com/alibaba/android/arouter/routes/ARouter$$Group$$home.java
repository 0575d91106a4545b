/*
 * Registers the seven activity routes of the "home" path group into the map ARouter passes in.
 * Each entry is keyed by its full path and built as an activity RouteMeta whose path and group
 * arguments repeat that key and its first segment. ARouter reaches this table through the "home"
 * entry of the root table and loads it into its route map when a "home" path is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.MainActivity;
import com.lormetra.xdoctor.ui.activity.publish.EditRichActivity;
import com.lormetra.xdoctor.ui.activity.publish.PublishActivity;
import com.lormetra.xdoctor.ui.activity.receive.ReceiveBillActivity;
import com.lormetra.xdoctor.ui.activity.receive.SetMoneyActivity;
import com.lormetra.xdoctor.ui.activity.receive.rcode.ReceiveCodeActivity;
import com.lormetra.xdoctor.ui.activity.search.SearchActivity;

import java.util.Map;

/** Route table of group "home", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$home implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The arguments after the group are the parameter-type map (null, so no typed parameters
        // are recorded for the route), the priority -1 and the extra value Integer.MIN_VALUE;
        // every route in this group passes the same three.
        atlas.put("/home/PublishActivity", RouteMeta.build(RouteType.ACTIVITY, PublishActivity.class, "/home/PublishActivity", "home", null, -1, Integer.MIN_VALUE));
        atlas.put("/home/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/home/SearchActivity", "home", null, -1, Integer.MIN_VALUE));
        atlas.put("/home/ReceiveBillActivity", RouteMeta.build(RouteType.ACTIVITY, ReceiveBillActivity.class, "/home/ReceiveBillActivity", "home", null, -1, Integer.MIN_VALUE));
        atlas.put("/home/SetMoneyActivity", RouteMeta.build(RouteType.ACTIVITY, SetMoneyActivity.class, "/home/SetMoneyActivity", "home", null, -1, Integer.MIN_VALUE));
        atlas.put("/home/ReceiveCodeActivity", RouteMeta.build(RouteType.ACTIVITY, ReceiveCodeActivity.class, "/home/ReceiveCodeActivity", "home", null, -1, Integer.MIN_VALUE));
        atlas.put("/home/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/home/MainActivity", "home", null, -1, Integer.MIN_VALUE));
        atlas.put("/home/EditRichActivity", RouteMeta.build(RouteType.ACTIVITY, EditRichActivity.class, "/home/EditRichActivity", "home", null, -1, Integer.MIN_VALUE));
    }
}
