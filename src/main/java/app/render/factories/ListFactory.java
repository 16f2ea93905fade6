/*
 * NodeFactory that returns a new ListNode on each call, reading neither the configuration nor the
 * props.
 */
package app.render.factories;

import app.render.NodeFactory;
import app.render.RenderConfig;
import app.render.RenderProps;
import app.render.nodes.ListNode;

public class ListFactory implements NodeFactory {

  @Override
  public Object createNode(RenderConfig element, RenderProps props) {
    ListNode listBlock =  new ListNode();
    return listBlock;
  }
}
