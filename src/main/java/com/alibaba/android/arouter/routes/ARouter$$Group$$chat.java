package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.chat.ChatActivity;

import java.util.Map;

/** Route table of group "chat", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$chat implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/chat/ChatActivity", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/chat/ChatActivity", "chat", null, -1, Integer.MIN_VALUE));
    }
}
