// Stand-in for the maker's pager snap helper in the androidx package: the n2 pager snapping.
package androidx.recyclerview.widget;

public class VivoPagerSnapHelper extends n2 {
}
