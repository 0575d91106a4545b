package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.article.ArticleDetailsActivity;

import java.util.Map;

/** Route table of group "article", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$article implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/article/ArticleDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, ArticleDetailsActivity.class, "/article/ArticleDetailsActivity", "article", null, -1, Integer.MIN_VALUE));
    }
}
