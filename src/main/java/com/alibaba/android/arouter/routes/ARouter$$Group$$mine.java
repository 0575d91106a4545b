/*
 * Registers the 21 activity routes of the "mine" path group, the largest table here. Every key is
 * distinct, so the order of the puts does not change the result; a repeated key would let the
 * later put replace the earlier RouteMeta. The destinations come from many sub-packages, but the
 * group is taken from each path's first segment, "mine", which is also the key under which the
 * root table registers this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lormetra.xdoctor.ui.activity.mine.advice.AdviceActivity;
import com.lormetra.xdoctor.ui.activity.mine.advice.info.AdviceInfoActivity;
import com.lormetra.xdoctor.ui.activity.mine.badge.BadgeActivity;
import com.lormetra.xdoctor.ui.activity.mine.bankCard.WithdrawActivity;
import com.lormetra.xdoctor.ui.activity.mine.bankCard.addCard.AddCardActivity;
import com.lormetra.xdoctor.ui.activity.mine.bankCard.bankList.BankCardActivity;
import com.lormetra.xdoctor.ui.activity.mine.bill.BillActivity;
import com.lormetra.xdoctor.ui.activity.mine.bill.details.BillDetailsActivity;
import com.lormetra.xdoctor.ui.activity.mine.collect.CollectActivity;
import com.lormetra.xdoctor.ui.activity.mine.draft.DraftActivity;
import com.lormetra.xdoctor.ui.activity.mine.feed.FeedbackActivity;
import com.lormetra.xdoctor.ui.activity.mine.list.ListActivity;
import com.lormetra.xdoctor.ui.activity.mine.record.rcount.ReceiveCountActivity;
import com.lormetra.xdoctor.ui.activity.mine.record.receive.ReceiveActivity;
import com.lormetra.xdoctor.ui.activity.mine.record.rrecord.ReceiveRecordActivity;
import com.lormetra.xdoctor.ui.activity.mine.record.rsearch.SearchRecordActivity;
import com.lormetra.xdoctor.ui.activity.mine.setting.SettingActivity;
import com.lormetra.xdoctor.ui.activity.mine.share.ShareActivity;
import com.lormetra.xdoctor.ui.activity.mine.star.StarActivity;
import com.lormetra.xdoctor.ui.activity.mine.userInfo.UserInfoActivity;
import com.lormetra.xdoctor.ui.activity.mine.wallet.WalletActivity;

import java.util.Map;

/** Route table of group "mine", as arouter-compiler would generate it from the @Route annotations. */
public class ARouter$$Group$$mine implements IRouteGroup {
    /**
     * ARouter calls this with its shared route map; the method only adds entries and reads nothing
     * back.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The path string appears twice in each entry, as the key and as the path argument, and
        // both copies must be edited together when a route is renamed.
        atlas.put("/mine/BadgeActivity", RouteMeta.build(RouteType.ACTIVITY, BadgeActivity.class, "/mine/BadgeActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/BillActivity", RouteMeta.build(RouteType.ACTIVITY, BillActivity.class, "/mine/BillActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/BillDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, BillDetailsActivity.class, "/mine/BillDetailsActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/ShareActivity", RouteMeta.build(RouteType.ACTIVITY, ShareActivity.class, "/mine/ShareActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/mine/SettingActivity", "mine", null, -1, Integer.MIN_VALUE));
        // "/mine/WalletActivity" is a separate key from "/login/WalletActivity" in the login
        // table; both live in the same route map without clashing because the full paths differ.
        atlas.put("/mine/WalletActivity", RouteMeta.build(RouteType.ACTIVITY, WalletActivity.class, "/mine/WalletActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/CollectActivity", RouteMeta.build(RouteType.ACTIVITY, CollectActivity.class, "/mine/CollectActivity", "mine", null, -1, Integer.MIN_VALUE));
        // This route belongs to "mine" and not to the "list" group because its path starts with
        // "/mine/"; the "list" table holds only its own path.
        atlas.put("/mine/ListActivity", RouteMeta.build(RouteType.ACTIVITY, ListActivity.class, "/mine/ListActivity", "mine", null, -1, Integer.MIN_VALUE));
        // The receive-record screens (ReceiveCountActivity, SearchRecordActivity, ReceiveActivity
        // and, further down, ReceiveRecordActivity) come from separate sub-packages yet share this
        // flat "/mine/" prefix.
        atlas.put("/mine/ReceiveCountActivity", RouteMeta.build(RouteType.ACTIVITY, ReceiveCountActivity.class, "/mine/ReceiveCountActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/SearchRecordActivity", RouteMeta.build(RouteType.ACTIVITY, SearchRecordActivity.class, "/mine/SearchRecordActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/ReceiveActivity", RouteMeta.build(RouteType.ACTIVITY, ReceiveActivity.class, "/mine/ReceiveActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/AdviceActivity", RouteMeta.build(RouteType.ACTIVITY, AdviceActivity.class, "/mine/AdviceActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/AdviceInfoActivity", RouteMeta.build(RouteType.ACTIVITY, AdviceInfoActivity.class, "/mine/AdviceInfoActivity", "mine", null, -1, Integer.MIN_VALUE));
        // The path is spelled "FeedBackActivity" while the class is FeedbackActivity; callers must
        // navigate with the path spelling, since keys are matched exactly.
        atlas.put("/mine/FeedBackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/mine/FeedBackActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/AddCardActivity", RouteMeta.build(RouteType.ACTIVITY, AddCardActivity.class, "/mine/AddCardActivity", "mine", null, -1, Integer.MIN_VALUE));
        // "/mine/WithdrawActivity" opens the bankCard WithdrawActivity, while
        // "/wallet/WithdrawActivity" in the wallet table opens WithDrawActivity, a different
        // class; the group segment of the path decides which one a caller gets.
        atlas.put("/mine/WithdrawActivity", RouteMeta.build(RouteType.ACTIVITY, WithdrawActivity.class, "/mine/WithdrawActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/BankCardActivity", RouteMeta.build(RouteType.ACTIVITY, BankCardActivity.class, "/mine/BankCardActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/DraftActivity", RouteMeta.build(RouteType.ACTIVITY, DraftActivity.class, "/mine/DraftActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/StarActivity", RouteMeta.build(RouteType.ACTIVITY, StarActivity.class, "/mine/StarActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/UserInfoActivity", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/mine/UserInfoActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/ReceiveRecordActivity", RouteMeta.build(RouteType.ACTIVITY, ReceiveRecordActivity.class, "/mine/ReceiveRecordActivity", "mine", null, -1, Integer.MIN_VALUE));
    }
}
