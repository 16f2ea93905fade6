/*
 * NodeFactory that returns a new ImageNode. The node is built from the configuration's theme and
 * resolver plus the image source read from the props under CoreProps.SOURCE.
 */
package app.render.factories;

import app.render.NodeFactory;
import app.render.RenderConfig;
import app.render.RenderProps;
import app.render.nodes.ImageNode;
import app.render.props.CoreProps;

public class ImageFactory implements NodeFactory {

    @Override
    public Object createNode(RenderConfig element, RenderProps props) {
        String src = CoreProps.SOURCE.get(props);
        ImageNode node = new ImageNode(element.theme(), src, element.resolver());
        return node;
    }
}
