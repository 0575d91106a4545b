// Stand-in for Fragmentation's SupportHelper: only the members xdoctor calls.
package me.yokeyword.fragmentation;

import androidx.fragment.app.FragmentManager;

public class SupportHelper {

    /** The fragment of that class in the manager; fragments are added with their class name as tag. */
    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        return (T) fragmentManager.findFragmentByTag(fragmentClass.getName());
    }
}
