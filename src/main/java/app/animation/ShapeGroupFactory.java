package app.animation;

import java.util.List;

import base.BaseValue;
import keyframe.GroupAnimation;

/**
 * Creates a group animation from the held list.
 */
public final class ShapeGroupFactory extends BaseValue {
    /**
     * Create the factory with the held value and its kind.
     * @param value held value, a list
     * @param kind  kind passed to the base class
     */
    public ShapeGroupFactory(Object value, int kind) {
        // Unlike ShapeContentFactory, the kind comes from the caller instead of being fixed at 3.
        super(value, kind);
    }

    /**
     * Create the group animation from the held list.
     * @return group animation
     */
    @Override
    public final GroupAnimation createContent() {
        // A non-null value that is not a List makes this cast throw ClassCastException.
        return new GroupAnimation((List) value);
    }
}
