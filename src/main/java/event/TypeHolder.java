/*
 * Holds one int type, set at construction and read-only afterwards.
 */
package event;

public class TypeHolder {
    private int type;

    public TypeHolder(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
