// Stand-in for Fragmentation's ExtraTransaction: xdoctor only passes it along as a return type.
package me.yokeyword.fragmentation;

public abstract class ExtraTransaction {
}
