/*
 * NodeFactory that returns a new BreakNode on each call, reading neither the render configuration
 * nor the props.
 */
package app.render.factories;

import app.render.NodeFactory;
import app.render.RenderConfig;
import app.render.RenderProps;
import app.render.nodes.BreakNode;

public class BreakFactory implements NodeFactory {

    @Override
    public Object createNode(RenderConfig element, RenderProps props) {
        BreakNode node = new BreakNode();
        return node;
    }
}
