/*
 * Wraps one final int so it can be passed as an object.
 */
package app.prisabex;

public class ValueHolder {

    public final int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
