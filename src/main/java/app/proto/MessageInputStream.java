/*
 * Presents a protobuf message as an InputStream and serializes it lazily. Until the first read the
 * stream holds the message; afterwards it holds either nothing or a byte buffer of the serialized
 * form. A bulk read with room for the whole message writes it straight into the caller's array. A
 * smaller bulk read, or any single-byte read, first turns the message into a byte array that later
 * reads drain. available reports the full serialized size before the first read and the buffer's
 * remaining bytes afterwards.
 */
package app.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import rpc.KnownLengthStream;

public final class MessageInputStream extends InputStream implements KnownLengthStream {

    /**
     * Non-null only until the first read; after that, at most buffer remains in use.
     */
    public MessageLite message;

    public final Parser parser;
    public ByteArrayInputStream buffer;

    public MessageInputStream(MessageLite messageLite, Parser parser) {
        this.message = messageLite;
        this.parser = parser;
    }

    @Override // InputStream
    public final int available() {
        MessageLite messageLite = this.message;
        if (messageLite != null) {
            return messageLite.getSerializedSize();
        }
        ByteArrayInputStream byteArrayInputStream = this.buffer;
        if (byteArrayInputStream != null) {
            return byteArrayInputStream.available();
        }
        return 0;
    }

    @Override // InputStream
    public final int read(byte[] bArr, int i2, int i3) throws IOException {
        MessageLite messageLite = this.message;
        if (messageLite != null) {
            int serializedSize = messageLite.getSerializedSize();
            // An empty message ends the stream at once with -1, because there is nothing to write.
            if (serializedSize != 0) {
                // The whole message fits: serialize it straight into the caller's array
                if (i3 >= serializedSize) {
                    CodedOutputStream codedOutputStreamNewInstance = CodedOutputStream.newInstance(bArr, i2, serializedSize);
                    this.message.writeTo(codedOutputStreamNewInstance);
                    codedOutputStreamNewInstance.flush();
                    // Throws if fewer than serializedSize bytes were written, so the returned
                    // count matches the bytes actually filled.
                    codedOutputStreamNewInstance.checkNoSpaceLeft();
                    this.message = null;
                    this.buffer = null;
                    return serializedSize;
                }
                // A request too small for the message is served from a buffer in pieces. A
                // 100-byte message read with length 40 returns 40, 40, 20, then -1.
                this.buffer = new ByteArrayInputStream(this.message.toByteArray());
                this.message = null;
            } else {
                this.message = null;
                this.buffer = null;
                return -1;
            }
        }
        ByteArrayInputStream byteArrayInputStream = this.buffer;
        if (byteArrayInputStream != null) {
            return byteArrayInputStream.read(bArr, i2, i3);
        }
        return -1;
    }

    @Override // InputStream
    public final int read() {
        if (this.message != null) {
            this.buffer = new ByteArrayInputStream(this.message.toByteArray());
            this.message = null;
        }
        ByteArrayInputStream byteArrayInputStream = this.buffer;
        if (byteArrayInputStream != null) {
            return byteArrayInputStream.read();
        }
        return -1;
    }
}
