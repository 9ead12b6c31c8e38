/*
 * Stand-in for Google Play services (see README, "Stand-ins"): typed values under string keys,
 * with nested maps, and a byte form for data items and messages.
 */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds only strings, ints, longs, booleans, floats and nested maps, whereas Play services'
 * DataMap also takes arrays, lists, doubles, byte arrays, assets and more.
 */
public class DataMap {

    private static final byte STRING = 's';
    private static final byte INT = 'i';
    private static final byte LONG = 'l';
    private static final byte BOOLEAN = 'b';
    private static final byte FLOAT = 'f';
    private static final byte MAP = 'm';

    private final Map<String, Object> mValues = new LinkedHashMap<>();

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public void putLong(String key, long value) {
        mValues.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public void putFloat(String key, float value) {
        mValues.put(key, value);
    }

    public void putDataMap(String key, DataMap value) {
        mValues.put(key, value);
    }

    public void putAll(DataMap dataMap) {
        mValues.putAll(dataMap.mValues);
    }

    public Object get(String key) {
        return mValues.get(key);
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    public DataMap getDataMap(String key) {
        Object value = mValues.get(key);
        return value instanceof DataMap ? (DataMap) value : null;
    }

    public Set<String> keySet() {
        return mValues.keySet();
    }

    public boolean isEmpty() {
        return mValues.isEmpty();
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** An empty map for no bytes, as a message without a payload has. */
    public static DataMap fromByteArray(byte[] bytes) {
        DataMap dataMap = new DataMap();
        if (bytes != null && bytes.length > 0) {
            try {
                dataMap.read(new DataInputStream(new ByteArrayInputStream(bytes)));
            } catch (IOException e) {
                throw new IllegalArgumentException("Not a DataMap", e);
            }
        }
        return dataMap;
    }

    /**
     * The byte form is this stub's own layout, not Play services' encoding, so bytes from one
     * cannot be read by the other. It writes an int entry count, then for each entry a writeUTF
     * key, a one-byte type tag and the value, with nested maps written inline. For example, a
     * single int entry "a"=7 takes 4+3+1+4 = 12 bytes.
     */
    private void write(DataOutputStream out) throws IOException {
        out.writeInt(mValues.size());
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            out.writeUTF(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof String) {
                out.writeByte(STRING);
                byte[] utf8 = ((String) value).getBytes("UTF-8");
                out.writeInt(utf8.length);
                out.write(utf8);
            } else if (value instanceof Integer) {
                out.writeByte(INT);
                out.writeInt((Integer) value);
            } else if (value instanceof Long) {
                out.writeByte(LONG);
                out.writeLong((Long) value);
            } else if (value instanceof Boolean) {
                out.writeByte(BOOLEAN);
                out.writeBoolean((Boolean) value);
            } else if (value instanceof Float) {
                out.writeByte(FLOAT);
                out.writeFloat((Float) value);
            } else {
                out.writeByte(MAP);
                ((DataMap) value).write(out);
            }
        }
    }

    private void read(DataInputStream in) throws IOException {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String key = in.readUTF();
            byte type = in.readByte();
            switch (type) {
                case STRING:
                    byte[] utf8 = new byte[in.readInt()];
                    in.readFully(utf8);
                    mValues.put(key, new String(utf8, "UTF-8"));
                    break;
                case INT:
                    mValues.put(key, in.readInt());
                    break;
                case LONG:
                    mValues.put(key, in.readLong());
                    break;
                case BOOLEAN:
                    mValues.put(key, in.readBoolean());
                    break;
                case FLOAT:
                    mValues.put(key, in.readFloat());
                    break;
                case MAP:
                    DataMap nested = new DataMap();
                    nested.read(in);
                    mValues.put(key, nested);
                    break;
                default:
                    // An unknown tag becomes an IOException, which fromByteArray turns into
                    // IllegalArgumentException.
                    throw new IOException("Unknown value type " + type);
            }
        }
    }
}
