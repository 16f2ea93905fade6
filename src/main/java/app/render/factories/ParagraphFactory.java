/*
 * NodeFactory that returns a new ParagraphNode built from the configuration's theme on each call.
 * The props are not read.
 */
package app.render.factories;

import app.render.NodeFactory;
import app.render.RenderConfig;
import app.render.RenderProps;
import app.render.nodes.ParagraphNode;

public class ParagraphFactory implements NodeFactory {

    @Override
    public Object createNode(RenderConfig element, RenderProps props) {
        ParagraphNode  node = new ParagraphNode(element.theme());
        return node;
    }
}
