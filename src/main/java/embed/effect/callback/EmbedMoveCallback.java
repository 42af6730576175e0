package embed.effect.callback;

import syvelio.app.effect.embed.expect.base.substitute.EmbedAttackView;
import syvelio.app.effect.embed.expect.base.substitute.EmbedVictimView;

/**
 * 攻击者移动回调
 */
public interface EmbedMoveCallback<
    Attack extends EmbedAttackView,
    Substitute extends EmbedVictimView>
{
    /**
     * 攻击者发生移动时触发
     *
     * @param attack 攻击者
     * @param substitute 替身
     * @param x 攻击者的位置x
     * @param y 攻击者的位置y
     */
    void onMove(Attack attack, Substitute substitute, int x, int y);

}
