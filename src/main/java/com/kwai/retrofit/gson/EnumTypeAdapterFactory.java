/*
 * Gson factory that serves every enum type, mapping each constant to its SerializedName value or,
 * without one, its name, and also accepting the annotation's alternates on read. An unknown string
 * read from JSON falls back to the first constant marked with FieldMarker; with no such constant,
 * reading it throws. Both lookup tables are built once in the adapter's constructor from the
 * enum's public fields, then read by read and write.
 */
package com.kwai.retrofit.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.smile.gifshow.annotation.field.FieldMarker;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于当enum的某一项为@Nullable，但实际数据出现了非法值（数据源API不敢保证输出枚举值为期望的类型）
 * 需要在enum的定义中，为默认项添加 @FieldMarker
 */

public final class EnumTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        // Returning null for non-enum types and for Enum itself lets Gson go on to other
        // factories.
        if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
            return null;
        }
        // A constant with its own body is an anonymous subclass whose class is not itself an enum,
        // so the declaring enum is used instead.
        if (!rawType.isEnum()) {
            rawType = (Class<T>) rawType.getSuperclass(); // handle anonymous subclasses
        }
        return (TypeAdapter<T>) new EnumTypeAdapter(rawType);
    }

    private static final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
        private final Map<String, T> nameToConstant = new HashMap<>();
        private final Map<T, String> constantToName = new HashMap<>();
        private final T defaultConstant;

        public EnumTypeAdapter(Class<T> classOfT) {
            T defaultValue = null;
            try {
                // Each constant is fetched as a public field under its name so that its
                // annotations can be read.
                for (T constant : classOfT.getEnumConstants()) {
                    String name = constant.name();
                    Field enumField = classOfT.getField(name);
                    SerializedName annotation = enumField.getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        name = annotation.value();
                        // Alternates only feed reading; write always uses the primary name, and a
                        // later constant overwrites an earlier one under the same key.
                        for (String alternate : annotation.alternate()) {
                            nameToConstant.put(alternate, constant);
                        }
                    }
                    // 第一个标记了 FieldMarker 的 field 作为默认项
                    FieldMarker annotationClass =
                            classOfT.getField(constant.name()).getAnnotation(FieldMarker.class);
                    // The null check keeps the first FieldMarker constant in declaration order;
                    // any later marked ones are ignored.
                    if (annotationClass != null && defaultValue == null) {
                        defaultValue = constant;
                    }
                    nameToConstant.put(name, constant);
                    constantToName.put(constant, name);
                }
                defaultConstant = defaultValue;
            } catch (NoSuchFieldException e) {
                // Every enum constant is a public field of its own name, so a missing field is
                // treated as impossible.
                throw new AssertionError(e);
            }
        }

        @Override
        public T read(JsonReader in) throws IOException {
            return readConstant(in);
        }

        private T readConstant(JsonReader reader) throws IOException {
            // JSON null is consumed and then rejected, even when a default constant exists.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                throw new IOException("enum is null");
            } else {
                // nextString also accepts an unquoted JSON number and returns its text, so 1 is
                // looked up under the key "1".
                String name = reader.nextString();
                T parsedConstant = nameToConstant.get(name);
                if (parsedConstant == null) {
                    // With constants A (marked FieldMarker) and B, reading "C" returns A; if no
                    // constant is marked, the same input throws.
                    if (defaultConstant != null) {
                        // 未知的值使用默认项
                        parsedConstant = defaultConstant;
                    } else {
                        throw new IOException("enum is null, name " + name);
                    }
                }
                return parsedConstant;
            }
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            writeConstant(out, value);
        }

        private void writeConstant(JsonWriter out, T value) throws IOException {
            // Null is written as JSON null; any constant is written as its serialized name.
            out.value(value == null ? null : constantToName.get(value));
        }
    }
}
