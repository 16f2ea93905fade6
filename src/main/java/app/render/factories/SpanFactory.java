package app.render.factories;

import app.render.NodeFactory;
import app.render.RenderConfig;
import app.render.RenderProps;
import app.render.nodes.SpanNode;
import app.render.props.CoreProps;

/**
 * Builds a span whose size argument comes from the LEVEL prop.
 */
public class SpanFactory implements NodeFactory {

    @Override
    public Object createNode(RenderConfig element, RenderProps props) {

        int fontSize = CoreProps.LEVEL.get(props);
        SpanNode node = new SpanNode(element.theme(), fontSize);
        return node;
    }
}
