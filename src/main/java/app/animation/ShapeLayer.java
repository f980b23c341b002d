/*
 * Bundles a shape config, a content provider and seven factories into a model whose toContent
 * returns null. All fields except the initialized flag are final and set once by the nine-argument
 * constructor. The no-argument constructor passes nulls to it.
 */
package app.animation;

import com.airbnb.lottie.j_2;
import com.airbnb.lottie.w_2;

import config.ShapeConfig;
import content.Content;
import layer.Layer;
import model.ContentModel;

/**
 * Holds the parts of a shape; it creates no content of its own.
 */
public final class ShapeLayer implements ContentModel {
    public final ShapeConfig config;
    public final ContentProvider contents;
    public final ShapeContentFactory shapeFactory;
    public final ShapeGroupFactory groupFactory, rectFactory, ellipseFactory,
            repeatFactory, trimFactory;
    public final ShapeContentFactory pathFactory;
    public boolean initialized = false;

    public ShapeLayer() {
        this(null, null, null, null, null, null, null,
                null, null);
    }

    /**
     * Argument order differs from field declaration order: pathFactory comes fifth, and
     * trimFactory precedes repeatFactory. Because those two share one type, swapping the last two
     * arguments silently swaps the fields.
     */
    public ShapeLayer(ShapeConfig config, ContentProvider contents,
               ShapeContentFactory shapeFactory,
               ShapeGroupFactory groupFactory,
               ShapeContentFactory pathFactory,
               ShapeGroupFactory rectFactory,
               ShapeGroupFactory ellipseFactory,
               ShapeGroupFactory trimFactory,
               ShapeGroupFactory repeatFactory) {
        this.config = config;
        this.contents = contents;
        this.shapeFactory = shapeFactory;
        this.groupFactory = groupFactory;
        this.pathFactory = pathFactory;
        this.rectFactory = rectFactory;
        this.ellipseFactory = ellipseFactory;
        this.trimFactory = trimFactory;
        this.repeatFactory = repeatFactory;
    }

    @Override
    public final Content toContent(w_2 drawable, j_2 composition, Layer layer) {
        return null; // this model yields no content
    }
}
