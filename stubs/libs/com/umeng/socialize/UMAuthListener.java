// Stand-in for Umeng share's UMAuthListener: the answer to a sign-in with a platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    /** Signed in; data holds "openid", "name" and "iconurl". */
    void onComplete(SHARE_MEDIA platform, Map<String, String> data);

    void onCancel(SHARE_MEDIA platform);
}
