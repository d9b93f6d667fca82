/*
 * Holds string constants built at class load by passing byte arrays through xorDecode, which
 * undoes a chained XOR in place and then applies the key to the first byte.
 */
package app.cache;

public class PrefKeys {

    public static final String title = new String(xorDecode(new byte[]{}, 112));
    public static final String name = new String(xorDecode(new byte[]{}, 0));
    public static final String label = new String(xorDecode(new byte[]{}, 159));
    public static final String index = new String(xorDecode(new byte[]{}, 38));
    public static final String path = new String(xorDecode(new byte[]{}, 46));
    public static final String source = new String(xorDecode(new byte[]{}, 143));
    public static final String mode = new String(xorDecode(new byte[]{}, 84));
    public static final String prefix;

    static {
        prefix = new String(xorDecode(new byte[]{}, 132));
        new String(xorDecode(new byte[]{}, 112));
        new String(xorDecode(new byte[]{}, 90));
    }

    // Undoes the chained XOR of neighbouring bytes, then XORs the first byte with the key.
    public static byte[] xorDecode(byte[] data, Integer key) {
        // Empty input comes back unchanged; otherwise the passed array itself is modified and
        // returned.
        if (data.length == 0) return data;
        // Runs from the end so each data[i-1] is still the original byte when XORed into data[i];
        // for example {1,3} with key 0 becomes {1,2}.
        for (int i = data.length - 1; i > 0; i--)
            data[i] ^= data[i - 1];
        data[0] ^= key.byteValue();
        return data;
    }

}
