/*
 * Abstract TextPaint base with no members of its own, meant for subclassing.
 */
package text.spans;

import android.text.TextPaint;

public abstract class StyledTextPaint extends TextPaint {
}
