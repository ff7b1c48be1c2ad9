/*
 * Collects one block's payload in memory, then writes it to an output stream behind a header that
 * packs the block type and length into one int. The payload is written through dataStream, and
 * flushBlock must be called to emit the header and bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BlockWriter {

    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public final DataOutputStream dataStream = new DataOutputStream(this.buffer);
    public final int type;
    public final DataOutputStream output;

    public BlockWriter(int blockType, DataOutputStream stream) {
        this.type = blockType;
        this.output = stream;
    }

    public void flushBlock() throws IOException {

        // Flushing first makes sure every byte written through dataStream is in buffer before its
        // size is measured.
        this.dataStream.flush();

        int size = this.buffer.size();
        int lengthSize = (size >= 0xFFFF) ? 0xFFFF : size;
        // Type sits in the high 16 bits, so a type above 0xFFFF loses its upper bits. Example:
        // type 3 with 10 bytes gives 0x0003000A; with 70000 bytes it gives 0x0003FFFF followed by
        // 70000.
        int typeLengthValue = this.type << 16 | lengthSize;

        this.output.writeInt(typeLengthValue);

        // sizes that do not fit in 16 bits follow as a full int
        if (size >= 0xFFFF) {
            this.output.writeInt(size);
        }

        this.buffer.writeTo(this.output);
    }
}
