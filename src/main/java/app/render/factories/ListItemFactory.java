package app.render.factories;

import app.render.NodeFactory;
import app.render.RenderConfig;
import app.render.RenderProps;
import app.render.nodes.BulletItemNode;
import app.render.nodes.OrderedItemNode;
import app.render.props.CoreProps;

public class ListItemFactory implements NodeFactory {

    @Override
    public Object createNode(RenderConfig element, RenderProps props) {

        // Any list type other than BULLET, including a missing one, takes the ordered branch.
        if (CoreProps.ListType.BULLET == CoreProps.LIST_TYPE.get(props)) {
            // Bullet items take their size argument from BULLET_LEVEL.
            int fontSize = CoreProps.BULLET_LEVEL.get(props);
            BulletItemNode node =  new BulletItemNode(element.theme(), fontSize);
            return node;
        } else {
            // item number followed by a non-breaking space
            String order = String.valueOf(CoreProps.ORDER_NUMBER.get(props)) + ".\u00a0";
            OrderedItemNode node =  new OrderedItemNode(element.theme(), order);
            return node;
        }
    }
}
