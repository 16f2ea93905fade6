package app.render.factories;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.core.spans.HeadingSpan;

/**
 * Builds a span whose size argument comes from the HEADING_LEVEL prop.
 */
public class SpanFactory implements io.noties.markwon.SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration element, RenderProps props) {

        int fontSize = CoreProps.HEADING_LEVEL.get(props);
        return new HeadingSpan(element.theme(), fontSize);
    }
}
