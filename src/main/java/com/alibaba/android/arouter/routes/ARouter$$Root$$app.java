/*
 * Maps each of the 17 path-group names to its group table class, one entry for each
 * ARouter$$Group$$ class in this package listing. ARouter reads this root table at initialisation
 * and creates a group class only when a path in that group is first requested, so a group left out
 * here makes all of its paths unreachable.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Root route table of module "app": one group class per path group, as arouter-compiler would generate it. */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Each key must equal the group argument used inside its table and the first segment of
        // that table's paths; the order of these puts does not matter.
        routes.put("splash", ARouter$$Group$$splash.class);
        routes.put("text", ARouter$$Group$$text.class);
        routes.put("web", ARouter$$Group$$web.class);
        routes.put("html", ARouter$$Group$$html.class);
        routes.put("home", ARouter$$Group$$home.class);
        routes.put("pay", ARouter$$Group$$pay.class);
        routes.put("article", ARouter$$Group$$article.class);
        routes.put("chat", ARouter$$Group$$chat.class);
        routes.put("mine", ARouter$$Group$$mine.class);
        routes.put("safe", ARouter$$Group$$safe.class);
        routes.put("list", ARouter$$Group$$list.class);
        routes.put("wallet", ARouter$$Group$$wallet.class);
        routes.put("login", ARouter$$Group$$login.class);
        routes.put("help", ARouter$$Group$$help.class);
        routes.put("scan", ARouter$$Group$$scan.class);
        routes.put("info", ARouter$$Group$$info.class);
        routes.put("luck", ARouter$$Group$$luck.class);
    }
}
