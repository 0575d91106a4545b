/*
 * Registers the four activity routes of the "safe" path group. Their destinations all sit under
 * the mine.safe sub-packages, yet they are reached through "/safe/" paths, which is why the root
 * table lists "safe" as a group of its own.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.mine.safe.SafeActivity;
import com.lormetra.xdoctor.ui.activity.mine.safe.account.AccountSafeActivity;
import com.lormetra.xdoctor.ui.activity.mine.safe.edit.EditPassWordActivity;
import com.lormetra.xdoctor.ui.activity.mine.safe.payPassWord.PayPassWordActivity;

import java.util.Map;

/** Route table of group "safe", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$safe implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // ARouter loads these entries into one map together with the routes of every other group,
        // so a key here must not repeat a path from another table; the "/safe/" prefix keeps them
        // apart.
        atlas.put("/safe/PayPassWordActivity", RouteMeta.build(RouteType.ACTIVITY, PayPassWordActivity.class, "/safe/PayPassWordActivity", "safe", null, -1, Integer.MIN_VALUE));
        atlas.put("/safe/EditPassWordActivity", RouteMeta.build(RouteType.ACTIVITY, EditPassWordActivity.class, "/safe/EditPassWordActivity", "safe", null, -1, Integer.MIN_VALUE));
        atlas.put("/safe/AccountSafeActivity", RouteMeta.build(RouteType.ACTIVITY, AccountSafeActivity.class, "/safe/AccountSafeActivity", "safe", null, -1, Integer.MIN_VALUE));
        atlas.put("/safe/SafeActivity", RouteMeta.build(RouteType.ACTIVITY, SafeActivity.class, "/safe/SafeActivity", "safe", null, -1, Integer.MIN_VALUE));
    }
}
