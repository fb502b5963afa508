package unnamed;

/**
 * One step over a block: reads input and writes output, or works on state it shares.
 */
interface BlockTransform {

    void processBlock(byte[] input, byte[] output);
}
