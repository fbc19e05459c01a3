package unnamed;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;
import com.googlecode.protobuf.format.JsonFormat;

import java.io.IOException;

/**
 * 基于 JsonFormat 实现 PB 与 JSON 互转：写出时把字段名 id/rev 映射为 _id/_rev，读取时再映射回来。
 */
public class ProtoJsonUtil extends JsonFormat {

    /**
     * 写出时将字段名 id/rev 映射为 _id/_rev
     */
    public static class IdFieldWriter extends JsonGenerator {
        /** A chunk equal to "id" or "rev", held with its closing quote until the next chunk shows what it is. */
        private CharSequence held;
        private boolean heldQuote;

        /**
         * Every chunk the generator prints goes through print below, including the braces written
         * by this class.
         */
        public IdFieldWriter(Appendable output) {
            super(output);
        }

        /**
         * The match is on the whole printed chunk; a chunk equal to "id" or "rev" is renamed only when
         * a quote and then ": " follow it, that is when it is a field name and not a value.
         */
        @Override
        public void print(CharSequence value) throws IOException {
            if (held != null) {
                if (!heldQuote && "\"".equals(value)) {
                    heldQuote = true;
                    return;
                }
                super.print(heldQuote && value.toString().startsWith(":") ? "_" + held : held);
                if (heldQuote) {
                    super.print("\"");
                }
                held = null;
                heldQuote = false;
            }
            if ("id".equals(value) || "rev".equals(value)) {
                held = value;
            } else {
                super.print(value);
            }
        }
    }

    /**
     * 读取时把 _id/_rev 映射回 id/rev，供 parser 识别
     */
    public static class IdFieldTokenizer extends Tokenizer {
        public IdFieldTokenizer(CharSequence input) {
            super(input);
        }

        /**
         * Field names read through this tokenizer are mapped back, so "_id" and "_rev" in the
         * input resolve to the proto fields id and rev.
         */
        @Override
        public String consumeIdentifier() throws ParseException {
            String token = super.consumeIdentifier();
            if ("_id".equals(token)) {
                return "id";
            }
            if ("_rev".equals(token)) {
                return "rev";
            }
            return token;
        }
    }

    /**
     * Appending to a StringBuilder does not throw IOException, so the checked exception is
     * rethrown unchecked.
     */
    public static String unknownFieldSetToString(UnknownFieldSet fields) {
        try {
            StringBuilder output = new StringBuilder();
            writeUnknownFields(fields, output);
            return output.toString();
        } catch (IOException e) {
            throw new RuntimeException("Writing to a StringBuilder threw an IOException (should never happen).", e);
        }
    }

    /**
     * The whole Readable is buffered before parsing starts.
     */
    public static void mergeFrom(Readable input, ExtensionRegistry extensionRegistry,
                                 Message.Builder builder) throws IOException {
        mergeFieldsFromTokens(toStringBuilder(input), extensionRegistry, builder);
    }

    /**
     * Uses an empty registry, so extension fields are not resolved.
     */
    public static void mergeFrom(CharSequence input, Message.Builder builder) throws ParseException {
        mergeFieldsFromTokens(input, ExtensionRegistry.getEmptyRegistry(), builder);
    }

    /**
     * The braces go through the same renaming writer, so the output is one JSON object.
     */
    public static void writeMessageJson(Message message, Appendable output) throws IOException {
        IdFieldWriter generator = new IdFieldWriter(output);
        generator.print("{");
        print(message, generator);
        generator.print("}");
    }

    /**
     * 读取时也允许使用 _id/_rev 作为字段名
     */
    public static void mergeFieldsFromTokens(CharSequence input, ExtensionRegistry extensionRegistry,
                                             Message.Builder builder) throws ParseException {
        // Input must start with "{". Fields merge until the matching "}", so "{}" leaves the
        // builder unchanged and any text after the brace is not read.
        Tokenizer tokenizer = new IdFieldTokenizer(input);
        tokenizer.consume("{");
        while (!tokenizer.tryConsume("}")) {
            mergeField(tokenizer, extensionRegistry, builder);
        }
    }

    public static String messageToJsonString(Message message) {
        try {
            StringBuilder output = new StringBuilder();
            writeMessageJson(message, output);
            return output.toString();
        } catch (IOException e) {
            throw new RuntimeException("Writing to a StringBuilder threw an IOException (should never happen).", e);
        }
    }

    /**
     * Unknown fields use the same renaming writer; their names are field numbers, so nothing is renamed.
     */
    public static void writeUnknownFields(UnknownFieldSet fields, Appendable output) throws IOException {
        IdFieldWriter generator = new IdFieldWriter(output);
        generator.print("{");
        printUnknownFields(fields, generator);
        generator.print("}");
    }

    public static void mergeFrom(Readable input, Message.Builder builder) throws IOException {
        mergeFrom(input, ExtensionRegistry.getEmptyRegistry(), builder);
    }
}
