/*
 * Adapts a PrintStream (kind 0) or a PrintWriter (any other kind) to x_2. d prints the value with
 * print and returns this, so calls can be chained.
 */
package output;

import androidx.work.x_2;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;

public final class PrintTarget extends x_2 {

    public final int kind;
    public final Object target;
    public PrintTarget(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final x_2 d(Serializable serializable) {
        switch (kind) {
            case 0:
                ((PrintStream) target).print(serializable);
                break;
            default:
                ((PrintWriter) target).print(serializable);
        }
        return this;
    }
}
