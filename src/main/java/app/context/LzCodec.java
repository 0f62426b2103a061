/*
 * Compresses and expands byte arrays with a dictionary-based LZ scheme at level 1 or 3. Compressed
 * output starts with a 9-byte header: a flag byte (bit 0 compressed, bit 1 long header, bits 2 and
 * 3 the level) followed by two 4-byte little-endian lengths, the total size and the original size.
 * After the header, 32-bit control words each flag the items that follow as literal bytes or
 * back-references. Level 1 encodes a match as a hash slot that the decoder rebuilds from its own
 * output; level 3 encodes a distance. Input that does not shrink is stored as is, with bit 0
 * clear.
 */
package app.context;

public final class LzCodec
{
    
    /**
     * Bit 1 of the flag byte selects a 9-byte header; without it the header is 3 bytes. compress
     * always sets it.
     */
    static int getHeaderSize(byte[] data)
    {
        if((data[0] & 2) == 2)
        {
            return 9;
        }
        else
        {
            return 3;
        }
    }

    /**
     * Reads length bytes lowest first; for example, bytes 0x01 0x02 give 0x0201, which is 513.
     */
    static long readLittleEndian(byte[] data, int offset, int length)
    {
        long v = 0L;
        for(int i = 0; i < length; i++)
        {
            v |= (long)(data[offset + i] & 255) << i * 8;
        }

        return v;
    }

    static void writeLittleEndian(byte[] data, int offset, long v, int length)
    {
        for(int i = 0; i < length; i++)
        {
            data[offset + i] = (byte)(v >>> i * 8);
        }

    }

    /**
     * The total size is written at offset 1 and the original size at offset 5, matching
     * getUncompressedSize for 9-byte headers.
     */
    private static void writeHeader(byte[] out, int level, boolean compressed, int originalLength, int compressedLength)
    {
        out[0] = (byte)((compressed ? 1 : 0) | 2);
        out[0] = (byte)((byte)(level << 2) | out[0]);
        out[0] = (byte)(out[0] | 64);
        out[0] = (byte)(out[0] | 0);
        writeLittleEndian(out, 1, compressedLength, 4);
        writeLittleEndian(out, 5, originalLength, 4);
    }

    /**
     * Accepts only level 1 or 3. An empty input returns a bare 9-byte header marked uncompressed,
     * with original size 0.
     */
    public static byte[] compress(byte[] input, int level)
    {
        // 9 header bytes followed by the first control word
        int outputLength = 9;
        int anchor = 0;
        int inputLength = input.length;
        // Leaves slack beyond the input length for the header and control words while output can
        // still exceed the input.
        byte[] output = new byte[inputLength + 400];

        int[] dict = new int[1024];
        byte[] dictCount = new byte[1024];

        // The main loop stops 11 bytes before the end, so its 3-byte reads and match checks stay
        // inside the array. For example, a 100-byte input is scanned at anchors 0 to 89 and the
        // rest are written as literals.
        int inputEnd = inputLength - 6 - 4 - 1;

        if(level != 1 && level != 3)
        {
            throw new RuntimeException("Java version only supports level 1 and 3");
        }

        int bucketDepth = level == 1 ? 1 : 16;

        int[][] table = new int[bucketDepth][1024];
        if(inputLength == 0)
        {
            byte[] result = new byte[9];
            writeHeader(result, level, false, 0, 9);
            return result;
        }

        // controlPos is where the current control word goes, and it is filled in only when the
        // word is full or at the end. bits starts with only its top bit set. Each item shifts it
        // right, with a 1 shifted in for a match, so the sentinel reaches bit 0 after 31 items.
        int controlPos = 9;
        outputLength += 4;
        // each control word flags the following items as literal (0) or match (1)
        long bits = 2147483648L;

        int dictMask = 1024 - 1;
        int sequence = 0;
        int literalRun = 0;
        if(inputEnd >= 0)
        {
            sequence = (int)readLittleEndian(input, 0, 3);
        }

        while(anchor <= inputEnd)
        {
            // This check runs only when a control word fills. For example, with a 1000-byte input
            // at anchor 800 (past 750), an output longer than 775 bytes makes the whole input be
            // stored raw.
            if((bits & 1L) == 1L)
            {
                // give up and store the input as is when it does not shrink enough
                if(anchor > inputLength / 4 * 3 && outputLength > anchor - (anchor >> 5))
                {
                    byte[] result = new byte[inputLength + 9];
                    writeHeader(result, level, false, inputLength, inputLength + 9);
                    System.arraycopy(input, 0, result, 9, inputLength);
                    return result;
                }

                // Stores the 31 flags of the finished word, lowest bit first, with its top bit set
                // so the decoder knows when the word is used up.
                writeLittleEndian(output, controlPos, bits >>> 1 | 2147483648L, 4);
                controlPos = outputLength;
                outputLength += 4;
                bits = 2147483648L;
            }
            // Level 1 uses a single slot per hash: dict holds the last 3-byte sequence seen there
            // and table[0] its position.
            if(level == 1)
            {
                int h = sequence >>> 12 ^ sequence;
                h &= dictMask;
                int matchPos = table[0][h];
                int hashValue = dict[h] ^ sequence;
                dict[h] = sequence;
                table[0][h] = anchor;
                // A zero XOR means the same 3 bytes were seen at this slot. A match is taken when
                // it lies more than 2 back, or when it lies 1 back inside a run of identical
                // bytes.
                if(hashValue == 0 && dictCount[h] != 0 && (anchor - matchPos > 2 || anchor == matchPos + 1 && (literalRun >= 3 && anchor > 3 && input[anchor] == input[anchor - 3] && input[anchor] == input[anchor - 2] && input[anchor] == input[anchor - 1] && input[anchor] == input[anchor + 1] && input[anchor] == input[anchor + 2])))
                {
                    bits = bits >>> 1 | 2147483648L;
                    int end = anchor + 3;
                    // A fourth byte that differs gives a 3-byte match, coded as the slot with low
                    // nibble 1, which the decoder reads as 1 + 2.
                    if(input[matchPos + 3] != input[end])
                    {
                        int code = h << 4 | 1;
                        output[outputLength + 0] = (byte)(code >>> 0);
                        output[outputLength + 1] = (byte)(code >>> 8);
                        outputLength += 2;
                    }
                    else
                    {
                        int matchMax = inputLength - 4 - anchor + 1 - 1 > 255 ? 255 : inputLength - 4 - anchor + 1 - 1;
                        end = anchor + 4;
                        if(input[matchPos + end - anchor] == input[end])
                        {
                            end++;
                            if(input[matchPos + end - anchor] == input[end])
                            {
                                end++;
                                while(input[matchPos + end - anchor] == input[end] && end - anchor < matchMax)
                                {
                                    end++;
                                }
                            }
                        }
                        int length = end - anchor;
                        int hashBits = h << 4;
                        // A length of 4 to 17 is stored as length - 2 in the low nibble of a
                        // 2-byte code. Longer matches write a zero nibble and the length as a
                        // third byte; for example, length 20 becomes slot << 4 followed by 20.
                        if(length < 18)
                        {
                            length -= 2;
                            int code = length | hashBits;
                            output[outputLength + 0] = (byte)(code >>> 0);
                            output[outputLength + 1] = (byte)(code >>> 8);
                            outputLength += 2;
                        }
                        else
                        {
                            writeLittleEndian(output, outputLength, length << 16 | hashBits, 3);
                            outputLength += 3;
                        }
                    }
                    sequence = (int)readLittleEndian(input, end, 3);
                    anchor = end;
                    literalRun = 0;
                }
                else
                {
                    literalRun++;
                    dictCount[h] = 1;
                    output[outputLength] = input[anchor];
                    anchor++;
                    outputLength++;
                    // Slides the 3-byte window along by one: the low byte drops out and
                    // input[anchor + 2] becomes the new high byte.
                    sequence = sequence >>> 8 & '\uFFFF' | (input[anchor + 2] & 255) << 16;
                    bits = bits >>> 1;
                }
                continue;
            }

            // Level 3 keeps up to 16 earlier positions per hash in the table rows, used as a ring
            // indexed by the insert count.
            sequence = (int)readLittleEndian(input, anchor, 3);
            int matchMax = inputLength - 4 - anchor + 1 - 1 > 255 ? 255 : inputLength - 4 - anchor + 1 - 1;
            int hashValue = sequence >>> 12 ^ sequence;
            hashValue &= dictMask;
            int count = dictCount[hashValue];
            int width = 0;
            int length = 0;
            // A negative count means the byte counter passed 127, so all 16 rows are searched.
            for(int step = 0; step < 16 && (count > step || count < 0); step++)
            {
                int matchCandidate = table[step][hashValue];
                // A candidate must repeat the 3 bytes exactly and lie at least 3 bytes behind
                // anchor.
                if((byte)sequence != input[matchCandidate] || (byte)(sequence >>> 8) != input[matchCandidate + 1] || (byte)(sequence >>> 16) != input[matchCandidate + 2] || matchCandidate >= anchor - 2)
                {
                    continue;
                }

                int t = 3;
                while(input[matchCandidate + t] == input[anchor + t] && t < matchMax)
                {
                    t++;
                }
                // The longest match wins; on equal length the later, nearer candidate is taken.
                if(t > length || t == length && matchCandidate > width)
                {
                    width = matchCandidate;
                    length = t;
                }
            }

            // The masked count picks the ring slot, so once 16 positions are stored the oldest is
            // overwritten.
            table[count & bucketDepth - 1][hashValue] = anchor;
            dictCount[hashValue] = (byte)(count + 1);
            int distance;
            if(length >= 3 && (distance = anchor - width) < 131071)
            {
                // Every position inside the match is hashed too, so later searches can find it.
                for(int idx = 1; idx < length; idx++)
                {
                    int pos = anchor + idx;
                    sequence = (int)readLittleEndian(input, pos, 3);
                    int h = sequence >>> 12 ^ sequence;
                    h &= dictMask;
                    table[dictCount[h]++ & bucketDepth - 1][h] = pos;
                }

                anchor += length;
                bits = bits >>> 1 | 2147483648L;
                // The low 2 bits tag the form: 00 is length 3 within 63 in one byte, 01 is length
                // 3 within 16383 in two bytes, and 10 is length 4 to 18 within 1023 in two bytes.
                // For example, length 10 at distance 500 gives 7 << 2 | 500 << 6 | 2, which is
                // 32030.
                if(length == 3 && distance <= 63)
                {
                    writeLittleEndian(output, outputLength, distance << 2, 1);
                    outputLength++;
                }
                else
                {
                    if(length == 3 && distance <= 16383)
                    {
                        writeLittleEndian(output, outputLength, distance << 2 | 1, 2);
                        outputLength += 2;
                    }
                    else
                    if(length <= 18 && distance <= 1023)
                    {
                        writeLittleEndian(output, outputLength, (length - 3) << 2 | distance << 6 | 2, 2);
                        outputLength += 2;
                    }
                    else
                    if(length <= 33)
                    {
                        // Tag 11 uses three bytes and stores length - 2 (1 to 31) in bits 2 to 6;
                        // the 4-byte form stores a 3 in its low 7 bits, which is how the decoder
                        // tells the two apart.
                        writeLittleEndian(output, outputLength, (length - 2) << 2 | distance << 7 | 3, 3);
                        outputLength += 3;
                    }
                    else
                    {
                        writeLittleEndian(output, outputLength, (length - 3) << 7 | distance << 15 | 3, 4);
                        outputLength += 4;
                    }

                }
            }
            else
            {
                output[outputLength] = input[anchor++];
                outputLength++;
                bits = bits >>> 1;
            }
        }
        int i;
        // The bytes past the scan limit are always written as literals, still starting a new
        // control word every 31 items.
        for(i = anchor; i <= inputLength - 1; i++)
        {
            if((bits & 1L) == 1L)
            {
                writeLittleEndian(output, controlPos, bits >>> 1 | 2147483648L, 4);
                controlPos = outputLength;
                outputLength += 4;
                bits = 2147483648L;
            }
            output[outputLength] = input[i];
            outputLength++;
            bits = bits >>> 1;
        }

        // Shifts the partly used word until its sentinel reaches bit 0, so that it is stored in
        // the same layout as a full word.
        while((bits & 1L) != 1L)
        {
            bits = bits >>> 1;
        }

        writeLittleEndian(output, controlPos, bits >>> 1 | 2147483648L, 4);
        writeHeader(output, level, true, inputLength, outputLength);
        byte[] compressed = new byte[outputLength];
        System.arraycopy(output, 0, compressed, 0, outputLength);
        return compressed;
    }

    /**
     * A 9-byte header gives a 4-byte size at offset 5; a 3-byte header gives a 1-byte size at
     * offset 2.
     */
    public static long getUncompressedSize(byte[] input)
    {
        int sizeOffset;
        int sizeLength;
        if(getHeaderSize(input) == 9)
        {
            sizeOffset = 5;
            sizeLength = 4;
        }
        else
        {
            sizeOffset = 2;
            sizeLength = 1;
        }
        return readLittleEndian(input, sizeOffset, sizeLength);
    }

    /**
     * Rebuilds the output in one array of the recorded original size; only levels 1 and 3 are
     * accepted. Level 1 rebuilds the same hash slots the encoder used, from bytes already written.
     */
    public static byte[] decompress(byte[] input)
    {
        int uncompressedLength = (int)getUncompressedSize(input);
        int inputIndex = getHeaderSize(input);
        byte[] output = new byte[uncompressedLength];

        int[] dict = new int[1024];
        byte[] dictCount = new byte[1024];

        int outputIndex = 0;
        // Past this point no matches are decoded: the first literal flag found beyond it hands
        // over to the tail loop.
        int inputEnd = uncompressedLength - 6 - 4 - 1;
        int level = input[0] >>> 2 & 3;
        if(level != 1 && level != 3)
        {
            throw new RuntimeException("Java version only supports level 1 and 3");
        }


        // stored without compression
        if((input[0] & 1) != 1)
        {
            byte[] result = new byte[uncompressedLength];
            System.arraycopy(input, getHeaderSize(input), result, 0, uncompressedLength);
            return result;
        }
        // A value of 1 means only the sentinel is left, so the next 4 bytes are read as a new
        // control word.
        long controlBits = 1L;
        int cword = 0;
        int prevOutputIndex = -1;

        do
        {
            if(controlBits == 1L)
            {
                controlBits = readLittleEndian(input, inputIndex, 4);
                inputIndex += 4;
                // cword is a lookahead of the next 3 (level 1) or 4 (level 3) input bytes, from
                // which the match code is decoded.
                if(outputIndex <= inputEnd)
                {
                    if(level == 1)
                    {
                        cword = (int)readLittleEndian(input, inputIndex, 3);
                    }
                    else
                    {
                        cword = (int)readLittleEndian(input, inputIndex, 4);
                    }
                }
            }
            if((controlBits & 1L) == 1L)
            {
                controlBits >>>= 1;
                int copyFrom;
                int copyLength;
                if(level == 1)
                {
                    // The slot in bits 4 and up gives the position that dict recorded; a low
                    // nibble of 0 means the length is in the third byte.
                    copyFrom = dict[cword >>> 4 & 4095];
                    copyLength = cword & 15;
                    if(copyLength != 0)
                    {
                        copyLength += 2;
                        inputIndex += 2;
                    }
                    else
                    {
                        copyLength = input[inputIndex + 2] & 255;
                        inputIndex += 3;
                    }
                }
                else
                {
                    int distance;
                    // The tag in the low 2 bits reverses compress; for example, 32030 has tag 10
                    // and decodes to distance 500 and length 10.
                    if((cword & 3) == 0)
                    {
                        distance = (cword & 255) >>> 2;
                        inputIndex++;
                        copyLength = 3;
                    }
                    else
                    if((cword & 2) != 0)
                    {
                        if((cword & 1) == 0)
                        {
                            distance = (cword & '\uFFFF') >>> 6;
                            copyLength = (cword >>> 2 & 15) + 3;
                            inputIndex += 2;
                        }
                        else
                        if((cword & 127) != 3)
                        {
                            distance = cword >>> 7 & 131071;
                            copyLength = (cword >>> 2 & 31) + 2;
                            inputIndex += 3;
                        }
                        else
                        {
                            distance = cword >>> 15;
                            copyLength = (cword >>> 7 & 255) + 3;
                            inputIndex += 4;
                        }
                    }
                    else
                    {
                        distance = (cword & '\uFFFF') >>> 2;
                        inputIndex += 2;
                        copyLength = 3;
                    }
                    copyFrom = outputIndex - distance;
                }
                // Copying byte by byte lets a match overlap its own output; for example, distance
                // 1 with length 5 repeats the last byte five times.
                output[outputIndex + 0] = output[copyFrom + 0];
                output[outputIndex + 1] = output[copyFrom + 1];
                output[outputIndex + 2] = output[copyFrom + 2];
                for(int i = 3; i < copyLength; i++)
                {
                    output[outputIndex + i] = output[copyFrom + i];
                }
                outputIndex += copyLength;
                if(level == 1)
                {
                    // Hashes each output position from the last one indexed up to the start of
                    // this match into dict, so that dict matches the encoder's table at this
                    // point.
                    int sequence = (int)readLittleEndian(output, prevOutputIndex + 1, 3);
                    while(prevOutputIndex < outputIndex - copyLength)
                    {
                        prevOutputIndex++;
                        int h = (sequence >>> 12 ^ sequence) & 1023;
                        dict[h] = prevOutputIndex;
                        dictCount[h] = 1;
                        sequence = sequence >>> 8 & 65535 | (output[prevOutputIndex + 3] & 255) << 16;
                    }

                    long v = readLittleEndian(input, inputIndex, 3);
                    cword = (int)v;
                }
                else
                {
                    long v = readLittleEndian(input, inputIndex, 4);
                    cword = (int)v;
                }
                prevOutputIndex = outputIndex - 1;
            }
            else
            {
                // Beyond the limit, decoding switches to the tail loop, where every remaining item
                // is a literal.
                if(outputIndex > inputEnd)
                {
                    break;
                }

                output[outputIndex] = input[inputIndex];
                outputIndex++;
                inputIndex++;
                controlBits >>>= 1;
                if(level == 1)
                {
                    while(prevOutputIndex < outputIndex - 3)
                    {
                        prevOutputIndex++;
                        long v = readLittleEndian(output, prevOutputIndex, 3);
                        int sequence = (int)v;
                        int h = (sequence ^ sequence >>> 12) & 1023;
                        dict[h] = prevOutputIndex;
                        dictCount[h] = 1;
                    }

                    // Slides the lookahead window by one input byte after a literal.
                    cword = cword >> 8 & '\uFFFF' | (input[inputIndex + 2] & 255) << 16;
                }
                else
                {
                    cword = cword >> 8 & '\uFFFF' | (input[inputIndex + 2] & 255) << 16 | (input[inputIndex + 3] & 255) << 24;
                }
            }
        } while(true);

        // Copies the remaining literals, skipping each 4-byte control word, which only holds
        // literal flags here.
        while(outputIndex <= uncompressedLength - 1)
        {
            if(controlBits == 1L)
            {
                inputIndex += 4;
                controlBits = 2147483648L;
            }
            output[outputIndex] = input[inputIndex];
            outputIndex++;
            inputIndex++;
            controlBits >>>= 1;
        }
        return output;
    }
}
