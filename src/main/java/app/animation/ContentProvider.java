/*
 * Declares a provider's content list, hidden flag and animation factory method.
 */
package app.animation;

import java.util.List;

import keyframe.KeyframeAnimation;

public interface ContentProvider {
    List getContents();

    boolean isHidden();

    KeyframeAnimation createContent();
}
