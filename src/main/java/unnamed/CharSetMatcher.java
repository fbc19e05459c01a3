/*
 * Stores a fixed set of characters in an open-addressed hash table and uses a 64-bit bitmask to
 * rule out most misses quickly. createFromBitSet sizes the table, fills the mask and inserts each
 * character with linear probing. matches answers char 0 from a separate flag, because 0 marks an
 * empty table slot. Any other char is checked against the bitmask before probing, and setBits
 * writes the set back into a BitSet.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.ElementTypesAreNonnullByDefault;

import java.util.BitSet;

//An immutable matcher for a specific set of characters.
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class CharSetMatcher extends CharMatcherBase.CompactMatcher {

  public static final int MAX_TABLE_LENGTH = 1023;
  private static final double LOAD_FACTOR = 0.5;
  /**
   * MurmurHash3 mixing constants, used by smear to spread nearby char codes across the table.
   */
  private static final int HASH_C1 = 0xcc9e2d51;
  private static final int HASH_C2 = 0x1b873593;

  private final char[] table;
  private final long bitmask;
  private final boolean matchesNull;

    private CharSetMatcher(char[] table, long bitmask, boolean matchesNull, String description) {
        super(description);
        this.table = table;
        this.bitmask = bitmask;
        this.matchesNull = matchesNull;
    }

    // 打散哈希码，使其在哈希表中分布更均匀
    public static int smear(int hashCode) {
        return HASH_C2 * Integer.rotateLeft(hashCode * HASH_C1, 15);
    }

    // 获取bitmask中i位置的位
    private boolean hasBit(int i) {
        // A long shift uses only the low six bits of i, so char c maps to bit c & 63 and chars can
        // share a bit, e.g. 'A' (65) and 1 both use bit 1; a clear bit proves absence, a set bit
        // still needs probing.
        return 1 == ((bitmask >> i) & 1);
    }

    @VisibleForTesting
    public static int tableSizeFor(int size) {
        // Size 3 gives highestOneBit(2) << 1 = 4, and since 4 * 0.5 < 3 it doubles to 8; size 4
        // also gives 8. The table is kept at least twice the set size so probing always finds an
        // empty slot.
        if (size == 1) {
            return 2;
        }

        int result = Integer.highestOneBit(size - 1) << 1;
        while (result * LOAD_FACTOR < size) {
            result <<= 1;
        }
        return result;
    }

    // 将BitSet转换为匹配器
    public static CharMatcherBase createFromBitSet(BitSet bits, String description) {
        int size = bits.cardinality();    // 获取字符数量
        // Char 0 cannot be stored in the table, since 0 marks an empty slot, so it is remembered
        // in this flag.
        boolean containsZero = bits.get(0);   // 检查BitSet是否包含0

        int arraySize = tableSizeFor(size);
        char[] table = new char[arraySize];
        // arraySize is a power of two, so masking keeps indexes in range and wraps probes back to
        // slot 0.
        int mask = arraySize - 1;
        long bitmask = 0L;

        for (int i = bits.nextSetBit(0); i != -1; i = bits.nextSetBit(i + 1)) {  // 遍历BitSet所有的位
            bitmask |= 1L << i;

            // 开放寻址，冲突时线性探测下一个位置
            int index = smear(i) & mask;
            while (true) {
                if (table[index] == 0) {
                    table[index] = (char) i;
                    break;
                }
                index++;
                index &= mask;
            }
        }
        return new CharSetMatcher(table, bitmask, containsZero, description);
    }

    @Override
    public boolean matches(char c) {
        // Checked first because a 0 in the table means an empty slot, not the char 0.
        if (c == 0) {
            return matchesNull;
        } else if (!hasBit(c)) {
            return false;
        }
        int mask = table.length - 1;
        int startingIndex = smear(c) & mask;
        int index = startingIndex;
        // The probe stops at the first empty slot or after a full wrap-around.
        do {
            if (table[index] == 0) {
                return false;
            } else if (table[index] == c) {
                return true;
            }
            index++;
            index &= mask;
        } while (index != startingIndex);
        return false;
    }

    // 将char数组中的字符写入BitSet
    @Override
    public void setBits(BitSet table) {
        if (matchesNull) {
            table.set(0);
        }
        // Empty slots are skipped; char 0 is added only through matchesNull.
        for (char c : this.table) {
            if (c != 0) {
                table.set(c);
            }
        }
    }
}
