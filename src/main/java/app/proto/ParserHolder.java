/*
 * Wraps a protobuf message type's default instance for stream marshalling. It keeps the parser
 * that type supplies and a limit fixed at -1 by the constructor.
 */
package app.proto;

import com.google.common.base.Preconditions;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import rpc.StreamMarshaller;

public final class ParserHolder implements StreamMarshaller {

    public final MessageLite defaultInstance;

    public final Parser parser;

    public final int limit;
    public static final ThreadLocal cache = new ThreadLocal();

    public ParserHolder(MessageLite messageLite) {
        // A null default instance fails here with the given message, before the parser is
        // requested from it.
        this.defaultInstance = (MessageLite) Preconditions.checkNotNull(messageLite, "defaultInstance cannot be null");
        this.parser = messageLite.getParserForType();
        this.limit = -1;
    }
}
