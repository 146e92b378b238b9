package unnamed;

// A stage of an audio chain: takes a block of 16-bit big-endian samples.
public interface AudioProcessor {
	int process(byte[] data);
}
