// Stand-in for the Pangle (bytedance) bridge kit's value-set builder: values are put by int slot,
// build() takes a snapshot. EMPTY is an empty set, EMPTY_BRIDGE a bridge that does nothing.
package bridgekit.proto.values.builder.impl.common;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

public final class Action {
    public static final ValueSet EMPTY = create().build();
    public static final Bridge EMPTY_BRIDGE = new Bridge() {
        @Override
        public <T> T call(int type, ValueSet set, Class<T> cls) {
            return null;
        }

        @Override
        public ValueSet values() {
            return EMPTY;
        }
    };

    private final Map<Integer, Object> values = new HashMap<>();

    public static Action create() {
        return new Action();
    }

    public static Action obtain(int size) {
        return new Action();
    }

    public Action put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public Action putInt(int key, int value) {
        return put(key, value);
    }

    public ValueSet build() {
        Map<Integer, Object> map = new HashMap<>(values);
        return new ValueSet() {
            @Override
            public int intValue(int key) {
                Object v = map.get(key);
                return v instanceof Integer ? (Integer) v : 0;
            }

            @Override
            public boolean booleanValue(int key) {
                return Boolean.TRUE.equals(map.get(key));
            }

            @Override
            public <T> T objectValue(int key, Class<T> cls) {
                Object v = map.get(key);
                return cls.isInstance(v) ? cls.cast(v) : null;
            }
        };
    }
}
