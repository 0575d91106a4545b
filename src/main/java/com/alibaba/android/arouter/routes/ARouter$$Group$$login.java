/*
 * Registers the six activity routes of the "login" path group in the same form as the other group
 * tables. The key, the path argument and the group argument must agree, and the group name must
 * equal the first path segment so that ARouter's root lookup finds this table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.login.LinkActivity;
import com.lormetra.xdoctor.ui.activity.login.binding.BindingActivity;
import com.lormetra.xdoctor.ui.activity.login.forget.ForgetActivity;
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity;
import com.lormetra.xdoctor.ui.activity.login.logon.LogonActivity;
import com.lormetra.xdoctor.ui.activity.login.select.SelectActivity;

import java.util.Map;

/** Route table of group "login", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$login implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Callers navigate by these exact strings; a path that differs only in case, such as
        // "/login/logonactivity", finds no entry, because map keys are matched exactly.
        atlas.put("/login/LogonActivity", RouteMeta.build(RouteType.ACTIVITY, LogonActivity.class, "/login/LogonActivity", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/BindingActivity", RouteMeta.build(RouteType.ACTIVITY, BindingActivity.class, "/login/BindingActivity", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/SelectActivity", RouteMeta.build(RouteType.ACTIVITY, SelectActivity.class, "/login/SelectActivity", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/ForgetActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetActivity.class, "/login/ForgetActivity", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/LoginActivity", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/WalletActivity", RouteMeta.build(RouteType.ACTIVITY, LinkActivity.class, "/login/WalletActivity", "login", null, -1, Integer.MIN_VALUE));
    }
}
