/*
 * Joins an ordered collection of item chunks into one sequence using running-start-offset arrays
 * for values and groups, so a global index can be mapped to its chunk. Item uids map to positions
 * through keyToIndex. All offsets and totals are computed once in the constructor and never
 * change.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class IndexedSequence extends AbstractSequence {

  private final int[] valueOffsets;
  private final int[] groupOffsets;
  private final ItemChunk[] segments;
  private final Object[] keys;
  private final HashMap<Object, Integer> keyToIndex;

  private final int totalGroupCount;
  private final int totalValueCount;

    /**
     * Example: chunks with value counts 3, 0 and 2 give valueOffsets {0, 3, 3} and totalValueCount
     * 5; an empty chunk shares its start with the next one. If two items share a uid, keyToIndex
     * keeps the later position.
     */
    public IndexedSequence(Collection<? extends SourceItem> collection, SourceRegistry registry) {
        super(false, registry);

        final int size = collection.size();
        valueOffsets = new int[size];
        groupOffsets = new int[size];
        segments = new ItemChunk[size];
        keys = new Object[size];
        keyToIndex = new HashMap<>();

        int currentGroupOffset = 0;
        int currentValueOffset = 0;
        int i = 0;

        for (SourceItem item : collection) {
            segments[i] = item.getChunk();

            // Store current offsets before adding current chunk's length
            groupOffsets[i] = currentGroupOffset;
            valueOffsets[i] = currentValueOffset;

            currentGroupOffset += segments[i].getGroupCount();
            currentValueOffset += segments[i].getValueCount();

            keys[i] = item.getUid();
            keyToIndex.put(keys[i], i);

            i++;
        }

        totalGroupCount = currentGroupOffset;
        totalValueCount = currentValueOffset;
    }

  @Override
  public int getSegmentOfValue(int dataIndex) {
    // The search runs over chunk start offsets using dataIndex + 1, where equal offsets from empty
    // chunks may match more than one entry.
    return MathUtils2.findIndex(valueOffsets, dataIndex + 1, false, false);
    }

  @Override
  public int getGroupOfValue(int groupIndex) {
    // The search uses the given global group index against groupOffsets, so the result is a chunk
    // position.
    return MathUtils2.findIndex(groupOffsets, groupIndex + 1, false, false);
    }

  @Override
  public int getGroupStart(int groupIndex) {
    // Indexed by chunk position, not by global group index.
    return groupOffsets[groupIndex];
    }

  @Override
  public int getValueCount() {
    return totalValueCount;
    }

  @Override
  public Object getKey(int index) {
    return keys[index];
    }

    public List<ItemChunk> getSegments() {
    // Arrays.asList gives a fixed-size list backed by the array, so set() on it replaces entries
    // in segments.
    return Arrays.asList(segments);
    }

  @Override
  public int getGroupCount() {
    return totalGroupCount;
    }

  @Override
  public int indexOfKey(Object key) {
    Integer index = keyToIndex.get(key);
      // Returns -1 for a key that no item supplied.
      return index == null ? -1 : index;
    }

  @Override
  public int getValueStart(int segmentIndex) {
    return valueOffsets[segmentIndex];
    }

    @Override
    public ItemChunk getSegment(int segmentIndex) {
        return segments[segmentIndex];
    }
}
