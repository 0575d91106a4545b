// Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb): only the members xdoctor calls.
package com.just.agentweb;

/** The host activity's lifecycle, passed on to the WebView. */
public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
