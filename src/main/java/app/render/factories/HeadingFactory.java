/*
 * NodeFactory that returns a new HeadingNode built from the configuration's theme alone. The props
 * are not read, so every node it makes differs only by theme.
 */
package app.render.factories;

import app.render.NodeFactory;
import app.render.RenderConfig;
import app.render.RenderProps;
import app.render.nodes.HeadingNode;

public class HeadingFactory implements NodeFactory{

    @Override
    public Object createNode(RenderConfig element, RenderProps props) {
        HeadingNode node = new HeadingNode(element.theme());
        return node;
    }
}
