/*
 * NodeFactory that returns a new TextNode built from the configuration's theme on each call,
 * leaving the props unread.
 */
package app.render.factories;

import app.render.NodeFactory;
import app.render.RenderConfig;
import app.render.RenderProps;
import app.render.nodes.TextNode;

public class TextFactory implements NodeFactory {

  @Override
  public Object createNode(RenderConfig element, RenderProps props) {
      TextNode node = new TextNode(element.theme());
      return node;
  }
}
