package app.animation;

import java.util.List;

import base.BaseValue;
import keyframe.CompositeAnimation;
import keyframe.KeyframeAnimation;
import keyframe.ScalarAnimation;
import keyframe.ShapeAnimation;

/**
 * Creates a keyframe animation from the held list; {@link #type}
 * selects which kind is built.
 */
public final class ShapeContentFactory extends BaseValue {
    /**
     * kind of animation to build
     */
    public final int type;

    /**
     * Create the factory with a list and the kind of animation to build
     * @param points	list handed to the built animation
     * @param type	    kind of animation to build
     */
    public ShapeContentFactory(List points, int type) {
        // Kind 3 goes to the base class for every instance; type only steers createContent.
        super(points, 3);
        this.type = type;
    }

    /**
     * Create the animation of the kind given in {@link #ShapeContentFactory(List, int)}.
     * @return animation
     */
    @Override
    public final KeyframeAnimation createContent() {
        // Types 0 and 2 give scalar animations, 1, 3 and 4 composite ones, 5 a shape animation;
        // any other value, negative included, falls back to a scalar animation with second
        // argument 2.
        switch (type) {
            case 0:
                return new ScalarAnimation((List) value, 0);
            case 1:
                return new CompositeAnimation((List) value, 0);
            case 2:
                return new ScalarAnimation((List) value, 1);
            case 3:
                return new CompositeAnimation((List) value, 1);
            case 4:
                return new CompositeAnimation((List) value, 2);
            case 5:
                return new ShapeAnimation((List) value);
            default:
                return new ScalarAnimation((List) value, 2);
        }
    }
}
