/*
 * Checks two bitsliced transforms that work only on the long fields of a CipherState, never on the
 * byte arrays they are given. The static block gathers every non-static long field by reflection,
 * and FIELDS' order fixes the index of each field in the arrays that read and write pass between a
 * state and the tests. randomState fills all of those fields from one fixed seed. The tests run a
 * transform through run, then check bitwise identities in the final state and show that each of
 * the 64 bit positions is computed on its own.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Function;
import org.junit.Test;

public class BitslicedTransformTest {

    /**
     * A fixed seed makes every random state repeatable, so a failing assertion shows the same
     * values on each run.
     */
    private static final long SEED = 0x5EED_1234_ABCDL;

    private static final List<Field> FIELDS = new ArrayList<>();

    static {
        for (Field field : CipherState.class.getDeclaredFields()) {
            // Only instance long fields are lanes of the state, and setAccessible lets the test
            // read and set them even when they are private.
            if (field.getType() == long.class && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                FIELDS.add(field);
            }
        }
    }

    @Test
    public void roundLeavesStatedIdentitiesInFinalState() throws Exception {
        CipherState s = randomState();
        run(new BitslicedRound(s));

        // "au and aB both hold af & ~P, and bB, bU and by all hold af & P."
        assertEquals(s.af & ~s.P, s.au);
        assertEquals(s.af & ~s.P, s.aB);
        assertEquals(s.af & s.P, s.bB);
        assertEquals(s.af & s.P, s.bU);
        assertEquals(s.af & s.P, s.by);
        // After the last fold into N, the remaining statements only fill scratch words from N and F.
        assertEquals(s.N & ~s.F, s.bt);
        assertEquals(s.N & s.F, s.bo);
        assertEquals(s.N ^ s.F, s.aN);
    }

    @Test
    public void blockProcessorLeavesStatedIdentitiesInFinalState() throws Exception {
        CipherState s = randomState();
        run(new BitslicedBlockProcessor(s));

        assertEquals(s.slice45 & ~s.slice53, s.slice157);
        // "slice45 ^ (slice53 | slice45) equals slice53 & ~slice45."
        assertEquals(s.slice53 & ~s.slice45, s.slice89);
        // "slice29 ^ (slice53 | slice45 | slice29) equals (slice53 | slice45) & ~slice29."
        assertEquals((s.slice53 | s.slice45) & ~s.slice29, s.slice113);
    }

    @Test
    public void everyBitPositionIsAnIndependentLane() throws Exception {
        List<Function<CipherState, BlockTransform>> transforms =
                List.of(BitslicedRound::new, BitslicedBlockProcessor::new);
        for (Function<CipherState, BlockTransform> factory : transforms) {
            CipherState full = randomState();
            // The snapshot is taken before run because the transform overwrites the fields of full
            // in place.
            long[] input = read(full);
            run(factory.apply(full));
            long[] expected = read(full);

            long[] assembled = new long[FIELDS.size()];
            // For each k, the lane state keeps only bit k of every input field. For example, with
            // k = 3 the mask is 8, so laneInput[i] is input[i] & 8. A transform using only bitwise
            // logic on each field must leave every result bit outside k clear; a shift, rotation
            // or carry would show up as a leaked bit.
            for (int k = 0; k < 64; k++) {
                long bit = 1L << k;
                long[] laneInput = new long[input.length];
                for (int i = 0; i < input.length; i++) {
                    laneInput[i] = input[i] & bit;
                }
                // A fresh state is needed because write sets only the fields in FIELDS.
                CipherState lane = new CipherState();
                write(lane, laneInput);
                run(factory.apply(lane));
                long[] laneResult = read(lane);
                for (int i = 0; i < laneResult.length; i++) {
                    assertEquals("lane " + k + " leaked in " + FIELDS.get(i).getName(),
                            0L, laneResult[i] & ~bit);
                    // The lanes never overlap, so OR-ing the 64 lane results rebuilds the whole
                    // result, and this must equal the full-width run.
                    assembled[i] |= laneResult[i];
                }
            }
            for (int i = 0; i < expected.length; i++) {
                assertEquals(FIELDS.get(i).getName(), expected[i], assembled[i]);
            }
        }
    }

    /** Runs the transform and asserts that the byte arrays passed in are left unchanged. */
    private static void run(BlockTransform transform) {
        // processBlock gets fixed, distinct arrays, and both must come back unchanged.
        byte[] input = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] output = {-1, -2, -3, -4, -5, -6, -7, -8};
        transform.processBlock(input, output);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, input);
        assertArrayEquals(new byte[] {-1, -2, -3, -4, -5, -6, -7, -8}, output);
    }

    private static CipherState randomState() throws IllegalAccessException {
        // A new Random on each call gives every random state the same field values.
        Random random = new Random(SEED);
        long[] values = new long[FIELDS.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = random.nextLong();
        }
        CipherState state = new CipherState();
        write(state, values);
        return state;
    }

    private static long[] read(CipherState state) throws IllegalAccessException {
        long[] values = new long[FIELDS.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = FIELDS.get(i).getLong(state);
        }
        return values;
    }

    private static void write(CipherState state, long[] values) throws IllegalAccessException {
        for (int i = 0; i < values.length; i++) {
            FIELDS.get(i).setLong(state, values[i]);
        }
    }
}
