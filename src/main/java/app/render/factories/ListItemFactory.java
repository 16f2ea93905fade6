/*
 * Markwon SpanFactory that picks a list-item span from the LIST_ITEM_TYPE prop. Bullet items get a
 * BulletListItemSpan sized by the bullet level, and every other type gets an OrderedListItemSpan
 * labelled with the item's number.
 */
package app.render.factories;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.core.spans.BulletListItemSpan;
import io.noties.markwon.core.spans.OrderedListItemSpan;

public class ListItemFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration element, RenderProps props) {

        // The constant is on the left of ==, so an unset type (null) goes to the ordered branch
        // without throwing.
        if (CoreProps.ListItemType.BULLET == CoreProps.LIST_ITEM_TYPE.get(props)) {
            // Bullet items take their size argument from BULLET_LIST_ITEM_LEVEL.
            int fontSize = CoreProps.BULLET_LIST_ITEM_LEVEL.get(props);
            return new BulletListItemSpan(element.theme(), fontSize);
        } else {
            // item number followed by a non-breaking space
            String order = String.valueOf(CoreProps.ORDERED_LIST_ITEM_NUMBER.get(props)) + ".\u00a0";
            return new OrderedListItemSpan(element.theme(), order);
        }
    }
}
