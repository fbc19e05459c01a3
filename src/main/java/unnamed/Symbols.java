/*
 * Declares named constants in nested interfaces that reuse the same field names (KEY_A, KEY_B,
 * MODE_THREE and others) with values that differ from group to group, so callers must always
 * qualify a name by its group. Int fields are compile-time literals, while String fields are
 * produced by StringDecoder.decode when their interface is initialized. There are no methods and
 * no mutable state; the only order that matters is that each interface's String fields are
 * computed on first use of that interface.
 */
package unnamed;

import java.io.File;

/**
 * Groups of int and string constants.
 */
public interface Symbols {
	// String constants
	
	String KEY_A = StringDecoder.decode("");
	/**
	 * String fields here come from a method call, so they are not compile-time constants. They are
	 * computed when Symbols itself is first initialized, and StringDecoder.decode must succeed at
	 * that moment or the interface fails to initialize.
	 */
	String KEY_B = StringDecoder.decode("");
	/**
	 * Read from File.separator at initialization, so the value follows the platform running the
	 * code rather than being fixed at build time.
	 */
	String MODE_THREE = File.separator; // System-dependent
	
	/**
	 * Each nested interface is a separate class with its own initialization, so reading
	 * Nested1.KEY_A initializes Nested1 alone and not the enclosing Symbols. Inside this body, its
	 * KEY_A and MODE_THREE hide the outer fields of the same names.
	 */
	interface Nested1 {
		String KEY_A = StringDecoder.decode("");
		String MODE_THREE = StringDecoder.decode("");
	}
	
	/**
	 * Int fields are compile-time constants that javac copies into every class that reads them. A
	 * changed value here reaches those classes only after they are recompiled as well.
	 */
	interface IntConstantsA {
		int KEY_A = 1;
		int KEY_B = 3;
		int MODE_THREE = 2;
	}
	
	interface Nested2 {
		String KEY_A = StringDecoder.decode("");
		String MODE_THREE = StringDecoder.decode("");
	}
	
	interface IntConstantsB {
		int KEY_A = 1;
		int MODE_THREE = 2;
	}
	
	interface IntConstantsC {
		int KEY_A = 1;
		int KEY_B = 3;
		int MODE_THREE = 2;
	}
	
	interface IntConstantD {
		int KEY_A = 1;
	}
	
	interface IntConstantsE {
		int KEY_A = 1;
		int KEY_B = 3;
		int MODE_THREE = 2;
	}
	
	/**
	 * Values within a group do not follow declaration order: here KEY_C is 6 and KEY_E is 9 while
	 * KEY_D is 4. Code must refer to the names rather than assume a sequence.
	 */
	interface IntConstantsF {
		int KEY_A = 1;
		int KEY_C = 6;
		int KEY_D = 4;
		int KEY_B = 3;
		int KEY_E = 9;
		int MODE_THREE = 2;
		int KEY_F = 5;
	}
	
	interface IntConstantsG {
		int KEY_A = 1;
		int KEY_C = 12;
		int KEY_D = 4;
		int KEY_B = 3;
		int MODE_THREE = 2;
		int KEY_F = 8;
	}
	
	interface IntConstantsH {
		int KEY_A = 1;
		int KEY_C = 6;
		int KEY_D = 4;
		int KEY_B = 3;
		int KEY_E = 12;
		int MODE_THREE = 2;
		int KEY_F = 5;
	}
	
	interface IntConstantsI {
		int KEY_A = 1;
		int KEY_C = 10;
		int KEY_D = 4;
		int KEY_B = 3;
		int KEY_E = 8;
		int MODE_THREE = 2;
		int KEY_F = 9;
	}
	
	interface IntConstantsJ {
		int KEY_A = 1;
		int KEY_B = 4;
		int MODE_THREE = 2;
	}
	
	interface IntConstantsK {
		int KEY_A = 1;
		int KEY_C = 12;
		int KEY_D = 8;
		int KEY_B = 4;
		int MODE_THREE = 2;
		int KEY_F = 9;
	}
	
	interface IntConstantsL {
		int KEY_A = 1;
		int KEY_C = 6;
		int KEY_D = 2;
		int KEY_B = 5;
		int KEY_E = 3;
		/**
		 * Marked deprecated, so any use draws a compiler warning. Its value of -1 lies outside the
		 * 1..6 range used by the other members of this group.
		 */
		@Deprecated
		int MODE_THREE = -1;
		int KEY_F = 4;
	}
	
	interface IntConstantsM {
		int KEY_A = 1;
		int KEY_C = 9;
		int KEY_D = 5;
		int KEY_B = 4;
		int KEY_E = 12;
		int MODE_THREE = 2;
		int KEY_F = 8;
	}
	
	/**
	 * The same name does not carry the same value across groups. MODE_THREE is 6 here but 2 in
	 * most groups, so a value taken from one group must not be compared with another group's
	 * constants.
	 */
	interface IntConstantsN {
		int KEY_A = 1;
		int KEY_B = 8;
		int MODE_THREE = 6;
	}
	
	interface IntConstantsO {
		int KEY_A = 1;
		int KEY_B = 4;
		int MODE_THREE = 2;
	}
	
	interface IntConstantsP {
		int KEY_A = 1;
		int KEY_C = 10;
		int KEY_D = 8;
		int KEY_G = 9;
		int KEY_H = 11;
		int KEY_B = 3;
		int KEY_I = 6;
		int KEY_E = 7;
		int MODE_THREE = 2;
		int KEY_F = 5;
	}
	
	interface StringConstantsC {
		String KEY_A = StringDecoder.decode("");
		String MODE_THREE = StringDecoder.decode("");
		String KEY_B = StringDecoder.decode("");
		String KEY_D = StringDecoder.decode("");
	}
	
	interface StringConstantsD {
		String KEY_A = StringDecoder.decode("");
		String MODE_THREE = StringDecoder.decode("");
		String KEY_B = StringDecoder.decode("");
	}
	
	interface IntConstantsQ {
		int KEY_A = 1;
		int KEY_D = 4;
		int KEY_B = 3;
		int MODE_THREE = 2;
	}
	
	
	/**
	 * Despite its name, this group holds int values, and it starts KEY_A at 0 instead of the 1
	 * used by most other groups.
	 */
	interface StringConstantsB {
		int KEY_A = 0;
		int MODE_THREE = 1;
	}
	
	interface IntConstantsR {
		int KEY_A = 1;
		int KEY_C = 8;
		int KEY_D = 5;
		int KEY_B = 4;
		int MODE_THREE = 3;
		int KEY_F = 6;
	}
	
	interface IntConstantsS {
		int KEY_A = 1;
	}
	interface IntConstantsT {
		int KEY_A = 1;
	}
	
	interface IntConstantsV {
		int KEY_A = 1;
		int KEY_D = 4;
		int KEY_B = 3;
		int MODE_THREE = 2;
	}
	interface IntConstantsW {
		int KEY_A = 1;
		int KEY_C = 6;
		int KEY_D = 4;
		int KEY_B = 3;
		int KEY_E = 7;
		int MODE_THREE = 2;
		int KEY_F = 5;
	}
	interface IntConstantsX {
		int KEY_A = 1;
		int KEY_D = 4;
		int KEY_B = 3;
		int MODE_THREE = 2;
	}
	interface IntConstantsY {
		int KEY_A = 1;
		int KEY_C = 6;
		int KEY_D = 4;
		int KEY_B = 3;
		int MODE_THREE = 2;
		int KEY_F = 5;
	}
	interface IntConstantsZ {
		int KEY_A = 1;
		int KEY_D = 4;
		int KEY_B = 3;
		int MODE_THREE = 2;
	}
	interface IntConstantsAA {
		int KEY_A = 1;
		int KEY_C = 6;
		int KEY_D = 4;
		int KEY_G = 9;
		int KEY_H = 11;
		int KEY_K = 13;
		int KEY_B = 3;
		int KEY_I = 10;
		int KEY_E = 7;
		int MODE_THREE = 2;
		int KEY_F = 5;
		int KEY_J = 12;
	}
	interface IntConstantsAB {
		int KEY_A = 1;
		int KEY_B = 3;
		int MODE_THREE = 2;
	}
	interface IntConstantsAF {
		int KEY_A = 1;
		int KEY_C = 7;
		int KEY_D = 4;
		int KEY_B = 3;
		int KEY_E = 6;
		int MODE_THREE = 2;
		int KEY_F = 5;
	}
	interface IntConstantsAC {
		int KEY_A = 1;
		int KEY_C = 6;
		int KEY_D = 4;
		int KEY_B = 3;
		int MODE_THREE = 2;
		int KEY_F = 5;
	}
	interface IntConstantsAD {
		int KEY_A = 1;
		int KEY_C = 6;
		int KEY_D = 4;
		int KEY_B = 3;
		int MODE_THREE = 2;
		int KEY_F = 5;
	}
	interface IntConstantsAK {
		int KEY_A = 1;
		int KEY_C = 6;
		int KEY_D = 4;
		int KEY_B = 3;
		int MODE_THREE = 2;
		int KEY_F = 5;
	}
	interface IntConstantsAG {
		int KEY_A = 1;
		int KEY_B = 3;
		int MODE_THREE = 2;
	}
	interface IntConstantsAI {
		int KEY_A = 1;
		int MODE_THREE = 2;
	}
	interface IntConstantsAJ {
		int KEY_A = 1;
		int KEY_D = 4;
		int KEY_B = 3;
		int MODE_THREE = 2;
		int KEY_F = 5;
	}
	interface IntConstantsAL {
		int KEY_A = 1;
		/**
		 * KEY_C and KEY_F both equal 5 in this group, so a switch cannot use both as case labels
		 * and a lookup by value cannot tell them apart.
		 */
		int KEY_C = 5;
		int KEY_D = 4;
		@Deprecated
		int KEY_G = 7;
		int KEY_H = 9;
		int KEY_K = 11;
		@Deprecated
		int KEY_B = 3;
		int KEY_I = 8;
		int KEY_E = 6;
		int MODE_THREE = 2;
		@Deprecated
		int KEY_F = 5;
		int KEY_J = 10;
	}
	/**
	 * KEY_A is 2 here and 3 in IntConstantsAO, unlike the 1 used elsewhere, so no group's lowest
	 * value can be assumed.
	 */
	interface IntConstantsAM {
		int KEY_A = 2;
		int KEY_C = 6;
		int KEY_D = 4;
		int KEY_G = 8;
		int KEY_L = 14;
		int KEY_H = 11;
		int KEY_K = 13;
		@Deprecated
		int KEY_B = 9;
		int KEY_I = 10;
		@Deprecated
		int KEY_E = 7;
		int MODE_THREE = 3;
		int KEY_N = 18;
		int KEY_M = 15;
		int KEY_F = 5;
		int KEY_J = 12;
	}
	interface IntConstantsAN {
		int KEY_A = 1;
		int KEY_C = 7;
		int KEY_D = 5;
		int KEY_G = 8;
		int KEY_L = 20;
		int KEY_O = 26;
		int KEY_H = 15;
		int KEY_K = 17;
		int KEY_B = 4;
		int KEY_Q = 27;
		int KEY_I = 12;
		int KEY_E = 22;
		int MODE_THREE = 2;
		int KEY_P = 25;
		int KEY_N = 23;
		int KEY_M = 21;
		int KEY_F = 6;
		int KEY_R = 29;
		int KEY_J = 16;
	}
	interface IntConstantsAO {
		int KEY_A = 3;
		int KEY_C = 22;
		int KEY_D = 7;
		int KEY_G = 10;
		int KEY_H = 12;
		int KEY_K = 23;
		int KEY_B = 6;
		int KEY_I = 11;
		int KEY_E = 9;
		int MODE_THREE = 5;
		int KEY_F = 8;
		int KEY_J = 13;
	}
	/**
	 * Reading any one field initializes the whole interface, so a single access runs decode for
	 * all 28 fields declared here.
	 */
	interface StringConstantsA {
		String KEY_A = StringDecoder.decode("");
		String MODE_THREE = StringDecoder.decode("");
		@Deprecated
		String KEY_B = StringDecoder.decode("");
		String KEY_D = StringDecoder.decode("");
		String KEY_F = StringDecoder.decode("");
		String KEY_C = StringDecoder.decode("");
		String KEY_E = StringDecoder.decode("");
		String KEY_G = StringDecoder.decode("");
		String KEY_I = StringDecoder.decode("");
		String KEY_H = StringDecoder.decode("");
		String KEY_J = StringDecoder.decode("");
		String KEY_K = StringDecoder.decode("");
		String KEY_L = StringDecoder.decode("");
		String KEY_M = StringDecoder.decode("");
		String KEY_N = StringDecoder.decode("");
		String KEY_O = StringDecoder.decode("");
		String KEY_P = StringDecoder.decode("");
		String KEY_Q = StringDecoder.decode("");
		String KEY_R = StringDecoder.decode("");
		String KEY_S = StringDecoder.decode("");
		String KEY_T = StringDecoder.decode("");
		String KEY_U = StringDecoder.decode("");
		String KEY_V = StringDecoder.decode("");
		String KEY_W = StringDecoder.decode("");
		String KEY_X = StringDecoder.decode("");
		String KEY_Y = StringDecoder.decode("");
		String KEY_Z = StringDecoder.decode("");
		String KEY_AA = StringDecoder.decode("");
	}
	interface StringConstantsF {
		String KEY_A = StringDecoder.decode("");
		String MODE_THREE = StringDecoder.decode("");
	}
	interface StringConstantsG {
		String KEY_A = StringDecoder.decode("");
		String MODE_THREE = StringDecoder.decode("");
	}
	/**
	 * Its names repeat the first 18 of StringConstantsA, but each field is decoded by its own
	 * call. Code inside either interface sees only that interface's fields by simple name.
	 */
	interface StringConstantsE {
		String KEY_A = StringDecoder.decode("");
		String MODE_THREE = StringDecoder.decode("");
		String KEY_B = StringDecoder.decode("");
		String KEY_D = StringDecoder.decode("");     
		String KEY_F = StringDecoder.decode("");
		String KEY_C = StringDecoder.decode("");
		String KEY_E = StringDecoder.decode("");
		String KEY_G = StringDecoder.decode("");
		String KEY_I = StringDecoder.decode("");
		String KEY_H = StringDecoder.decode("");
		String KEY_J = StringDecoder.decode("");
		String KEY_K = StringDecoder.decode("");
		String KEY_L = StringDecoder.decode("");
		String KEY_M = StringDecoder.decode("");
		String KEY_N = StringDecoder.decode("");
		String KEY_O = StringDecoder.decode("");
		String KEY_P = StringDecoder.decode("");
		String KEY_Q = StringDecoder.decode("");
	}
}
