/*
 * Pager builder for FlowerConversation items, keeping the base builder's defaults.
 */
package live.flowers.message.pager;

import app.base.AbstractBuilder;

import com.cyvaza.live.flowers.message.bean.FlowerConversation;

public class FlowerConversationPager extends AbstractBuilder<FlowerConversation, FlowerConversationPager> {

}
