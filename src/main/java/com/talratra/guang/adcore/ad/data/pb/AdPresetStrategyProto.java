/*
 * Defines two protocol buffer message types with their builders: PresetStrategyData, a repeated
 * list of PersetStrategy entries, and PersetStrategy, which holds a required int position type, an
 * optional nested AdConfigProto.AdConfigResp, a repeated list of position id strings and an
 * optional type name. Bytes enter through each type's PARSER, whose parsePartialFrom runs a
 * private constructor that reads tags off a CodedInputStream; they leave through writeTo, which
 * getSerializedSize sizes in advance. Builders collect values, buildPartial_2 copies them into a
 * message that is not changed afterwards, and build_2 also enforces the required field. Field
 * presence lives in bit masks in bitField0_, and the outer class's static initializer must set up
 * the descriptors and reflection tables before any reflective access. Most methods also time
 * themselves with System.currentTimeMillis and print the elapsed milliseconds only when they
 * exceed a fixed limit.
 */
package com.talratra.guang.adcore.ad.data.pb;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import unnamed.StringDecoder;

/**
 * Holds the file descriptor plus each message's descriptor and reflection table. The private
 * constructor keeps it from being instantiated, so it is used only through its static members and
 * nested types.
 */
public final class AdPresetStrategyProto {
    /**
     * Descriptor of PersetStrategy, taken as message type index 1 of the file descriptor in the
     * static initializer; being final, it is assigned exactly once there.
     */
    private static final Descriptors.Descriptor internal_static_PersetStrategy_descriptor;
    /**
     * Reflection table for PersetStrategy; its accessors are bound lazily by
     * ensureFieldAccessorsInitialized the first time internalGetFieldAccessorTable asks for it.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_PersetStrategy_fieldAccessorTable;
    /**
     * Descriptor of PresetStrategyData, message type index 0 of the file descriptor, assigned once
     * in the static initializer.
     */
    private static final Descriptors.Descriptor internal_static_PresetStrategyData_descriptor;
    /**
     * Reflection table for PresetStrategyData, bound to the message and builder classes on first
     * use.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_PresetStrategyData_fieldAccessorTable;
    /**
     * Built during class initialization from the encoded data returned by StringDecoder.decode,
     * with AdConfigProto's file descriptor as its only dependency so that the nested adConfig
     * field can resolve its AdConfigResp type. Because this initializer comes before the static
     * block in the class body, Java runs it first, so the static block's getDescriptor calls see
     * it already assigned.
     */
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{StringDecoder.decode("")}, new Descriptors.FileDescriptor[]{AdConfigProto.getDescriptor()});

    private AdPresetStrategyProto() {
    }

    /**
     * Returns the shared file descriptor; nothing in this class reassigns it after initialization,
     * so every caller gets the same object. The timing lines around the read only print when the
     * elapsed time passes the fixed limit.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        long startTime = System.currentTimeMillis();
        Descriptors.FileDescriptor forDescriptor = descriptor;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681430362L) {
            System.out.println(elapsed + "");
        }
        return forDescriptor;
    }

    /**
     * The body adds nothing to the registry and only times itself, so passing any registry here
     * leaves it unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681430362L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Forwards to the lite overload through an upcast; because that overload adds nothing, the
     * full registry is left as it was.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        long startTime = System.currentTimeMillis();
        registerAllExtensions((ExtensionRegistryLite) registry);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681430362L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Read-only accessors shared by PersetStrategy and its Builder, so code can inspect a built
     * message or one still being assembled through the same calls.
     */
    public interface PersetStrategyOrBuilder extends MessageOrBuilder {
        List<String> getAdPositionIdListList();

        int getAdPositionIdListCount();

        String getAdPositionIdList(int i);

        ByteString getAdPositionIdListBytes(int i);

        /**
         * Presence has its own method because getAdConfig substitutes a default instance for an
         * unset config instead of returning null.
         */
        boolean hasAdConfig();

        AdConfigProto.AdConfigResp getAdConfig();

        AdConfigProto.AdConfigRespOrBuilder getAdConfigOrBuilder();

        /**
         * Returns 0 when the field is unset; hasAdPositionType is the only way to tell an explicit
         * 0 from absence.
         */
        int getAdPositionType();

        boolean hasAdPositionType();

        /**
         * Decodes stored bytes on demand; getAdPositionTypeNameBytes gives the raw UTF-8 form.
         */
        String getAdPositionTypeName();

        ByteString getAdPositionTypeNameBytes();

        boolean hasAdPositionTypeName();
    }

    /**
     * Message with four wire fields: 1 adPositionType (int32, required by isInitialized), 2
     * adConfig (nested message), 3 adPositionIdList (repeated string) and 4 adPositionTypeName
     * (string). Instances come from the parsing constructor or from Builder.buildPartial_2; after
     * that only lazy caches change, namely the converted type name and the memoized initialization
     * flag, size and hash.
     */
    public static final class PersetStrategy extends GeneratedMessageV3 implements PersetStrategyOrBuilder {
        /**
         * Field numbers as written on the wire; each tag in the parsing constructor is a field
         * number shifted left by three plus the wire type, e.g. field 3 with length-delimited type
         * 2 gives (3 << 3) | 2 = 26.
         */
        public static final int ADPOSITIONIDLIST_FIELD_NUMBER = 3;
        public static final int ADCONFIG_FIELD_NUMBER = 2;
        public static final int ADPOSITIONTYPENAME_FIELD_NUMBER = 4;
        public static final int ADPOSITIONTYPE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        /**
         * Shared empty message made by the no-argument constructor; newBuilder, toBuilder_2 and
         * Builder.mergeFrom compare against it by identity to skip needless copying.
         */
        private static final PersetStrategy DEFAULT_INSTANCE = new PersetStrategy();
        /**
         * Parses by delegating to the private stream constructor. The inherited AbstractParser
         * parseFrom methods call parsePartialFrom and then check isInitialized, so
         * parsePartialFrom on its own can return a message that lacks adPositionType.
         */
        @Deprecated
        public static final Parser<PersetStrategy> PARSER = new AbstractParser<PersetStrategy>() {

            // Entry point the library uses both for top-level parses and for nested readMessage
            // calls from PresetStrategyData; it forwards to parsePartialFrom_2 and times the call.
            @Override
            public PersetStrategy parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                long startTime = System.currentTimeMillis();
                PersetStrategy parsePartialFrom_2 = parsePartialFrom_2(input, extensionRegistry);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return parsePartialFrom_2;
            }

            // Constructs the message straight from the stream; any InvalidProtocolBufferException
            // raised there already carries the partly filled message.
            public PersetStrategy parsePartialFrom_2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                long startTime = System.currentTimeMillis();
                PersetStrategy holderPersetStrategy = new PersetStrategy(input, extensionRegistry);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return holderPersetStrategy;
            }
        };
        /**
         * Value of wire field 1; meaningful only while bit 1 of bitField0_ is set, otherwise it
         * stays 0.
         */
        private int adPositionType_;
        /**
         * Nested config, null until one is parsed or copied from a builder; the getters hand out
         * AdConfigResp's default instance in place of null.
         */
        private AdConfigProto.AdConfigResp adConfig_;
        /**
         * Position ids in a lazy list that can keep each element as a String or as raw ByteString
         * and converts on access; after construction it is the shared empty list or an
         * unmodifiable view.
         */
        private LazyStringList adPositionIdList_;
        /**
         * Holds a String or a ByteString; the getters swap in the converted form after the message
         * is built, and volatile makes the replaced reference visible to other threads reading the
         * same message.
         */
        private volatile Object adPositionTypeName_;
        /**
         * Presence bits of the message: 1 = adPositionType, 2 = adConfig, 4 = adPositionTypeName.
         * The repeated list has no bit; its presence is simply a non-zero size.
         */
        private int bitField0_;
        /**
         * Cached isInitialized verdict: -1 not computed yet, 0 false, 1 true.
         */
        private byte memoizedIsInitialized;

        /**
         * Used by Builder.buildPartial_2, which assigns the fields right after this call; the
         * superclass constructor takes over the builder's unknown fields.
         */
        private PersetStrategy(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        /**
         * Empty message with the shared empty list and an empty type name; it backs
         * DEFAULT_INSTANCE, newInstance and the first step of the parsing constructor.
         */
        private PersetStrategy() {
            this.memoizedIsInitialized = -1;
            this.adPositionIdList_ = LazyStringArrayList.EMPTY;
            this.adPositionTypeName_ = "";
        }

        /**
         * Fields read from the wire whose tags this type does not recognise; keeping them lets
         * writeTo emit them again unchanged.
         */
        @Override
        public final UnknownFieldSet getUnknownFields() {
            long startTime = System.currentTimeMillis();
            UnknownFieldSet unknownFieldSet = this.unknownFields;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return unknownFieldSet;
        }

        /**
         * Reads tags until end of input or until parseUnknownField refuses a tag, dispatching on
         * each one. A later occurrence of a scalar field overwrites the earlier value, a repeated
         * adConfig is merged into the earlier one, and list elements are appended in wire order.
         */
        private PersetStrategy(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            // Rejects a null registry before reading, so the nested readMessage call for adConfig
            // cannot fail on it halfway through.
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            // Local flag kept apart from the presence bits: its bit 4 only records that this parse
            // allocated its own id list, unrelated to bit 4 of bitField0_, which marks
            // adPositionTypeName.
            int mutable_bitField0_ = 0;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        // Tag 0 is what readTag returns at the end of the input, which is the
                        // normal way out of the loop.
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.bitField0_ |= 1;
                            this.adPositionType_ = input.readInt32();
                        } else if (tag == 18) {
                            AdConfigProto.AdConfigResp.Builder subBuilder = null;
                            if ((this.bitField0_ & 2) != 0) {
                                subBuilder = this.adConfig_.toBuilder_2();
                            }
                            this.adConfig_ = input.readMessage(AdConfigProto.AdConfigResp.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.adConfig_);
                                this.adConfig_ = subBuilder.buildPartial_2();
                            }
                            this.bitField0_ |= 2;
                        } else if (tag == 26) {
                            ByteString bs = input.readBytes();
                            // The first element replaces the shared empty list with a fresh list;
                            // later elements reuse it, so the shared instance is not written to.
                            if ((mutable_bitField0_ & 4) == 0) {
                                this.adPositionIdList_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 4;
                            }
                            this.adPositionIdList_.add(bs);
                        } else if (tag == 34) {
                            ByteString bs2 = input.readBytes();
                            this.bitField0_ |= 4;
                            this.adPositionTypeName_ = bs2;
                        } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaching this partly built message lets callers such as
                        // Builder.mergeFrom_3 keep the fields read before the failure.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        // Plain I/O failures are wrapped in the protobuf exception type so this
                        // constructor throws only one checked exception type.
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    if ((mutable_bitField0_ & 4) != 0) {
                        this.adPositionIdList_ = this.adPositionIdList_.getUnmodifiableView();
                    }
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            // Normal completion freezes the same way; only a list allocated by this parse needs
            // wrapping, since the shared empty list is already immutable.
            if ((mutable_bitField0_ & 4) != 0) {
                this.adPositionIdList_ = this.adPositionIdList_.getUnmodifiableView();
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        /**
         * Static access to this type's descriptor, set by the outer class's static initializer.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            long startTime = System.currentTimeMillis();
            Descriptors.Descriptor descriptor = AdPresetStrategyProto.internal_static_PersetStrategy_descriptor;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return descriptor;
        }

        /**
         * ensureFieldAccessorsInitialized binds the reflective accessors to PersetStrategy and its
         * Builder on the first call and returns the same table afterwards; reflective calls such
         * as getField and setField depend on it.
         */
        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            long startTime = System.currentTimeMillis();
            GeneratedMessageV3.FieldAccessorTable ensureFieldAccessorsInitialized = AdPresetStrategyProto.internal_static_PersetStrategy_fieldAccessorTable.ensureFieldAccessorsInitialized(PersetStrategy.class, Builder.class);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return ensureFieldAccessorsInitialized;
        }

        /**
         * Exposes the list under the interface's List<String> type by delegating to
         * getAdPositionIdListList_2.
         */
        @Override
        public List<String> getAdPositionIdListList() {
            long startTime = System.currentTimeMillis();
            ProtocolStringList adPositionIdListList2 = getAdPositionIdListList_2();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return adPositionIdListList2;
        }

        /**
         * Returns the stored list itself rather than a copy; it is the shared empty list or an
         * unmodifiable view, so callers cannot change the message through it.
         */
        public ProtocolStringList getAdPositionIdListList_2() {
            long startTime = System.currentTimeMillis();
            LazyStringList lazyStringList = this.adPositionIdList_;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return lazyStringList;
        }

        /**
         * Number of ids; zero for a message built or parsed without any.
         */
        @Override
        public int getAdPositionIdListCount() {
            long startTime = System.currentTimeMillis();
            int size = this.adPositionIdList_.size();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return size;
        }

        /**
         * String form of one element; the index must lie in 0 to count - 1, and an element still
         * held as bytes is decoded here.
         */
        @Override
        public String getAdPositionIdList(int index) {
            long startTime = System.currentTimeMillis();
            String str = this.adPositionIdList_.get(index);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return str;
        }

        /**
         * Byte form of one element, encoding a String element as UTF-8 when needed.
         */
        @Override
        public ByteString getAdPositionIdListBytes(int index) {
            long startTime = System.currentTimeMillis();
            ByteString byteString = this.adPositionIdList_.getByteString(index);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return byteString;
        }

        @Override
        public boolean hasAdConfig() {
            long startTime = System.currentTimeMillis();
            boolean z = (this.bitField0_ & 2) != 0;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return z;
        }

        @Override
        public AdConfigProto.AdConfigResp getAdConfig() {
            long startTime = System.currentTimeMillis();
            AdConfigProto.AdConfigResp adConfigResp = this.adConfig_;
            if (adConfigResp == null) {
                adConfigResp = AdConfigProto.AdConfigResp.getDefaultInstance();
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return adConfigResp;
        }

        @Override
        public AdConfigProto.AdConfigRespOrBuilder getAdConfigOrBuilder() {
            long startTime = System.currentTimeMillis();
            AdConfigProto.AdConfigResp adConfigResp = this.adConfig_;
            if (adConfigResp == null) {
                adConfigResp = AdConfigProto.AdConfigResp.getDefaultInstance();
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return adConfigResp;
        }

        @Override
        public boolean hasAdPositionType() {
            long startTime = System.currentTimeMillis();
            boolean z = (this.bitField0_ & 1) != 0;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return z;
        }

        @Override
        public int getAdPositionType() {
            long startTime = System.currentTimeMillis();
            int i = this.adPositionType_;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return i;
        }

        @Override
        public boolean hasAdPositionTypeName() {
            long startTime = System.currentTimeMillis();
            boolean z = (this.bitField0_ & 4) != 0;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return z;
        }

        @Override
        public String getAdPositionTypeName() {
            long startTime = System.currentTimeMillis();
            Object obj = this.adPositionTypeName_;
            if (obj instanceof String) {
                String str = (String) obj;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return str;
            }
            ByteString byteString = (ByteString) obj;
            String byteString2 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.adPositionTypeName_ = byteString2;
            }
            long elapsed2 = System.currentTimeMillis() - startTime;
            if (elapsed2 > 1781681430360L) {
                System.out.println(elapsed2 + "");
            }
            return byteString2;
        }

        @Override
        public ByteString getAdPositionTypeNameBytes() {
            long startTime = System.currentTimeMillis();
            Object obj = this.adPositionTypeName_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.adPositionTypeName_ = copyFromUtf8;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return copyFromUtf8;
            }
            ByteString byteString = (ByteString) obj;
            long elapsed2 = System.currentTimeMillis() - startTime;
            if (elapsed2 > 1781681430360L) {
                System.out.println(elapsed2 + "");
            }
            return byteString;
        }

        @Override
        public final boolean isInitialized() {
            long startTime = System.currentTimeMillis();
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return true;
            } else if (b == 0) {
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return false;
            } else if (!hasAdPositionType()) {
                this.memoizedIsInitialized = 0;
                long elapsed3 = System.currentTimeMillis() - startTime;
                if (elapsed3 > 1781681430360L) {
                    System.out.println(elapsed3 + "");
                }
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                long elapsed4 = System.currentTimeMillis() - startTime;
                if (elapsed4 > 1781681430360L) {
                    System.out.println(elapsed4 + "");
                }
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            long startTime = System.currentTimeMillis();
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt32(1, this.adPositionType_);
            }
            if ((this.bitField0_ & 2) != 0) {
                // Goes through getAdConfig rather than the raw field, and only when bit 2 is set,
                // so an unset config is left out entirely.
                output.writeMessage(2, getAdConfig());
            }
            for (int i = 0; i < this.adPositionIdList_.size(); i++) {
                GeneratedMessageV3.writeString(output, 3, this.adPositionIdList_.getRaw(i));
            }
            if ((this.bitField0_ & 4) != 0) {
                // writeString accepts either stored form of the name, String or ByteString.
                GeneratedMessageV3.writeString(output, 4, this.adPositionTypeName_);
            }
            this.unknownFields.writeTo(output);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
        }

        @Override
        public int getSerializedSize() {
            long startTime = System.currentTimeMillis();
            int i = this.memoizedSize;
            if (i != -1) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return i;
            }
            int size = 0;
            if ((this.bitField0_ & 1) != 0) {
                // Example: adPositionType 5 costs one tag byte plus one value byte, 2 in all; a
                // negative value such as -1 is sign-extended to a ten-byte varint, 11 in all.
                size = 0 + CodedOutputStream.computeInt32Size(1, this.adPositionType_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputStream.computeMessageSize(2, getAdConfig());
            }
            // Element sizes without tags are summed first and one byte per element is added
            // afterwards for tag 26, which fits in a single varint byte. Example: ids "a" and "bc"
            // give (1 + 1) + (1 + 2) = 5 data bytes plus 2 tag bytes, 7 in all.
            int dataSize = 0;
            for (int i2 = 0; i2 < this.adPositionIdList_.size(); i2++) {
                dataSize += computeStringSizeNoTag(this.adPositionIdList_.getRaw(i2));
            }
            int size2 = size + dataSize + (getAdPositionIdListList_2().size() * 1);
            if ((this.bitField0_ & 4) != 0) {
                // Tag byte, length prefix and UTF-8 bytes: a name "x" takes 1 + 1 + 1 = 3 bytes.
                size2 += GeneratedMessageV3.computeStringSize(4, this.adPositionTypeName_);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            long elapsed2 = System.currentTimeMillis() - startTime;
            if (elapsed2 > 1781681430360L) {
                System.out.println(elapsed2 + "");
            }
            return size3;
        }

        @Override
        public boolean equals(final Object obj) {
            long startTime = System.currentTimeMillis();
            if (obj == this) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return true;
            } else if (!(obj instanceof PersetStrategy)) {
                boolean equals = super.equals(obj);
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return equals;
            } else {
                PersetStrategy other = (PersetStrategy) obj;
                if (hasAdPositionType() != other.hasAdPositionType()) {
                    long elapsed3 = System.currentTimeMillis() - startTime;
                    if (elapsed3 > 1781681430360L) {
                        System.out.println(elapsed3 + "");
                    }
                    return false;
                } else if (hasAdPositionType() && getAdPositionType() != other.getAdPositionType()) {
                    long elapsed4 = System.currentTimeMillis() - startTime;
                    if (elapsed4 > 1781681430360L) {
                        System.out.println(elapsed4 + "");
                    }
                    return false;
                } else if (hasAdConfig() != other.hasAdConfig()) {
                    long elapsed5 = System.currentTimeMillis() - startTime;
                    if (elapsed5 > 1781681430360L) {
                        System.out.println(elapsed5 + "");
                    }
                    return false;
                } else if (hasAdConfig() && !getAdConfig().equals(other.getAdConfig())) {
                    long elapsed6 = System.currentTimeMillis() - startTime;
                    if (elapsed6 > 1781681430360L) {
                        System.out.println(elapsed6 + "");
                    }
                    return false;
                } else if (!getAdPositionIdListList_2().equals(other.getAdPositionIdListList_2())) {
                    long elapsed7 = System.currentTimeMillis() - startTime;
                    if (elapsed7 > 1781681430360L) {
                        System.out.println(elapsed7 + "");
                    }
                    return false;
                } else if (hasAdPositionTypeName() != other.hasAdPositionTypeName()) {
                    long elapsed8 = System.currentTimeMillis() - startTime;
                    if (elapsed8 > 1781681430360L) {
                        System.out.println(elapsed8 + "");
                    }
                    return false;
                } else if (hasAdPositionTypeName() && !getAdPositionTypeName().equals(other.getAdPositionTypeName())) {
                    long elapsed9 = System.currentTimeMillis() - startTime;
                    if (elapsed9 > 1781681430360L) {
                        System.out.println(elapsed9 + "");
                    }
                    return false;
                } else if (!this.unknownFields.equals(other.unknownFields)) {
                    long elapsed10 = System.currentTimeMillis() - startTime;
                    if (elapsed10 > 1781681430360L) {
                        System.out.println(elapsed10 + "");
                    }
                    return false;
                } else {
                    long elapsed11 = System.currentTimeMillis() - startTime;
                    if (elapsed11 > 1781681430360L) {
                        System.out.println(elapsed11 + "");
                    }
                    return true;
                }
            }
        }

        @Override
        public int hashCode() {
            long startTime = System.currentTimeMillis();
            int i = this.memoizedHashCode;
            if (i != 0) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return i;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (hasAdPositionType()) {
                // Worked step: from hash h with adPositionType 5 the new value is ((h * 37) + 1) *
                // 53 + 5; for h = 10 that is (370 + 1) * 53 + 5 = 19668.
                hash = (((hash * 37) + 1) * 53) + getAdPositionType();
            }
            if (hasAdConfig()) {
                hash = (((hash * 37) + 2) * 53) + getAdConfig().hashCode();
            }
            // The list contributes only when non-empty, consistent with equals treating any two
            // empty lists as equal.
            if (getAdPositionIdListCount() > 0) {
                hash = (((hash * 37) + 3) * 53) + getAdPositionIdListList_2().hashCode();
            }
            if (hasAdPositionTypeName()) {
                hash = (((hash * 37) + 4) * 53) + getAdPositionTypeName().hashCode();
            }
            // Final mix: for example a running hash of 2 and an unknown-field hash of 3 give 2 *
            // 29 + 3 = 61.
            int hashCode = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            long elapsed2 = System.currentTimeMillis() - startTime;
            if (elapsed2 > 1781681430360L) {
                System.out.println(elapsed2 + "");
            }
            return hashCode;
        }

        /**
         * Parses the buffer's remaining bytes and then checks that adPositionType is present,
         * throwing InvalidProtocolBufferException when the bytes are malformed or the required
         * field is missing.
         */
        public static PersetStrategy parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            PersetStrategy parseFrom = PARSER.parseFrom(data);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parseFrom;
        }

        /**
         * Same, but hands the registry down to the nested readMessage call for adConfig.
         */
        public static PersetStrategy parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            PersetStrategy parseFrom = PARSER.parseFrom(data, extensionRegistry);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parseFrom;
        }

        /**
         * Parses an entire ByteString as one message, with the same required-field check.
         */
        public static PersetStrategy parseFrom(ByteString data) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            PersetStrategy parseFrom = PARSER.parseFrom(data);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parseFrom;
        }

        /**
         * ByteString variant with an explicit extension registry.
         */
        public static PersetStrategy parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            PersetStrategy parseFrom = PARSER.parseFrom(data, extensionRegistry);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parseFrom;
        }

        /**
         * Parses the whole array as one message; trailing bytes are not allowed to belong to
         * anything else.
         */
        public static PersetStrategy parseFrom(byte[] data) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            PersetStrategy parseFrom = PARSER.parseFrom(data);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parseFrom;
        }

        /**
         * Array variant with an explicit extension registry.
         */
        public static PersetStrategy parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            PersetStrategy parseFrom = PARSER.parseFrom(data, extensionRegistry);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parseFrom;
        }

        /**
         * Reads the stream to its end as one message; parseWithIOException unwraps the protobuf
         * exception back into a plain IOException when the cause was an I/O failure.
         */
        public static PersetStrategy parseFrom(InputStream input) throws IOException {
            long startTime = System.currentTimeMillis();
            PersetStrategy parseWithIOException = GeneratedMessageV3.parseWithIOException(PARSER, input);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parseWithIOException;
        }

        /**
         * Stream variant with an explicit extension registry.
         */
        public static PersetStrategy parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            long startTime = System.currentTimeMillis();
            PersetStrategy parseWithIOException = GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parseWithIOException;
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read one after another from the same stream; returns null when the stream is already
         * at its end.
         */
        public static PersetStrategy parseDelimitedFrom(InputStream input) throws IOException {
            long startTime = System.currentTimeMillis();
            PersetStrategy parseDelimitedWithIOException = GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parseDelimitedWithIOException;
        }

        /**
         * Delimited variant with an explicit extension registry.
         */
        public static PersetStrategy parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            long startTime = System.currentTimeMillis();
            PersetStrategy parseDelimitedWithIOException = GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parseDelimitedWithIOException;
        }

        /**
         * Reads from an already wrapped coded stream, for callers that parse several things from
         * one input.
         */
        public static PersetStrategy parseFrom(CodedInputStream input) throws IOException {
            long startTime = System.currentTimeMillis();
            PersetStrategy parseWithIOException = GeneratedMessageV3.parseWithIOException(PARSER, input);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parseWithIOException;
        }

        /**
         * Coded-stream variant with an explicit extension registry.
         */
        public static PersetStrategy parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            long startTime = System.currentTimeMillis();
            PersetStrategy parseWithIOException = GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parseWithIOException;
        }

        @Override
        public Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            long startTime = System.currentTimeMillis();
            Builder newBuilderForType_3 = newBuilderForType_3(parent);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return newBuilderForType_3;
        }

        /**
         * Typed form of the parent-linked factory.
         */
        public Builder newBuilderForType_3(GeneratedMessageV3.BuilderParent parent) {
            long startTime = System.currentTimeMillis();
            Builder builder = new Builder(parent);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return builder;
        }

        /**
         * Empty builder: toBuilder_2 on the default instance skips the merge.
         */
        public static Builder newBuilder() {
            long startTime = System.currentTimeMillis();
            Builder toBuilder_2 = DEFAULT_INSTANCE.toBuilder_2();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return toBuilder_2;
        }

        /**
         * Builder preloaded with the prototype's fields through mergeFrom; the prototype itself is
         * not changed.
         */
        public static Builder newBuilder(PersetStrategy prototype) {
            long startTime = System.currentTimeMillis();
            Builder builder = DEFAULT_INSTANCE.toBuilder_2().mergeFrom(prototype);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return builder;
        }

        /**
         * The shared empty instance, also what builders compare against to skip work.
         */
        public static PersetStrategy getDefaultInstance() {
            long startTime = System.currentTimeMillis();
            PersetStrategy persetStrategy = DEFAULT_INSTANCE;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return persetStrategy;
        }

        /**
         * Typed form of newBuilderForType, equivalent to the static newBuilder.
         */
        public Builder newBuilderForType_2() {
            long startTime = System.currentTimeMillis();
            Builder newBuilder = newBuilder();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return newBuilder;
        }

        @Override
        public Message.Builder toBuilder() {
            long startTime = System.currentTimeMillis();
            Builder builder = toBuilder_2();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return builder;
        }

        /**
         * Copies this message's fields into a new builder; the default instance is recognised by
         * identity and gets a plain empty builder, avoiding a merge of nothing.
         */
        public Builder toBuilder_2() {
            long startTime = System.currentTimeMillis();
            Builder builder = this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return builder;
        }

        @Override
        public Message.Builder newBuilderForType() {
            long startTime = System.currentTimeMillis();
            Builder newBuilderForType_2 = newBuilderForType_2();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return newBuilderForType_2;
        }

        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            long startTime = System.currentTimeMillis();
            PersetStrategy persetStrategy = new PersetStrategy();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return persetStrategy;
        }

        @Override
        public Message getDefaultInstanceForType() {
            long startTime = System.currentTimeMillis();
            PersetStrategy defaultInstanceForType_2 = getDefaultInstanceForType_2();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return defaultInstanceForType_2;
        }

        /**
         * Same object as getDefaultInstance, reachable through an instance.
         */
        public PersetStrategy getDefaultInstanceForType_2() {
            long startTime = System.currentTimeMillis();
            PersetStrategy persetStrategy = DEFAULT_INSTANCE;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return persetStrategy;
        }

        /**
         * Preferred accessor for PARSER.
         */
        public static Parser<PersetStrategy> parser() {
            long startTime = System.currentTimeMillis();
            Parser<PersetStrategy> parser = PARSER;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parser;
        }

        @Override
        public Parser<PersetStrategy> getParserForType() {
            long startTime = System.currentTimeMillis();
            Parser<PersetStrategy> parser = PARSER;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430360L) {
                System.out.println(elapsed + "");
            }
            return parser;
        }

        /**
         * Mutable counterpart that collects field values and produces PersetStrategy through
         * buildPartial_2 or build_2. Setters return this so calls can be chained, and each change
         * calls onChanged so a parent builder, if any, learns about it.
         */
        public static final class Builder extends GeneratedMessageV3.Builder implements PersetStrategyOrBuilder {
            /**
             * Created lazily by getAdConfigFieldBuilder; once it exists it owns the nested value
             * and adConfig_ is null, which is why every adConfig method checks it first.
             */
            private SingleFieldBuilderV3<AdConfigProto.AdConfigResp, AdConfigProto.AdConfigResp.Builder, AdConfigProto.AdConfigRespOrBuilder> adConfigBuilder_;
            /**
             * Nested value used while no field builder exists; null means unset.
             */
            private AdConfigProto.AdConfigResp adConfig_;
            private int adPositionType_;
            /**
             * Starts as the shared empty list and is copied before the first write, see
             * ensureAdPositionIdListIsMutable.
             */
            private LazyStringList adPositionIdList_ = LazyStringArrayList.EMPTY;
            /**
             * String or ByteString, converted lazily by the getters just as in the message.
             */
            private Object adPositionTypeName_ = "";
            /**
             * Builder layout differs from the message: 1 = adPositionType, 2 = adConfig, 4 = the
             * id list is a private mutable copy, 8 = adPositionTypeName; buildPartial_2 maps 8
             * back to the message's 4.
             */
            private int bitField0_;

            /**
             * Descriptor of the built type, same object as PersetStrategy.getDescriptor.
             */
            public static final Descriptors.Descriptor getDescriptor() {
                long startTime = System.currentTimeMillis();
                Descriptors.Descriptor descriptor = AdPresetStrategyProto.internal_static_PersetStrategy_descriptor;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return descriptor;
            }

            @Override
            public GeneratedMessageV3.Builder clone() {
                long startTime = System.currentTimeMillis();
                Builder builder = clone_2();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            /**
             * Copy produced by the superclass implementation, cast back so chained calls keep this
             * builder type.
             */
            public Builder clone_2() {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.clone();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                long startTime = System.currentTimeMillis();
                Builder field_2 = setField_2(field, value);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return field_2;
            }

            /**
             * Typed result of the reflective setter.
             */
            public Builder setField_2(Descriptors.FieldDescriptor field, Object value) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.setField(field, value);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
                long startTime = System.currentTimeMillis();
                Builder field_2 = clearField_2(field);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return field_2;
            }

            /**
             * Typed result of the reflective clear.
             */
            public Builder clearField_2(Descriptors.FieldDescriptor field) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.clearField(field);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                long startTime = System.currentTimeMillis();
                Builder oneof_2 = clearOneof_2(oneof);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return oneof_2;
            }

            /**
             * Typed result of the oneof clear.
             */
            public Builder clearOneof_2(Descriptors.OneofDescriptor oneof) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.clearOneof(oneof);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                long startTime = System.currentTimeMillis();
                Builder repeatedField_2 = setRepeatedField_2(field, index, value);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return repeatedField_2;
            }

            /**
             * Typed result of the reflective element replacement.
             */
            public Builder setRepeatedField_2(Descriptors.FieldDescriptor field, int index, Object value) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.setRepeatedField(field, index, value);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                long startTime = System.currentTimeMillis();
                Builder addRepeatedField_2 = addRepeatedField_2(field, value);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return addRepeatedField_2;
            }

            /**
             * Typed result of the reflective append.
             */
            public Builder addRepeatedField_2(Descriptors.FieldDescriptor field, Object value) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.addRepeatedField(field, value);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            /**
             * Copies every field present in other onto this builder: scalars and the type name
             * overwrite, adConfig is merged field by field, ids are appended after the existing
             * ones, and unknown fields are merged. The default instance is recognised by identity
             * and returns at once, since it carries nothing.
             */
            public Builder mergeFrom(PersetStrategy other) {
                long startTime = System.currentTimeMillis();
                if (other == PersetStrategy.getDefaultInstance()) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    return this;
                }
                // Overwrites rather than adds: merging a message whose adPositionType is 7 into a
                // builder holding 3 leaves 7.
                if (other.hasAdPositionType()) {
                    setAdPositionType(other.getAdPositionType());
                }
                if (other.hasAdConfig()) {
                    mergeAdConfig(other.getAdConfig());
                }
                if (!other.adPositionIdList_.isEmpty()) {
                    // An empty list here simply adopts the other message's immutable list without
                    // copying, and the ownership bit 4 is cleared (-5 is ~4) so the first later
                    // write copies it instead of altering the other message.
                    if (this.adPositionIdList_.isEmpty()) {
                        this.adPositionIdList_ = other.adPositionIdList_;
                        this.bitField0_ &= -5;
                    } else {
                        // Otherwise a private copy is ensured and the ids appended; e.g. [a]
                        // merged with [b, c] yields [a, b, c].
                        ensureAdPositionIdListIsMutable();
                        this.adPositionIdList_.addAll(other.adPositionIdList_);
                    }
                    onChanged();
                }
                // Presence is read from the message's bit 4 but recorded as this builder's bit 8;
                // the stored object is shared as is, since String and ByteString are immutable.
                if (other.hasAdPositionTypeName()) {
                    this.bitField0_ |= 8;
                    this.adPositionTypeName_ = other.adPositionTypeName_;
                    onChanged();
                }
                mergeUnknownFields_2(other.unknownFields);
                onChanged();
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                return this;
            }

            @Override
            public AbstractMessage.Builder mergeFrom(Message other) {
                long startTime = System.currentTimeMillis();
                Builder mergeFrom_2 = mergeFrom_2(other);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return mergeFrom_2;
            }

            /**
             * A PersetStrategy takes the typed path above; any other Message goes through the
             * superclass's reflective field-by-field merge.
             */
            public Builder mergeFrom_2(Message other) {
                long startTime = System.currentTimeMillis();
                if (other instanceof PersetStrategy) {
                    Builder mergeFrom = mergeFrom((PersetStrategy) other);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    return mergeFrom;
                }
                super.mergeFrom(other);
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                return this;
            }

            @Override
            public AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                long startTime = System.currentTimeMillis();
                Builder mergeFrom_3 = mergeFrom_3(input, extensionRegistry);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return mergeFrom_3;
            }

            /**
             * Parses a whole message from the stream and merges it in. On a parse error the fields
             * read before the failure are still merged from the unfinished message before the
             * underlying IOException is rethrown, so the builder may hold partial data after an
             * exception.
             */
            public Builder mergeFrom_3(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                long startTime = System.currentTimeMillis();
                PersetStrategy parsedMessage = null;
                PersetStrategy result;
                try {
                    try {
                        // parsePartialFrom skips the required-field check, so a stream lacking
                        // adPositionType still merges; that check is left to build_2.
                        result = PersetStrategy.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (PersetStrategy) e.getUnfinishedMessage();
                        IOException unwrapped = e.unwrapIOException();
                        // startTime is reused to hold the elapsed time here
                        startTime = System.currentTimeMillis() - startTime;
                        if (startTime > 1781681430359L) {
                            System.out.println(startTime + "");
                        }
                        throw unwrapped;
                    }
                } catch (Throwable th) {
                    // Runs on any failure; a null unfinished message means nothing was read that
                    // could be kept.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    throw th;
                }
                // Merged only after a successful parse.
                if (result != null) {
                    mergeFrom(result);
                }
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                return this;
            }

            @Override
            public GeneratedMessageV3.Builder clear() {
                long startTime = System.currentTimeMillis();
                Builder clear_2 = clear_2();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return clear_2;
            }

            /**
             * Resets every field to its default and clears every presence bit (-2, -3, -5 and -9
             * are ~1, ~2, ~4 and ~8); an existing adConfig field builder is cleared rather than
             * dropped, so it stays attached.
             */
            public Builder clear_2() {
                long startTime = System.currentTimeMillis();
                super.clear();
                this.adPositionType_ = 0;
                this.bitField0_ &= -2;
                SingleFieldBuilderV3<AdConfigProto.AdConfigResp, AdConfigProto.AdConfigResp.Builder, AdConfigProto.AdConfigRespOrBuilder> singleFieldBuilderV3 = this.adConfigBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.adConfig_ = null;
                } else {
                    singleFieldBuilderV3.clear();
                }
                this.bitField0_ &= -3;
                // Back to the shared empty list; with bit 4 cleared the next add copies it instead
                // of writing into the shared instance.
                this.adPositionIdList_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -5;
                this.adPositionTypeName_ = "";
                this.bitField0_ &= -9;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            @Override
            public Message build() {
                long startTime = System.currentTimeMillis();
                PersetStrategy strategy = build_2();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return strategy;
            }

            /**
             * Builds, then checks the required field; a builder without adPositionType throws
             * UninitializedMessageException instead of returning a message.
             */
            public PersetStrategy build_2() {
                long startTime = System.currentTimeMillis();
                PersetStrategy buildPartial = buildPartial_2();
                if (buildPartial.isInitialized()) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    return buildPartial;
                }
                UninitializedMessageException exception = AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                throw exception;
            }

            @Override
            public Message buildPartial() {
                long startTime = System.currentTimeMillis();
                PersetStrategy strategy = buildPartial_2();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return strategy;
            }

            /**
             * Copies the builder's fields into a new message without checking the required field,
             * translating the builder's presence bits into the message layout.
             */
            public PersetStrategy buildPartial_2() {
                long startTime = System.currentTimeMillis();
                PersetStrategy persetStrategy = new PersetStrategy(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                // Builder bit 1 maps to message bit 1.
                if ((from_bitField0_ & 1) != 0) {
                    persetStrategy.adPositionType_ = this.adPositionType_;
                    to_bitField0_ = 0 | 1;
                }
                // Builder bit 2 maps to message bit 2; a live field builder is asked to build its
                // nested message, otherwise the stored value is handed over.
                if ((from_bitField0_ & 2) != 0) {
                    SingleFieldBuilderV3<AdConfigProto.AdConfigResp, AdConfigProto.AdConfigResp.Builder, AdConfigProto.AdConfigRespOrBuilder> singleFieldBuilderV3 = this.adConfigBuilder_;
                    if (singleFieldBuilderV3 == null) {
                        persetStrategy.adConfig_ = this.adConfig_;
                    } else {
                        persetStrategy.adConfig_ = singleFieldBuilderV3.build();
                    }
                    to_bitField0_ |= 2;
                }
                // A privately owned list is wrapped read-only and the ownership bit cleared;
                // message and builder then share the view, and any later builder edit first makes
                // a new copy, leaving the built message unchanged.
                if ((this.bitField0_ & 4) != 0) {
                    this.adPositionIdList_ = this.adPositionIdList_.getUnmodifiableView();
                    this.bitField0_ &= -5;
                }
                // Assigned whatever the bits say, because a repeated field's presence is just its
                // size.
                persetStrategy.adPositionIdList_ = this.adPositionIdList_;
                // Builder bit 8 becomes message bit 4; e.g. builder bits 1 | 8 = 9 produce message
                // bits 1 | 4 = 5.
                if ((from_bitField0_ & 8) != 0) {
                    to_bitField0_ |= 4;
                }
                persetStrategy.adPositionTypeName_ = this.adPositionTypeName_;
                persetStrategy.bitField0_ = to_bitField0_;
                // Marks this builder clean, so the next change notifies a parent builder again.
                onBuilt();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return persetStrategy;
            }

            /**
             * Builder nested inside a parent builder; changes here are reported to that parent.
             */
            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Stand-alone builder with no parent.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * When the library-wide alwaysUseFieldBuilders flag is set, the nested adConfig field
             * builder is created immediately instead of on first request.
             */
            private void maybeForceBuilderInitialization() {
                long startTime = System.currentTimeMillis();
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getAdConfigFieldBuilder();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public Message getDefaultInstanceForType() {
                long startTime = System.currentTimeMillis();
                PersetStrategy defaultInstanceForType_2 = getDefaultInstanceForType_2();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return defaultInstanceForType_2;
            }

            /**
             * The default message of the type being built.
             */
            public PersetStrategy getDefaultInstanceForType_2() {
                long startTime = System.currentTimeMillis();
                PersetStrategy defaultInstance = PersetStrategy.getDefaultInstance();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return defaultInstance;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                long startTime = System.currentTimeMillis();
                Descriptors.Descriptor descriptor = AdPresetStrategyProto.internal_static_PersetStrategy_descriptor;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return descriptor;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                long startTime = System.currentTimeMillis();
                GeneratedMessageV3.FieldAccessorTable table = AdPresetStrategyProto.internal_static_PersetStrategy_fieldAccessorTable.ensureFieldAccessorsInitialized(PersetStrategy.class, Builder.class);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return table;
            }

            @Override
            public final boolean isInitialized() {
                long startTime = System.currentTimeMillis();
                if (!hasAdPositionType()) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    return false;
                }
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                return true;
            }

            @Override
            public List<String> getAdPositionIdListList() {
                long startTime = System.currentTimeMillis();
                ProtocolStringList adPositionIdListList2 = getAdPositionIdListList_2();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return adPositionIdListList2;
            }

            /**
             * Returns a read-only view so callers cannot bypass ensureAdPositionIdListIsMutable
             * and write into a list shared with a built message.
             */
            public ProtocolStringList getAdPositionIdListList_2() {
                long startTime = System.currentTimeMillis();
                LazyStringList unmodifiableView = this.adPositionIdList_.getUnmodifiableView();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return unmodifiableView;
            }

            @Override
            public int getAdPositionIdListCount() {
                long startTime = System.currentTimeMillis();
                int size = this.adPositionIdList_.size();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return size;
            }

            @Override
            public String getAdPositionIdList(int index) {
                long startTime = System.currentTimeMillis();
                String str = this.adPositionIdList_.get(index);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return str;
            }

            @Override
            public ByteString getAdPositionIdListBytes(int index) {
                long startTime = System.currentTimeMillis();
                ByteString byteString = this.adPositionIdList_.getByteString(index);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return byteString;
            }

            /**
             * Replaces the id at an existing index; null is rejected with NullPointerException
             * before the list is copied or touched.
             */
            public Builder setAdPositionIdList(int index, String value) {
                long startTime = System.currentTimeMillis();
                if (value != null) {
                    ensureAdPositionIdListIsMutable();
                    this.adPositionIdList_.set(index, value);
                    onChanged();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    return this;
                }
                NullPointerException exception = new NullPointerException();
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                throw exception;
            }

            /**
             * Appends one id after the existing ones; null is rejected before anything changes.
             */
            public Builder addAdPositionIdList(String value) {
                long startTime = System.currentTimeMillis();
                if (value != null) {
                    ensureAdPositionIdListIsMutable();
                    this.adPositionIdList_.add(value);
                    onChanged();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    return this;
                }
                NullPointerException exception = new NullPointerException();
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                throw exception;
            }

            /**
             * Appends every element of values in iteration order through
             * AbstractMessageLite.Builder.addAll, after making sure the list is a private copy.
             */
            public Builder addAllAdPositionIdList(Iterable<String> values) {
                long startTime = System.currentTimeMillis();
                ensureAdPositionIdListIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.adPositionIdList_);
                onChanged();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            /**
             * Drops all ids by pointing back to the shared empty list and clearing ownership bit
             * 4.
             */
            public Builder clearAdPositionIdList() {
                long startTime = System.currentTimeMillis();
                this.adPositionIdList_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -5;
                onChanged();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            /**
             * Appends raw bytes without checking that they are valid UTF-8; they are decoded only
             * when read as a String.
             */
            public Builder addAdPositionIdListBytes(ByteString value) {
                long startTime = System.currentTimeMillis();
                if (value != null) {
                    ensureAdPositionIdListIsMutable();
                    this.adPositionIdList_.add(value);
                    onChanged();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    return this;
                }
                NullPointerException exception = new NullPointerException();
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                throw exception;
            }

            @Override
            public boolean hasAdConfig() {
                long startTime = System.currentTimeMillis();
                boolean z = (this.bitField0_ & 2) != 0;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return z;
            }

            @Override
            public AdConfigProto.AdConfigResp getAdConfig() {
                long startTime = System.currentTimeMillis();
                SingleFieldBuilderV3<AdConfigProto.AdConfigResp, AdConfigProto.AdConfigResp.Builder, AdConfigProto.AdConfigRespOrBuilder> singleFieldBuilderV3 = this.adConfigBuilder_;
                if (singleFieldBuilderV3 == null) {
                    AdConfigProto.AdConfigResp adConfigResp = this.adConfig_;
                    if (adConfigResp == null) {
                        adConfigResp = AdConfigProto.AdConfigResp.getDefaultInstance();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    return adConfigResp;
                }
                AdConfigProto.AdConfigResp message = singleFieldBuilderV3.getMessage();
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                return message;
            }

            /**
             * Replaces the nested config outright and marks it present. Without a field builder a
             * null value is rejected here; with one, the value is passed to its setMessage.
             */
            public Builder setAdConfig(AdConfigProto.AdConfigResp value) {
                long startTime = System.currentTimeMillis();
                SingleFieldBuilderV3<AdConfigProto.AdConfigResp, AdConfigProto.AdConfigResp.Builder, AdConfigProto.AdConfigRespOrBuilder> singleFieldBuilderV3 = this.adConfigBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if (value != null) {
                        this.adConfig_ = value;
                        onChanged();
                    } else {
                        NullPointerException exception = new NullPointerException();
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1781681430359L) {
                            System.out.println(elapsed + "");
                        }
                        throw exception;
                    }
                } else {
                    singleFieldBuilderV3.setMessage(value);
                }
                this.bitField0_ |= 2;
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                return this;
            }

            /**
             * Builds the given builder at once, so later edits to that builder do not reach this
             * field.
             */
            public Builder setAdConfig(AdConfigProto.AdConfigResp.Builder builderForValue) {
                long startTime = System.currentTimeMillis();
                SingleFieldBuilderV3<AdConfigProto.AdConfigResp, AdConfigProto.AdConfigResp.Builder, AdConfigProto.AdConfigRespOrBuilder> singleFieldBuilderV3 = this.adConfigBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.adConfig_ = builderForValue.build_2();
                    onChanged();
                } else {
                    singleFieldBuilderV3.setMessage(builderForValue.build_2());
                }
                this.bitField0_ |= 2;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            /**
             * Combines value with the current config. When no config is set, the stored one is
             * null or it is AdConfigResp's default instance, value simply replaces it; otherwise a
             * builder seeded with the current config merges value on top, so fields set in value
             * win and the rest are kept.
             */
            public Builder mergeAdConfig(AdConfigProto.AdConfigResp value) {
                AdConfigProto.AdConfigResp adConfigResp;
                long startTime = System.currentTimeMillis();
                SingleFieldBuilderV3<AdConfigProto.AdConfigResp, AdConfigProto.AdConfigResp.Builder, AdConfigProto.AdConfigRespOrBuilder> singleFieldBuilderV3 = this.adConfigBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if ((this.bitField0_ & 2) == 0 || (adConfigResp = this.adConfig_) == null || adConfigResp == AdConfigProto.AdConfigResp.getDefaultInstance()) {
                        this.adConfig_ = value;
                    } else {
                        this.adConfig_ = AdConfigProto.AdConfigResp.newBuilder(this.adConfig_).mergeFrom(value).buildPartial_2();
                    }
                    onChanged();
                } else {
                    singleFieldBuilderV3.mergeFrom(value);
                }
                this.bitField0_ |= 2;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            /**
             * Removes the config and clears its presence bit (-3 is ~2); a field builder is
             * cleared in place rather than discarded.
             */
            public Builder clearAdConfig() {
                long startTime = System.currentTimeMillis();
                SingleFieldBuilderV3<AdConfigProto.AdConfigResp, AdConfigProto.AdConfigResp.Builder, AdConfigProto.AdConfigRespOrBuilder> singleFieldBuilderV3 = this.adConfigBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.adConfig_ = null;
                    onChanged();
                } else {
                    singleFieldBuilderV3.clear();
                }
                this.bitField0_ &= -3;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            /**
             * Returns a live nested builder whose edits flow into this builder. The presence bit
             * is set first, so the field counts as present even if the caller never changes the
             * nested builder.
             */
            public AdConfigProto.AdConfigResp.Builder getAdConfigBuilder() {
                long startTime = System.currentTimeMillis();
                this.bitField0_ |= 2;
                onChanged();
                AdConfigProto.AdConfigResp.Builder builder = getAdConfigFieldBuilder().getBuilder();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public AdConfigProto.AdConfigRespOrBuilder getAdConfigOrBuilder() {
                long startTime = System.currentTimeMillis();
                SingleFieldBuilderV3<AdConfigProto.AdConfigResp, AdConfigProto.AdConfigResp.Builder, AdConfigProto.AdConfigRespOrBuilder> singleFieldBuilderV3 = this.adConfigBuilder_;
                if (singleFieldBuilderV3 != null) {
                    AdConfigProto.AdConfigRespOrBuilder adConfigRespOrBuilder = singleFieldBuilderV3.getMessageOrBuilder();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    return adConfigRespOrBuilder;
                }
                AdConfigProto.AdConfigResp adConfigResp = this.adConfig_;
                if (adConfigResp == null) {
                    adConfigResp = AdConfigProto.AdConfigResp.getDefaultInstance();
                }
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                return adConfigResp;
            }

            /**
             * Switches adConfig to field-builder mode on first call: the current value seeds a
             * SingleFieldBuilderV3 linked to this builder as parent, and adConfig_ is nulled so
             * only the field builder holds the value. No code here switches back.
             */
            private SingleFieldBuilderV3<AdConfigProto.AdConfigResp, AdConfigProto.AdConfigResp.Builder, AdConfigProto.AdConfigRespOrBuilder> getAdConfigFieldBuilder() {
                long startTime = System.currentTimeMillis();
                if (this.adConfigBuilder_ == null) {
                    this.adConfigBuilder_ = new SingleFieldBuilderV3<>(getAdConfig(), getParentForChildren(), isClean());
                    this.adConfig_ = null;
                }
                SingleFieldBuilderV3<AdConfigProto.AdConfigResp, AdConfigProto.AdConfigResp.Builder, AdConfigProto.AdConfigRespOrBuilder> singleFieldBuilderV3 = this.adConfigBuilder_;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return singleFieldBuilderV3;
            }

            /**
             * Copy-on-write guard: while bit 4 is clear the list may be the shared empty list or
             * one shared with a built or merged message, so it is copied into a new
             * LazyStringArrayList before the first change; the bit then stays set until
             * buildPartial_2 or a clear hands the list off again.
             */
            private void ensureAdPositionIdListIsMutable() {
                long startTime = System.currentTimeMillis();
                if ((this.bitField0_ & 4) == 0) {
                    this.adPositionIdList_ = new LazyStringArrayList(this.adPositionIdList_);
                    this.bitField0_ |= 4;
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public boolean hasAdPositionType() {
                long startTime = System.currentTimeMillis();
                boolean z = (this.bitField0_ & 1) != 0;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return z;
            }

            @Override
            public int getAdPositionType() {
                long startTime = System.currentTimeMillis();
                int i = this.adPositionType_;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return i;
            }

            /**
             * Sets the required field; any int is accepted, including 0, and presence is recorded
             * separately in bit 1.
             */
            public Builder setAdPositionType(int value) {
                long startTime = System.currentTimeMillis();
                this.bitField0_ |= 1;
                this.adPositionType_ = value;
                onChanged();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            /**
             * Unsets the required field, so build_2 fails until it is set again.
             */
            public Builder clearAdPositionType() {
                long startTime = System.currentTimeMillis();
                this.bitField0_ &= -2;
                this.adPositionType_ = 0;
                onChanged();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            @Override
            public boolean hasAdPositionTypeName() {
                long startTime = System.currentTimeMillis();
                boolean z = (this.bitField0_ & 8) != 0;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return z;
            }

            @Override
            public String getAdPositionTypeName() {
                long startTime = System.currentTimeMillis();
                Object obj = this.adPositionTypeName_;
                if (obj instanceof String) {
                    String str = (String) obj;
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    return str;
                }
                ByteString byteString = (ByteString) obj;
                String byteString2 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.adPositionTypeName_ = byteString2;
                }
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                return byteString2;
            }

            @Override
            public ByteString getAdPositionTypeNameBytes() {
                long startTime = System.currentTimeMillis();
                Object obj = this.adPositionTypeName_;
                if (obj instanceof String) {
                    ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                    this.adPositionTypeName_ = copyFromUtf8;
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    return copyFromUtf8;
                }
                ByteString byteString = (ByteString) obj;
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                return byteString;
            }

            /**
             * Sets the name and its presence bit; null is rejected with NullPointerException and
             * leaves the builder unchanged.
             */
            public Builder setAdPositionTypeName(String value) {
                long startTime = System.currentTimeMillis();
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.adPositionTypeName_ = value;
                    onChanged();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    return this;
                }
                NullPointerException exception = new NullPointerException();
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                throw exception;
            }

            /**
             * Clears bit 8 (-9 is ~8) and restores the value held by the default instance.
             */
            public Builder clearAdPositionTypeName() {
                long startTime = System.currentTimeMillis();
                this.bitField0_ &= -9;
                this.adPositionTypeName_ = PersetStrategy.getDefaultInstance().getAdPositionTypeName();
                onChanged();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            /**
             * Stores raw bytes without a UTF-8 check; invalid bytes are kept and written back
             * unchanged.
             */
            public Builder setAdPositionTypeNameBytes(ByteString value) {
                long startTime = System.currentTimeMillis();
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.adPositionTypeName_ = value;
                    onChanged();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430359L) {
                        System.out.println(elapsed + "");
                    }
                    return this;
                }
                NullPointerException exception = new NullPointerException();
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430359L) {
                    System.out.println(elapsed2 + "");
                }
                throw exception;
            }

            @Override
            public GeneratedMessageV3.Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                long startTime = System.currentTimeMillis();
                Builder unknownFields_2 = setUnknownFields_2(unknownFields);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return unknownFields_2;
            }

            /**
             * Replaces all unknown fields at once, through the superclass.
             */
            public final Builder setUnknownFields_2(final UnknownFieldSet unknownFields) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.setUnknownFields(unknownFields);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public GeneratedMessageV3.Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                long startTime = System.currentTimeMillis();
                Builder mergeUnknownFields_2 = mergeUnknownFields_2(unknownFields);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return mergeUnknownFields_2;
            }

            /**
             * Adds fields to the existing unknown set through the superclass; mergeFrom uses it to
             * carry over another message's unknown fields.
             */
            public final Builder mergeUnknownFields_2(final UnknownFieldSet unknownFields) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.mergeUnknownFields(unknownFields);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430359L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }
        }
    }

    /**
     * Read-only accessors shared by PresetStrategyData and its Builder.
     */
    public interface PresetStrategyDataOrBuilder extends MessageOrBuilder {
        PersetStrategy getData(int i);

        int getDataCount();

        List<PersetStrategy> getDataList();

        PersetStrategyOrBuilder getDataOrBuilder(int i);

        List<? extends PersetStrategyOrBuilder> getDataOrBuilderList();
    }

    static {
        // Runs once during class initialization, after the descriptor initializer. Each message
        // descriptor is looked up by its position in the file, PresetStrategyData at 0 and
        // PersetStrategy at 1, and each reflection table gets one camel-case name per field: one
        // for PresetStrategyData and four for PersetStrategy. These finals must be assigned before
        // any nested getDescriptor or reflective call runs.
        internal_static_PresetStrategyData_descriptor = getDescriptor().getMessageTypes().get(0);
        String[] descriptorData = {StringDecoder.decode("")};
        internal_static_PresetStrategyData_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_PresetStrategyData_descriptor, descriptorData);
        internal_static_PersetStrategy_descriptor = getDescriptor().getMessageTypes().get(1);
        String[] descriptorData2 = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        internal_static_PersetStrategy_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_PersetStrategy_descriptor, descriptorData2);
        // The result is discarded; the call makes sure AdConfigProto's class initialization has
        // run.
        AdConfigProto.getDescriptor();
    }

    /**
     * Message with a single repeated field 1 holding PersetStrategy entries in wire order. It
     * counts as initialized only when every entry has adPositionType, and each entry is serialized
     * as a nested length-delimited message.
     */
    public static final class PresetStrategyData extends GeneratedMessageV3 implements PresetStrategyDataOrBuilder {
        public static final int DATA_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        /**
         * Shared empty instance with an empty entry list.
         */
        private static final PresetStrategyData DEFAULT_INSTANCE = new PresetStrategyData();
        /**
         * Parses through the private stream constructor; as with PersetStrategy, only the
         * inherited parseFrom methods add the initialization check.
         */
        @Deprecated
        public static final Parser<PresetStrategyData> PARSER = new AbstractParser<PresetStrategyData>() {

            @Override
            public PresetStrategyData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                long startTime = System.currentTimeMillis();
                PresetStrategyData parsePartialFrom_2 = parsePartialFrom_2(input, extensionRegistry);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return parsePartialFrom_2;
            }

            // Constructs the message from the stream; failures carry the partly filled message.
            public PresetStrategyData parsePartialFrom_2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                long startTime = System.currentTimeMillis();
                PresetStrategyData holderPresetStrategyData = new PresetStrategyData(input, extensionRegistry);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return holderPresetStrategyData;
            }
        };
        /**
         * Entries; the shared empty list until parsing or building supplies an unmodifiable list.
         */
        private List<PersetStrategy> data_;
        /**
         * Cached isInitialized verdict: -1 unknown, 0 false, 1 true.
         */
        private byte memoizedIsInitialized;

        /**
         * Used by Builder.buildPartial_2, which assigns data_ right after this call.
         */
        private PresetStrategyData(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        /**
         * Empty message backing DEFAULT_INSTANCE, newInstance and the start of the parsing
         * constructor.
         */
        private PresetStrategyData() {
            this.memoizedIsInitialized = -1;
            this.data_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            long startTime = System.currentTimeMillis();
            UnknownFieldSet unknownFieldSet = this.unknownFields;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return unknownFieldSet;
        }

        /**
         * Reads tags until end of input; each tag 10 (field 1, length-delimited) appends one
         * PersetStrategy parsed by that type's PARSER without its required-field check, and other
         * tags go to unknownFields.
         */
        private PresetStrategyData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            // Bit 1 here only records that a private ArrayList was allocated, so the shared empty
            // list is never written to.
            int mutable_bitField0_ = 0;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            if ((mutable_bitField0_ & 1) == 0) {
                                this.data_ = new ArrayList<>();
                                mutable_bitField0_ |= 1;
                            }
                            this.data_.add(input.readMessage(PersetStrategy.PARSER, extensionRegistry));
                        } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly filled message so entries read before the failure
                        // can still be recovered.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        // Wraps plain I/O failures in the protobuf exception type.
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Freezes the list and builds the unknown fields even on failure, leaving the
                    // attached unfinished message readable.
                    if ((mutable_bitField0_ & 1) != 0) {
                        this.data_ = Collections.unmodifiableList(this.data_);
                    }
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            // On success only a list this parse allocated needs wrapping.
            if ((mutable_bitField0_ & 1) != 0) {
                this.data_ = Collections.unmodifiableList(this.data_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        /**
         * Static access to this type's descriptor, set by the outer static initializer.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            long startTime = System.currentTimeMillis();
            Descriptors.Descriptor descriptor = AdPresetStrategyProto.internal_static_PresetStrategyData_descriptor;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return descriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            long startTime = System.currentTimeMillis();
            GeneratedMessageV3.FieldAccessorTable ensureFieldAccessorsInitialized = AdPresetStrategyProto.internal_static_PresetStrategyData_fieldAccessorTable.ensureFieldAccessorsInitialized(PresetStrategyData.class, Builder.class);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return ensureFieldAccessorsInitialized;
        }

        @Override
        public List<PersetStrategy> getDataList() {
            long startTime = System.currentTimeMillis();
            List<PersetStrategy> list = this.data_;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return list;
        }

        @Override
        public List<? extends PersetStrategyOrBuilder> getDataOrBuilderList() {
            long startTime = System.currentTimeMillis();
            List<PersetStrategy> list = this.data_;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return list;
        }

        @Override
        public int getDataCount() {
            long startTime = System.currentTimeMillis();
            int size = this.data_.size();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return size;
        }

        @Override
        public PersetStrategy getData(int index) {
            long startTime = System.currentTimeMillis();
            PersetStrategy persetStrategy = this.data_.get(index);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return persetStrategy;
        }

        @Override
        public PersetStrategyOrBuilder getDataOrBuilder(int index) {
            long startTime = System.currentTimeMillis();
            PersetStrategyOrBuilder persetStrategyOrBuilder = this.data_.get(index);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return persetStrategyOrBuilder;
        }

        @Override
        public final boolean isInitialized() {
            long startTime = System.currentTimeMillis();
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return true;
            } else if (b == 0) {
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430361L) {
                    System.out.println(elapsed2 + "");
                }
                return false;
            } else {
                for (int i = 0; i < getDataCount(); i++) {
                    if (!getData(i).isInitialized()) {
                        this.memoizedIsInitialized = 0;
                        long elapsed3 = System.currentTimeMillis() - startTime;
                        if (elapsed3 > 1781681430361L) {
                            System.out.println(elapsed3 + "");
                        }
                        return false;
                    }
                }
                this.memoizedIsInitialized = 1;
                long elapsed4 = System.currentTimeMillis() - startTime;
                if (elapsed4 > 1781681430361L) {
                    System.out.println(elapsed4 + "");
                }
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            long startTime = System.currentTimeMillis();
            for (int i = 0; i < this.data_.size(); i++) {
                output.writeMessage(1, this.data_.get(i));
            }
            this.unknownFields.writeTo(output);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
        }

        @Override
        public int getSerializedSize() {
            long startTime = System.currentTimeMillis();
            int i = this.memoizedSize;
            if (i != -1) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return i;
            }
            int size = 0;
            for (int i2 = 0; i2 < this.data_.size(); i2++) {
                size += CodedOutputStream.computeMessageSize(1, this.data_.get(i2));
            }
            int size2 = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = size2;
            long elapsed2 = System.currentTimeMillis() - startTime;
            if (elapsed2 > 1781681430361L) {
                System.out.println(elapsed2 + "");
            }
            return size2;
        }

        @Override
        public boolean equals(final Object obj) {
            long startTime = System.currentTimeMillis();
            if (obj == this) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return true;
            } else if (!(obj instanceof PresetStrategyData)) {
                // Objects of another class go to the superclass comparison.
                boolean equals = super.equals(obj);
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430361L) {
                    System.out.println(elapsed2 + "");
                }
                return equals;
            } else {
                PresetStrategyData other = (PresetStrategyData) obj;
                if (!getDataList().equals(other.getDataList())) {
                    long elapsed3 = System.currentTimeMillis() - startTime;
                    if (elapsed3 > 1781681430361L) {
                        System.out.println(elapsed3 + "");
                    }
                    return false;
                } else if (!this.unknownFields.equals(other.unknownFields)) {
                    long elapsed4 = System.currentTimeMillis() - startTime;
                    if (elapsed4 > 1781681430361L) {
                        System.out.println(elapsed4 + "");
                    }
                    return false;
                } else {
                    long elapsed5 = System.currentTimeMillis() - startTime;
                    if (elapsed5 > 1781681430361L) {
                        System.out.println(elapsed5 + "");
                    }
                    return true;
                }
            }
        }

        @Override
        public int hashCode() {
            long startTime = System.currentTimeMillis();
            int i = this.memoizedHashCode;
            if (i != 0) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return i;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (getDataCount() > 0) {
                hash = (((hash * 37) + 1) * 53) + getDataList().hashCode();
            }
            int hashCode = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            long elapsed2 = System.currentTimeMillis() - startTime;
            if (elapsed2 > 1781681430361L) {
                System.out.println(elapsed2 + "");
            }
            return hashCode;
        }

        /**
         * Parses the buffer's remaining bytes and then requires every entry to have
         * adPositionType; one entry missing it makes the whole parse throw
         * InvalidProtocolBufferException.
         */
        public static PresetStrategyData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            PresetStrategyData parseFrom = PARSER.parseFrom(data);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parseFrom;
        }

        /**
         * Same, passing the registry down to each nested entry's parse.
         */
        public static PresetStrategyData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            PresetStrategyData parseFrom = PARSER.parseFrom(data, extensionRegistry);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parseFrom;
        }

        /**
         * Parses an entire ByteString as one list message.
         */
        public static PresetStrategyData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            PresetStrategyData parseFrom = PARSER.parseFrom(data);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parseFrom;
        }

        /**
         * ByteString variant with an explicit extension registry.
         */
        public static PresetStrategyData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            PresetStrategyData parseFrom = PARSER.parseFrom(data, extensionRegistry);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parseFrom;
        }

        /**
         * Parses the whole array as one list message.
         */
        public static PresetStrategyData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            PresetStrategyData parseFrom = PARSER.parseFrom(data);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parseFrom;
        }

        /**
         * Array variant with an explicit extension registry.
         */
        public static PresetStrategyData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            PresetStrategyData parseFrom = PARSER.parseFrom(data, extensionRegistry);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parseFrom;
        }

        /**
         * Reads the stream to its end; I/O causes come back as plain IOException.
         */
        public static PresetStrategyData parseFrom(InputStream input) throws IOException {
            long startTime = System.currentTimeMillis();
            PresetStrategyData parseWithIOException = GeneratedMessageV3.parseWithIOException(PARSER, input);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parseWithIOException;
        }

        /**
         * Stream variant with an explicit extension registry.
         */
        public static PresetStrategyData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            long startTime = System.currentTimeMillis();
            PresetStrategyData parseWithIOException = GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parseWithIOException;
        }

        /**
         * Reads one length-prefixed message, leaving the stream positioned for the next; null when
         * the stream is already at its end.
         */
        public static PresetStrategyData parseDelimitedFrom(InputStream input) throws IOException {
            long startTime = System.currentTimeMillis();
            PresetStrategyData parseDelimitedWithIOException = GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parseDelimitedWithIOException;
        }

        /**
         * Delimited variant with an explicit extension registry.
         */
        public static PresetStrategyData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            long startTime = System.currentTimeMillis();
            PresetStrategyData parseDelimitedWithIOException = GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parseDelimitedWithIOException;
        }

        /**
         * Reads from an already wrapped coded stream.
         */
        public static PresetStrategyData parseFrom(CodedInputStream input) throws IOException {
            long startTime = System.currentTimeMillis();
            PresetStrategyData parseWithIOException = GeneratedMessageV3.parseWithIOException(PARSER, input);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parseWithIOException;
        }

        /**
         * Coded-stream variant with an explicit extension registry.
         */
        public static PresetStrategyData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            long startTime = System.currentTimeMillis();
            PresetStrategyData parseWithIOException = GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parseWithIOException;
        }

        @Override
        public Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            long startTime = System.currentTimeMillis();
            Builder newBuilderForType_3 = newBuilderForType_3(parent);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return newBuilderForType_3;
        }

        /**
         * Typed form of the parent-linked factory.
         */
        public Builder newBuilderForType_3(GeneratedMessageV3.BuilderParent parent) {
            long startTime = System.currentTimeMillis();
            Builder builder = new Builder(parent);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return builder;
        }

        /**
         * Empty builder, taken from the default instance without merging.
         */
        public static Builder newBuilder() {
            long startTime = System.currentTimeMillis();
            Builder toBuilder_2 = DEFAULT_INSTANCE.toBuilder_2();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return toBuilder_2;
        }

        /**
         * Builder preloaded with the prototype's entries; the prototype is not changed.
         */
        public static Builder newBuilder(PresetStrategyData prototype) {
            long startTime = System.currentTimeMillis();
            Builder builder = DEFAULT_INSTANCE.toBuilder_2().mergeFrom(prototype);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return builder;
        }

        /**
         * The shared empty instance.
         */
        public static PresetStrategyData getDefaultInstance() {
            long startTime = System.currentTimeMillis();
            PresetStrategyData presetStrategyData = DEFAULT_INSTANCE;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return presetStrategyData;
        }

        /**
         * Typed form of newBuilderForType.
         */
        public Builder newBuilderForType_2() {
            long startTime = System.currentTimeMillis();
            Builder newBuilder = newBuilder();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return newBuilder;
        }

        @Override
        public Message.Builder toBuilder() {
            long startTime = System.currentTimeMillis();
            Builder builder = toBuilder_2();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return builder;
        }

        /**
         * Copies this message into a new builder, except that the default instance gets a plain
         * empty one.
         */
        public Builder toBuilder_2() {
            long startTime = System.currentTimeMillis();
            Builder builder = this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return builder;
        }

        @Override
        public Message.Builder newBuilderForType() {
            long startTime = System.currentTimeMillis();
            Builder newBuilderForType_2 = newBuilderForType_2();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return newBuilderForType_2;
        }

        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            long startTime = System.currentTimeMillis();
            PresetStrategyData presetStrategyData = new PresetStrategyData();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return presetStrategyData;
        }

        @Override
        public Message getDefaultInstanceForType() {
            long startTime = System.currentTimeMillis();
            PresetStrategyData defaultInstanceForType_2 = getDefaultInstanceForType_2();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return defaultInstanceForType_2;
        }

        /**
         * Same object as getDefaultInstance.
         */
        public PresetStrategyData getDefaultInstanceForType_2() {
            long startTime = System.currentTimeMillis();
            PresetStrategyData presetStrategyData = DEFAULT_INSTANCE;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return presetStrategyData;
        }

        /**
         * Preferred accessor for PARSER.
         */
        public static Parser<PresetStrategyData> parser() {
            long startTime = System.currentTimeMillis();
            Parser<PresetStrategyData> parser = PARSER;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parser;
        }

        @Override
        public Parser<PresetStrategyData> getParserForType() {
            long startTime = System.currentTimeMillis();
            Parser<PresetStrategyData> parser = PARSER;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1781681430361L) {
                System.out.println(elapsed + "");
            }
            return parser;
        }

        /**
         * Builder for the entry list, working in one of two modes: a plain list in data_, or, once
         * getDataFieldBuilder runs, a RepeatedFieldBuilderV3 that owns the entries and can hand
         * out nested builders. Every list method checks dataBuilder_ first to choose the mode.
         */
        public static final class Builder extends GeneratedMessageV3.Builder implements PresetStrategyDataOrBuilder {
            /**
             * Only bit 1 is used: set while data_ is a private mutable ArrayList.
             */
            private int bitField0_;
            /**
             * Null in plain-list mode; once created it owns the entries and data_ is null.
             */
            private RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> dataBuilder_;
            /**
             * Starts as the shared empty list and is copied before the first write by
             * ensureDataIsMutable.
             */
            private List<PersetStrategy> data_ = Collections.emptyList();

            /**
             * Descriptor of the built type.
             */
            public static final Descriptors.Descriptor getDescriptor() {
                long startTime = System.currentTimeMillis();
                Descriptors.Descriptor descriptor = AdPresetStrategyProto.internal_static_PresetStrategyData_descriptor;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return descriptor;
            }

            @Override
            public GeneratedMessageV3.Builder clone() {
                long startTime = System.currentTimeMillis();
                Builder builder = clone_2();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            /**
             * Copy made by the superclass, cast back to this builder type.
             */
            public Builder clone_2() {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.clone();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                long startTime = System.currentTimeMillis();
                Builder field_2 = setField_2(field, value);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return field_2;
            }

            /**
             * Typed result of the reflective setter.
             */
            public Builder setField_2(Descriptors.FieldDescriptor field, Object value) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.setField(field, value);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
                long startTime = System.currentTimeMillis();
                Builder field_2 = clearField_2(field);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return field_2;
            }

            /**
             * Typed result of the reflective clear.
             */
            public Builder clearField_2(Descriptors.FieldDescriptor field) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.clearField(field);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                long startTime = System.currentTimeMillis();
                Builder oneof_2 = clearOneof_2(oneof);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return oneof_2;
            }

            /**
             * Typed result of the oneof clear.
             */
            public Builder clearOneof_2(Descriptors.OneofDescriptor oneof) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.clearOneof(oneof);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                long startTime = System.currentTimeMillis();
                Builder repeatedField_2 = setRepeatedField_2(field, index, value);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return repeatedField_2;
            }

            /**
             * Typed result of the reflective replacement.
             */
            public Builder setRepeatedField_2(Descriptors.FieldDescriptor field, int index, Object value) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.setRepeatedField(field, index, value);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                long startTime = System.currentTimeMillis();
                Builder addRepeatedField_2 = addRepeatedField_2(field, value);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return addRepeatedField_2;
            }

            /**
             * Typed result of the reflective append.
             */
            public Builder addRepeatedField_2(Descriptors.FieldDescriptor field, Object value) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.addRepeatedField(field, value);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            /**
             * Appends other's entries after this builder's own, in whichever storage mode is
             * active, and merges unknown fields; the default instance is skipped by identity.
             */
            public Builder mergeFrom(PresetStrategyData other) {
                long startTime = System.currentTimeMillis();
                if (other == PresetStrategyData.getDefaultInstance()) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430360L) {
                        System.out.println(elapsed + "");
                    }
                    return this;
                }
                if (this.dataBuilder_ == null) {
                    if (!other.data_.isEmpty()) {
                        // An empty list adopts other's immutable list without copying; bit 1 is
                        // cleared (-2 is ~1) so a later write copies it first.
                        if (this.data_.isEmpty()) {
                            this.data_ = other.data_;
                            this.bitField0_ &= -2;
                        } else {
                            ensureDataIsMutable();
                            this.data_.addAll(other.data_);
                        }
                        onChanged();
                    }
                } else if (!other.data_.isEmpty()) {
                    // In field-builder mode an empty field builder is disposed and other's list
                    // adopted directly; a new field builder is created only when the library-wide
                    // flag demands one.
                    if (this.dataBuilder_.isEmpty()) {
                        this.dataBuilder_.dispose();
                        this.dataBuilder_ = null;
                        this.data_ = other.data_;
                        this.bitField0_ &= -2;
                        this.dataBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getDataFieldBuilder() : null;
                    } else {
                        // Otherwise the entries are appended through the field builder, e.g. [x]
                        // merged with [y, z] gives [x, y, z].
                        this.dataBuilder_.addAllMessages(other.data_);
                    }
                }
                mergeUnknownFields_2(other.unknownFields);
                onChanged();
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return this;
            }

            @Override
            public AbstractMessage.Builder mergeFrom(Message other) {
                long startTime = System.currentTimeMillis();
                Builder mergeFrom_2 = mergeFrom_2(other);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return mergeFrom_2;
            }

            /**
             * A PresetStrategyData takes the typed path; other messages go through the
             * superclass's reflective merge.
             */
            public Builder mergeFrom_2(Message other) {
                long startTime = System.currentTimeMillis();
                if (other instanceof PresetStrategyData) {
                    Builder mergeFrom = mergeFrom((PresetStrategyData) other);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430360L) {
                        System.out.println(elapsed + "");
                    }
                    return mergeFrom;
                }
                super.mergeFrom(other);
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return this;
            }

            @Override
            public AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                long startTime = System.currentTimeMillis();
                Builder mergeFrom_3 = mergeFrom_3(input, extensionRegistry);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return mergeFrom_3;
            }

            /**
             * Parses one message from the stream and merges its entries in; on a parse error,
             * entries read before the failure are merged before the IOException is rethrown.
             */
            public Builder mergeFrom_3(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                long startTime = System.currentTimeMillis();
                PresetStrategyData parsedMessage = null;
                PresetStrategyData result;
                try {
                    try {
                        // No required-field check here, so entries lacking adPositionType are
                        // merged and only build_2 rejects them.
                        result = PresetStrategyData.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (PresetStrategyData) e.getUnfinishedMessage();
                        IOException unwrapped = e.unwrapIOException();
                        // startTime is reused to hold the elapsed time here
                        startTime = System.currentTimeMillis() - startTime;
                        if (startTime > 1781681430360L) {
                            System.out.println(startTime + "");
                        }
                        throw unwrapped;
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430360L) {
                        System.out.println(elapsed + "");
                    }
                    throw th;
                }
                // Merged only after a successful parse.
                if (result != null) {
                    mergeFrom(result);
                }
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return this;
            }

            @Override
            public GeneratedMessageV3.Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                long startTime = System.currentTimeMillis();
                Builder unknownFields_2 = setUnknownFields_2(unknownFields);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return unknownFields_2;
            }

            /**
             * Replaces all unknown fields through the superclass.
             */
            public final Builder setUnknownFields_2(final UnknownFieldSet unknownFields) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.setUnknownFields(unknownFields);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public GeneratedMessageV3.Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                long startTime = System.currentTimeMillis();
                Builder mergeUnknownFields_2 = mergeUnknownFields_2(unknownFields);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return mergeUnknownFields_2;
            }

            /**
             * Adds fields to the existing unknown set; mergeFrom uses it for other's unknown
             * fields.
             */
            public final Builder mergeUnknownFields_2(final UnknownFieldSet unknownFields) {
                long startTime = System.currentTimeMillis();
                Builder builder = (Builder) super.mergeUnknownFields(unknownFields);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public GeneratedMessageV3.Builder clear() {
                long startTime = System.currentTimeMillis();
                Builder clear_2 = clear_2();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return clear_2;
            }

            /**
             * Empties the entries in either mode; a field builder is cleared in place rather than
             * dropped.
             */
            public Builder clear_2() {
                long startTime = System.currentTimeMillis();
                super.clear();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.data_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            @Override
            public Message build() {
                long startTime = System.currentTimeMillis();
                PresetStrategyData data = build_2();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return data;
            }

            /**
             * Builds, then throws UninitializedMessageException if any entry lacks adPositionType.
             */
            public PresetStrategyData build_2() {
                long startTime = System.currentTimeMillis();
                PresetStrategyData buildPartial = buildPartial_2();
                if (buildPartial.isInitialized()) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430360L) {
                        System.out.println(elapsed + "");
                    }
                    return buildPartial;
                }
                UninitializedMessageException exception = AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                throw exception;
            }

            @Override
            public Message buildPartial() {
                long startTime = System.currentTimeMillis();
                PresetStrategyData data = buildPartial_2();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return data;
            }

            /**
             * In plain-list mode a private list is frozen and shared with the message, with bit 1
             * cleared so later builder edits copy it first; in field-builder mode the field
             * builder builds the list of entries.
             */
            public PresetStrategyData buildPartial_2() {
                long startTime = System.currentTimeMillis();
                PresetStrategyData presetStrategyData = new PresetStrategyData(this);
                int from_bitField0_ = this.bitField0_;
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((from_bitField0_ & 1) != 0) {
                        this.data_ = Collections.unmodifiableList(this.data_);
                        this.bitField0_ &= -2;
                    }
                    presetStrategyData.data_ = this.data_;
                } else {
                    presetStrategyData.data_ = repeatedFieldBuilderV3.build();
                }
                // Marks the builder clean so the next change notifies a parent again.
                onBuilt();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return presetStrategyData;
            }

            /**
             * Builder nested inside a parent builder.
             */
            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Stand-alone builder with no parent.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * When the library-wide alwaysUseFieldBuilders flag is set, the repeated field builder
             * is created immediately.
             */
            private void maybeForceBuilderInitialization() {
                long startTime = System.currentTimeMillis();
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getDataFieldBuilder();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public Message getDefaultInstanceForType() {
                long startTime = System.currentTimeMillis();
                PresetStrategyData defaultInstanceForType_2 = getDefaultInstanceForType_2();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430361L) {
                    System.out.println(elapsed + "");
                }
                return defaultInstanceForType_2;
            }

            /**
             * The default message of the type being built.
             */
            public PresetStrategyData getDefaultInstanceForType_2() {
                long startTime = System.currentTimeMillis();
                PresetStrategyData defaultInstance = PresetStrategyData.getDefaultInstance();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return defaultInstance;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                long startTime = System.currentTimeMillis();
                Descriptors.Descriptor descriptor = AdPresetStrategyProto.internal_static_PresetStrategyData_descriptor;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return descriptor;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                long startTime = System.currentTimeMillis();
                GeneratedMessageV3.FieldAccessorTable table = AdPresetStrategyProto.internal_static_PresetStrategyData_fieldAccessorTable.ensureFieldAccessorsInitialized(PresetStrategyData.class, Builder.class);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return table;
            }

            @Override
            public final boolean isInitialized() {
                long startTime = System.currentTimeMillis();
                for (int i = 0; i < getDataCount(); i++) {
                    if (!getData(i).isInitialized()) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1781681430360L) {
                            System.out.println(elapsed + "");
                        }
                        return false;
                    }
                }
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return true;
            }

            /**
             * Copy-on-write guard: while bit 1 is clear data_ may be the shared empty list or a
             * list shared with a message, so it is copied into a new ArrayList before the first
             * change.
             */
            private void ensureDataIsMutable() {
                long startTime = System.currentTimeMillis();
                if ((this.bitField0_ & 1) == 0) {
                    this.data_ = new ArrayList<>(this.data_);
                    this.bitField0_ |= 1;
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public List<PersetStrategy> getDataList() {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    List<PersetStrategy> unmodifiableList = Collections.unmodifiableList(this.data_);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430360L) {
                        System.out.println(elapsed + "");
                    }
                    return unmodifiableList;
                }
                List<PersetStrategy> messageList = repeatedFieldBuilderV3.getMessageList();
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return messageList;
            }

            @Override
            public int getDataCount() {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    int size = this.data_.size();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430360L) {
                        System.out.println(elapsed + "");
                    }
                    return size;
                }
                int count = repeatedFieldBuilderV3.getCount();
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return count;
            }

            @Override
            public PersetStrategy getData(int index) {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    PersetStrategy persetStrategy = this.data_.get(index);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430360L) {
                        System.out.println(elapsed + "");
                    }
                    return persetStrategy;
                }
                PersetStrategy message = repeatedFieldBuilderV3.getMessage(index);
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return message;
            }

            /**
             * Replaces the entry at an existing index; in plain-list mode null is rejected with
             * NullPointerException, otherwise the value goes to the field builder.
             */
            public Builder setData(int index, PersetStrategy value) {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureDataIsMutable();
                        this.data_.set(index, value);
                        onChanged();
                    } else {
                        NullPointerException exception = new NullPointerException();
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1781681430360L) {
                            System.out.println(elapsed + "");
                        }
                        throw exception;
                    }
                } else {
                    repeatedFieldBuilderV3.setMessage(index, value);
                }
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return this;
            }

            /**
             * Builds the given builder right away with build_2, which throws if that entry lacks
             * adPositionType; later edits to it do not reach this list.
             */
            public Builder setData(int index, PersetStrategy.Builder builderForValue) {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureDataIsMutable();
                    this.data_.set(index, builderForValue.build_2());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(index, builderForValue.build_2());
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            /**
             * Appends one entry; null is rejected in plain-list mode before the list is copied.
             */
            public Builder addData(PersetStrategy value) {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureDataIsMutable();
                        this.data_.add(value);
                        onChanged();
                    } else {
                        NullPointerException exception = new NullPointerException();
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1781681430360L) {
                            System.out.println(elapsed + "");
                        }
                        throw exception;
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(value);
                }
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return this;
            }

            /**
             * Inserts at index, shifting later entries right; index may equal the size, which
             * appends.
             */
            public Builder addData(int index, PersetStrategy value) {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureDataIsMutable();
                        this.data_.add(index, value);
                        onChanged();
                    } else {
                        NullPointerException exception = new NullPointerException();
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1781681430360L) {
                            System.out.println(elapsed + "");
                        }
                        throw exception;
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(index, value);
                }
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return this;
            }

            /**
             * Builds the given builder with build_2 and appends the result.
             */
            public Builder addData(PersetStrategy.Builder builderForValue) {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureDataIsMutable();
                    this.data_.add(builderForValue.build_2());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(builderForValue.build_2());
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            /**
             * Builds the given builder with build_2 and inserts the result at index.
             */
            public Builder addData(int index, PersetStrategy.Builder builderForValue) {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureDataIsMutable();
                    this.data_.add(index, builderForValue.build_2());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(index, builderForValue.build_2());
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            /**
             * Appends every element of values in iteration order, through
             * AbstractMessageLite.Builder.addAll in plain-list mode.
             */
            public Builder addAllData(Iterable<? extends PersetStrategy> values) {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureDataIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.data_);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addAllMessages(values);
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            /**
             * Removes all entries, returning to the shared empty list in plain-list mode.
             */
            public Builder clearData() {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.data_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            /**
             * Removes the entry at index, shifting later ones left; an index outside the list
             * makes the list throw.
             */
            public Builder removeData(int index) {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureDataIsMutable();
                    this.data_.remove(index);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.remove(index);
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return this;
            }

            /**
             * Switches to field-builder mode if needed and returns a live builder for the entry at
             * index; its edits show up when this builder is built.
             */
            public PersetStrategy.Builder getDataBuilder(int index) {
                long startTime = System.currentTimeMillis();
                PersetStrategy.Builder builder = getDataFieldBuilder().getBuilder(index);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            @Override
            public PersetStrategyOrBuilder getDataOrBuilder(int index) {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    PersetStrategyOrBuilder persetStrategyOrBuilder = this.data_.get(index);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430360L) {
                        System.out.println(elapsed + "");
                    }
                    return persetStrategyOrBuilder;
                }
                PersetStrategyOrBuilder messageOrBuilder = repeatedFieldBuilderV3.getMessageOrBuilder(index);
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return messageOrBuilder;
            }

            @Override
            public List<? extends PersetStrategyOrBuilder> getDataOrBuilderList() {
                long startTime = System.currentTimeMillis();
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    List<PersetStrategyOrBuilder> messageOrBuilderList = repeatedFieldBuilderV3.getMessageOrBuilderList();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1781681430360L) {
                        System.out.println(elapsed + "");
                    }
                    return messageOrBuilderList;
                }
                List<PersetStrategy> unmodifiableList = Collections.unmodifiableList(this.data_);
                long elapsed2 = System.currentTimeMillis() - startTime;
                if (elapsed2 > 1781681430360L) {
                    System.out.println(elapsed2 + "");
                }
                return unmodifiableList;
            }

            /**
             * Appends a new empty entry seeded from PersetStrategy's default instance and returns
             * its live builder; the entry still needs adPositionType before build_2 succeeds.
             */
            public PersetStrategy.Builder addDataBuilder() {
                long startTime = System.currentTimeMillis();
                PersetStrategy.Builder builder = getDataFieldBuilder().addBuilder(PersetStrategy.getDefaultInstance());
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            /**
             * Inserts a new empty entry at index and returns its live builder.
             */
            public PersetStrategy.Builder addDataBuilder(int index) {
                long startTime = System.currentTimeMillis();
                PersetStrategy.Builder builder = getDataFieldBuilder().addBuilder(index, PersetStrategy.getDefaultInstance());
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return builder;
            }

            /**
             * Live builders for all entries, switching to field-builder mode if needed.
             */
            public List<PersetStrategy.Builder> getDataBuilderList() {
                long startTime = System.currentTimeMillis();
                List<PersetStrategy.Builder> builderList = getDataFieldBuilder().getBuilderList();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return builderList;
            }

            /**
             * One-way switch to field-builder mode: data_ and its ownership bit go to a
             * RepeatedFieldBuilderV3 so it knows whether it may change the list in place or must
             * copy it first, and data_ is nulled so only the field builder holds entries.
             */
            private RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> getDataFieldBuilder() {
                long startTime = System.currentTimeMillis();
                if (this.dataBuilder_ == null) {
                    this.dataBuilder_ = new RepeatedFieldBuilderV3<>(this.data_, (this.bitField0_ & 1) != 0, getParentForChildren(), isClean());
                    this.data_ = null;
                }
                RepeatedFieldBuilderV3<PersetStrategy, PersetStrategy.Builder, PersetStrategyOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1781681430360L) {
                    System.out.println(elapsed + "");
                }
                return repeatedFieldBuilderV3;
            }
        }
    }
}
