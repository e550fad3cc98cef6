// Stand-in for the maker's pager snap helper in the androidx package: PagerSnapHelper's snapping.
package androidx.recyclerview.widget;

public class VivoPagerSnapHelper extends PagerSnapHelper {
}
