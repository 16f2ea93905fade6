/*
 * NodeFactory that returns a new LinkNode built from the configuration's theme alone. The props
 * are not read, so nothing from them reaches the node.
 */
package app.render.factories;

import app.render.NodeFactory;
import app.render.RenderConfig;
import app.render.RenderProps;
import app.render.nodes.LinkNode;

public class LinkFactory implements NodeFactory {

    @Override
    public Object createNode(RenderConfig element, RenderProps props) {

        LinkNode node = new LinkNode(element.theme());
        return node;
    }
}
