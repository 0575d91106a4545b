// Stand-in for RongCloud IMKit's IPluginModule: a button of the conversation's extension board.
package io.rong.imkit.plugin;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface IPluginModule {
    String obtainTitle(Context context);

    /** The button was tapped in this conversation fragment, talking with targetId. */
    void onClick(Fragment currentFragment, String targetId);
}
