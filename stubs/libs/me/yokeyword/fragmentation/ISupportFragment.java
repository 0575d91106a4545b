// Stand-in for Fragmentation's ISupportFragment: a plain marker for the fragments an ISupportActivity hosts.
package me.yokeyword.fragmentation;

/**
 * This is an empty marker, unlike Fragmentation's ISupportFragment, which declares many methods.
 */
public interface ISupportFragment {
}
