// Stand-in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout): only the members xdoctor calls.
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Keeps each row's open/closed state by id while RecyclerView rows are recycled. */
public class ViewBinderHelper {
    private static final String KEY_STATES = "ViewBinderHelper.states";

    private final Map<String, Boolean> mOpenStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> mLayouts = new HashMap<>();
    private boolean mOpenOnlyOne;

    /** When true, opening one layout closes the others. */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        mOpenOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout swipeLayout, final String id) {
        Iterator<SwipeRevealLayout> it = mLayouts.values().iterator();
        while (it.hasNext()) {
            if (it.next() == swipeLayout) {
                it.remove();
            }
        }
        mLayouts.put(id, swipeLayout);
        swipeLayout.setOpenedSilently(Boolean.TRUE.equals(mOpenStates.get(id)));
        swipeLayout.setSwipeListener((layout, opened) -> {
            mOpenStates.put(id, opened);
            if (opened && mOpenOnlyOne) {
                closeOthers(id);
            }
        });
    }

    private void closeOthers(String id) {
        for (Map.Entry<String, Boolean> entry : mOpenStates.entrySet()) {
            if (!entry.getKey().equals(id)) {
                entry.setValue(false);
            }
        }
        for (Map.Entry<String, SwipeRevealLayout> entry : new HashMap<>(mLayouts).entrySet()) {
            if (!entry.getKey().equals(id)) {
                entry.getValue().close(true);
            }
        }
    }

    public void saveStates(Bundle outState) {
        if (outState == null) {
            return;
        }
        Bundle states = new Bundle();
        for (Map.Entry<String, Boolean> entry : mOpenStates.entrySet()) {
            states.putBoolean(entry.getKey(), entry.getValue());
        }
        outState.putBundle(KEY_STATES, states);
    }

    public void restoreStates(Bundle inState) {
        if (inState == null || inState.getBundle(KEY_STATES) == null) {
            return;
        }
        Bundle states = inState.getBundle(KEY_STATES);
        mOpenStates.clear();
        for (String key : states.keySet()) {
            mOpenStates.put(key, states.getBoolean(key));
        }
    }
}
