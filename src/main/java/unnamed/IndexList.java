package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

/** An index paired with an immutable list of integers. */
public final class IndexList {
  public final int index;
  public final ImmutableList<Integer> items;

  public IndexList(int index, List<Integer> items) {
    this.index = index;
    this.items = ImmutableList.copyOf(items);
  }
}
