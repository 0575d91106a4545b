// Stand-in for Fragmentation's anim.FragmentAnimator: a value object, xdoctor only creates and passes it.
package me.yokeyword.fragmentation.anim;

/**
 * This holds no animations, unlike Fragmentation's, which keeps enter, exit, popEnter and popExit
 * ids.
 */
public class FragmentAnimator {
    public FragmentAnimator() {
    }
}
